// Stand-in for org.bukkit.ChatColor (Bukkit API 1.16.3): Minecraft's section-sign formatting codes.
package org.bukkit;

/**
 * Gives the chat formatting codes, each printed as a section sign before its letter or digit, and
 * turns an alternate prefix into them.
 */
public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
    LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'),
    UNDERLINE('n'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Turns altColorChar followed by a known code letter or digit into a section-sign code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        StringBuilder b = new StringBuilder(textToTranslate);
        for (int i = 0; i + 1 < b.length(); i++) {
            char next = Character.toLowerCase(b.charAt(i + 1));
            if (b.charAt(i) != altColorChar) continue;
            for (ChatColor c : values()) {
                if (c.code == next) {
                    b.setCharAt(i, '\u00a7');
                    b.setCharAt(i + 1, next);
                }
            }
        }
        return b.toString();
    }
}
