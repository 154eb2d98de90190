// Stand-in for org.bukkit.plugin.java.JavaPlugin (Bukkit API 1.16.3): the plugin's main class, run by
// the stand-in server.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /** The command of that name from plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return StandInServer.current.getCommand(name);
    }

    @Override
    public Logger getLogger() {
        return StandInServer.current.logger;
    }
}
