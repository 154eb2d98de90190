// Stand-in for org.bukkit.inventory.PlayerInventory (Bukkit API 1.16.3).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
