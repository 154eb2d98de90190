// Stand-in server's inventory (CraftBukkit's CraftInventory on a real 1.16.3 server): numbered slots,
// each empty or holding a copy of the item put there.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final ItemStack[] slots;
    private final String title;

    public StandInInventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    /**
     * Unlike CraftInventory, nothing merges into partial stacks or splits at the max stack size;
     * each item takes one whole empty slot.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = 0;
            while (free < slots.length && slots[free] != null) free++;
            if (free < slots.length) setItem(free, items[i]);
            else left.put(i, items[i]);
        }
        return left;
    }

    StandInInventory copy() {
        StandInInventory copy = new StandInInventory(slots.length, title);
        for (int i = 0; i < slots.length; i++) copy.setItem(i, slots[i]);
        return copy;
    }
}
