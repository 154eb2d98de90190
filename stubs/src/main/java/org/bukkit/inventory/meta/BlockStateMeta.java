// Stand-in for org.bukkit.inventory.meta.BlockStateMeta (Bukkit API 1.16.3): the meta of an item that
// carries a block's state, such as a shulker box.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public interface BlockStateMeta extends ItemMeta {
    /** A copy of the state. */
    BlockState getBlockState();

    void setBlockState(BlockState blockState);
}
