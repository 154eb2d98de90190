// Stand-in for org.bukkit.plugin.Plugin (Bukkit API 1.16.3).
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    void onEnable();

    void onDisable();

    Logger getLogger();
}
