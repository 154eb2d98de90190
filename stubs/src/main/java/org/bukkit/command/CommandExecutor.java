// Stand-in for org.bukkit.command.CommandExecutor (Bukkit API 1.16.3).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
