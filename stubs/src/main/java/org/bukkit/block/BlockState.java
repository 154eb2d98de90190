// Stand-in for org.bukkit.block.BlockState (Bukkit API 1.16.3).
package org.bukkit.block;

public interface BlockState {
    boolean update();
}
