// Stand-in server's item meta (what CraftBukkit's CraftMetaItem is on a real 1.16.3 server): name, lore,
// flags, unbreakable, enchantments, attribute modifiers and any raw NBT tag, really stored and copied.
package standin;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_16_R2.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private ArrayListMultimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
    /** A raw tag that no other field holds, kept for CraftItemStack. */
    public NBTTagCompound tag;

    /** New meta for an item of that material. */
    public static ItemMeta forType(Material type) {
        // Only shulker-box materials get their own meta type here; CraftBukkit picks among many,
        // such as book, leather-armour or potion meta.
        return type.name().endsWith("SHULKER_BOX") ? new StandInShulkerBoxMeta() : new StandInItemMeta();
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        flags.removeAll(Arrays.asList(itemFlags));
    }

    @Override
    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    @Override
    public boolean isUnbreakable() {
        return unbreakable;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        return enchants.getOrDefault(ench, 0);
    }

    /** Enchantments have no maximum level here, so the restriction flag changes nothing. */
    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(enchants.put(ench, level));
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return enchants.remove(ench) != null;
    }

    @Override
    public boolean hasAttributeModifiers() {
        return !modifiers.isEmpty();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
        // Gives an empty multimap when there are none; CraftBukkit's gives null then.
        return ImmutableMultimap.copyOf(modifiers);
    }

    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        // A modifier whose UUID is already on the meta is simply added here; CraftBukkit throws
        // IllegalArgumentException for it.
        return modifiers.put(attribute, modifier);
    }

    @Override
    public boolean removeAttributeModifier(Attribute attribute) {
        return !modifiers.removeAll(attribute).isEmpty();
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = flags.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.modifiers = ArrayListMultimap.create(modifiers);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
