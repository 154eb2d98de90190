// Stand-in for org.bukkit.craftbukkit.v1_16_R2.inventory.CraftItemStack (CraftBukkit 1.16.3): turns
// Bukkit stacks into the server's own stacks and back; the raw tag rides in the item meta.
package org.bukkit.craftbukkit.v1_16_R2.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_16_R2.ItemStack asNMSCopy(ItemStack original) {
        ItemMeta meta = original.getItemMeta();
        return new net.minecraft.server.v1_16_R2.ItemStack(original.clone(), meta == null ? null : ((StandInItemMeta) meta).tag);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_16_R2.ItemStack original) {
        ItemStack copy = original.getBukkitStack().clone();
        ItemMeta meta = copy.getItemMeta();
        if (meta != null) {
            ((StandInItemMeta) meta).tag = original.getTag();
            copy.setItemMeta(meta);
        }
        return copy;
    }
}
