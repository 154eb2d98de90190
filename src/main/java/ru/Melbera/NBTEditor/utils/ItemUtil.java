/*
 * Builds item stacks and changes their meta. The first method makes a new stack with a name, lore,
 * hidden flags and an unbreakable setting. The second changes flags and the unbreakable setting on
 * an existing stack. In both, every meta change is skipped when getItemMeta returns null.
 */
package ru.Melbera.NBTEditor.utils;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtil {

    public static ItemStack createItem(Material material, int amount, String displayName,  ArrayList<String> displayLore, boolean unbreakable, Set<ItemFlag> hideFlags) {
        ItemStack item = new ItemStack(material, amount);
        ItemMeta meta = item.getItemMeta();
        // An empty name keeps the default name. A null displayName would throw here.
        if (!displayName.equals("") && meta != null) {
            meta.setDisplayName(displayName);
        }
        for (ItemFlag f : hideFlags) {
            if(meta != null) meta.addItemFlags(f);
        }
        // An empty lore list leaves the lore unset rather than clearing it.
        if (!displayLore.isEmpty() && meta != null) {
            meta.setLore(displayLore);
        }
        if(meta != null) meta.setUnbreakable(unbreakable);
        // getItemMeta returns a copy, so the changes only take effect once the meta is written
        // back here.
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack createItem(ItemStack item, boolean unbreakable, Set<ItemFlag> hideFlags, boolean clearFlags) {
        ItemMeta meta = item.getItemMeta();
        // With clearFlags the resulting flags are exactly hideFlags; otherwise they are added to
        // the existing ones.
        if(meta != null && clearFlags) {
            meta.removeItemFlags(ItemFlag.values());
        }
        for (ItemFlag f : hideFlags) {
            if(meta != null) meta.addItemFlags(f);
        }
        if(meta != null) meta.setUnbreakable(unbreakable);
        item.setItemMeta(meta);
        // The same stack that was passed in is returned, already changed in place.
        return item;
    }
}
