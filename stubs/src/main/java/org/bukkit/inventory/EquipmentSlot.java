// Stand-in for org.bukkit.inventory.EquipmentSlot (Bukkit API 1.16.3).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
