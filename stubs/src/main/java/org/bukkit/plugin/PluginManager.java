// Stand-in for org.bukkit.plugin.PluginManager (Bukkit API 1.16.3).
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** Every @EventHandler method of the listener is then called for its event. */
    void registerEvents(Listener listener, Plugin plugin);
}
