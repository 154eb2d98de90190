// Stand-in server's shulker box item meta (CraftBukkit's CraftMetaBlockState on a real 1.16.3 server):
// keeps the 27 slots of the box's block state.
package standin;

import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.BlockStateMeta;

public class StandInShulkerBoxMeta extends StandInItemMeta implements BlockStateMeta {
    private StandInInventory contents = new StandInInventory(27, "Shulker Box");

    @Override
    public BlockState getBlockState() {
        StandInInventory inventory = contents.copy();
        return new ShulkerBox() {
            @Override
            public Inventory getInventory() {
                return inventory;
            }

            /** An item's state belongs to no placed block, so there is nothing to write to. */
            @Override
            public boolean update() {
                return true;
            }
        };
    }

    @Override
    public void setBlockState(BlockState blockState) {
        contents = ((StandInInventory) ((ShulkerBox) blockState).getInventory()).copy();
    }

    public StandInInventory getContents() {
        return contents;
    }

    @Override
    public StandInShulkerBoxMeta clone() {
        StandInShulkerBoxMeta copy = (StandInShulkerBoxMeta) super.clone();
        copy.contents = contents.copy();
        return copy;
    }
}
