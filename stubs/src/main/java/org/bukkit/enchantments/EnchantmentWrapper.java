// Stand-in for org.bukkit.enchantments.EnchantmentWrapper (Bukkit API 1.16.3): an enchantment of the
// minecraft namespace.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class EnchantmentWrapper extends Enchantment {
    public EnchantmentWrapper(String name) {
        super(NamespacedKey.minecraft(name));
    }
}
