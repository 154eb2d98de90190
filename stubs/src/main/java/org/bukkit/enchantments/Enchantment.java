// Stand-in for org.bukkit.enchantments.Enchantment (Bukkit API 1.16.3): the 38 enchantments of 1.16,
// found by key.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {
    /**
     * Filled here in a fixed order that values() keeps; Bukkit's registry is a HashMap the server
     * fills.
     */
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

    static {
        String keys = "protection fire_protection feather_falling blast_protection projectile_protection"
                + " respiration aqua_affinity thorns depth_strider frost_walker binding_curse sharpness smite"
                + " bane_of_arthropods knockback fire_aspect looting sweeping efficiency silk_touch unbreaking"
                + " fortune power punch flame infinity luck_of_the_sea lure loyalty impaling riptide channeling"
                + " multishot quick_charge piercing mending vanishing_curse soul_speed";
        for (String key : keys.split(" ")) {
            Enchantment e = new EnchantmentWrapper(key);
            BY_KEY.put(e.getKey(), e);
        }
    }

    private final NamespacedKey key;

    public Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    public static Enchantment[] values() {
        return BY_KEY.values().toArray(new Enchantment[0]);
    }
}
