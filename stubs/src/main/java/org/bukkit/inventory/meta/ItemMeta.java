// Stand-in for org.bukkit.inventory.meta.ItemMeta (Bukkit API 1.16.3).
package org.bukkit.inventory.meta;

import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Declares an item's editable meta: display name, lore, hide flags, unbreakability, enchantments,
 * attribute modifiers, and a way to copy it.
 */
public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    /** The display name, "" when unset. */
    String getDisplayName();

    void setDisplayName(String name);

    /** A copy of the lore, null when unset. */
    List<String> getLore();

    void setLore(List<String> lore);

    void addItemFlags(ItemFlag... itemFlags);

    void removeItemFlags(ItemFlag... itemFlags);

    boolean hasItemFlag(ItemFlag flag);

    Set<ItemFlag> getItemFlags();

    boolean isUnbreakable();

    void setUnbreakable(boolean unbreakable);

    Map<Enchantment, Integer> getEnchants();

    int getEnchantLevel(Enchantment ench);

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    boolean removeEnchant(Enchantment ench);

    boolean hasAttributeModifiers();

    Multimap<Attribute, AttributeModifier> getAttributeModifiers();

    boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier);

    boolean removeAttributeModifier(Attribute attribute);

    ItemMeta clone();
}
