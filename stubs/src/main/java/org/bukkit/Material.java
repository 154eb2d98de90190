// Stand-in for org.bukkit.Material (Bukkit API 1.16.3): the materials NBTEditor names, the coloured
// shulker boxes and a few items to hold, with their maximum durability.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND, APPLE, PAPER, BOOK, WRITABLE_BOOK, WRITTEN_BOOK, BOOKSHELF, NAME_TAG, BEDROCK,
    ENCHANTING_TABLE, ANVIL, GLOWSTONE, GLOWSTONE_DUST, COAL, COAL_BLOCK, IRON_INGOT, GOLD_INGOT,
    WHITE_BANNER, GREEN_BANNER, RED_BANNER, RED_CONCRETE, GREEN_CONCRETE,
    WHITE_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    BLACK_DYE, BLUE_DYE, BROWN_DYE, CYAN_DYE, GRAY_DYE, GREEN_DYE, LIGHT_BLUE_DYE, LIGHT_GRAY_DYE,
    WHITE_DYE, ORANGE_DYE, RED_DYE, PINK_DYE, LIME_DYE, PURPLE_DYE, MAGENTA_DYE, YELLOW_DYE,
    SHULKER_BOX, BLACK_SHULKER_BOX, BLUE_SHULKER_BOX, BROWN_SHULKER_BOX, CYAN_SHULKER_BOX,
    GRAY_SHULKER_BOX, GREEN_SHULKER_BOX, LIGHT_BLUE_SHULKER_BOX, LIGHT_GRAY_SHULKER_BOX,
    WHITE_SHULKER_BOX, ORANGE_SHULKER_BOX, RED_SHULKER_BOX, PINK_SHULKER_BOX, LIME_SHULKER_BOX,
    PURPLE_SHULKER_BOX, MAGENTA_SHULKER_BOX, YELLOW_SHULKER_BOX,
    DIAMOND_SWORD(1561), IRON_PICKAXE(250), SHEARS(238), BOW(384), IRON_CHESTPLATE(240);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    /** The material of exactly that name, or null. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }
}
