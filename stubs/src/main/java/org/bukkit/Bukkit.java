// Stand-in for org.bukkit.Bukkit (Bukkit API 1.16.3): hands out the stand-in server's own parts.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

import standin.StandInInventory;
import standin.StandInServer;

public final class Bukkit {
    private Bukkit() {
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(size, title);
    }

    public static PluginManager getPluginManager() {
        return StandInServer.current;
    }
}
