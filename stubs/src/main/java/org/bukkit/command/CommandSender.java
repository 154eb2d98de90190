// Stand-in for org.bukkit.command.CommandSender (Bukkit API 1.16.3).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
