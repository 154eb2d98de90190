// Stand-in for org.bukkit.inventory.InventoryView (Bukkit API 1.16.3): an open window.
package org.bukkit.inventory;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract String getTitle();
}
