// Stand-in for org.bukkit.block.ShulkerBox (Bukkit API 1.16.3): a shulker box's 27-slot inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface ShulkerBox extends BlockState {
    Inventory getInventory();
}
