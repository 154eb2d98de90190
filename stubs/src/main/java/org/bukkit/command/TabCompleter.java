// Stand-in for org.bukkit.command.TabCompleter (Bukkit API 1.16.3).
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
