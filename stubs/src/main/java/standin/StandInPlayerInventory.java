// Stand-in server's player inventory (CraftBukkit's CraftInventoryPlayer on a real 1.16.3 server):
// 36 slots, the main hand being slot 0.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    public StandInPlayerInventory() {
        super(36, "Inventory");
    }

    /** The held item itself, so that changes to it stay; air when the hand is empty. */
    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
