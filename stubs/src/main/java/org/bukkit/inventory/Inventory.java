// Stand-in for org.bukkit.inventory.Inventory (Bukkit API 1.16.3).
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    void setItem(int index, ItemStack item);

    /** The item in that slot, or null when it is empty. */
    ItemStack getItem(int index);

    /** Puts each item in the first empty slot; returns those that did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
