/*
 * Checks the /nbteditor subcommands end to end: each test sends lines through run, which clears
 * the captured output, hands every line to the server in order and returns what those lines
 * printed. Assertions then read the player's replies and the main-hand item's meta through hand
 * and meta. Before each test the base class clears the static editor state and starts a fresh
 * server, so no test depends on another's scene, pending submit or item. Most tests first send
 * "hand <material>", because the item subcommands otherwise only answer that no item is held.
 */
package ru.Melbera.NBTEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.junit.jupiter.api.Test;

/** The /nbteditor subcommands, typed by the player. */
class CommandTest extends PluginTestBase {
    /**
     * Read back from the item meta by the same key the player types, so a level set with "ench
     * sharpness" can be checked directly.
     */
    private static final Enchantment SHARPNESS = Enchantment.getByKey(NamespacedKey.minecraft("sharpness"));

    @Test
    void startLogsEnableAndStopLogsDisable() {
        // No run has reset the buffer yet, so printed holds everything since start-up, including
        // the enable log line.
        assertTrue(printed().contains("[NBTEditor] NBTEditor is enable"));
        // Stopping prints into the same buffer, which still holds the enable line because nothing
        // reset it in between.
        server.stop();
        assertTrue(printed().contains("[NBTEditor] NBTEditor is disable"));
    }

    @Test
    void withoutPermissionNothingIsDoneOrSuggested() {
        // The item is given before "deop", so the rejected name command fails for want of
        // permission and not for want of an item.
        run("hand diamond_sword", "deop");
        assertTrue(run("/nbteditor name x").contains("Insufficient permissions"));
        assertFalse(meta().hasDisplayName());
        // The tab line prints the completion list followed by a newline, so "[]\n" means nothing
        // was offered.
        assertEquals("[]\n", run("tab /nbteditor "));
    }

    @Test
    void consoleWithPermissionGetsNoReply() {
        List<String> replies = new ArrayList<>();
        // A sender that records every reply and grants every permission; the test expects "name"
        // from it to produce no reply at all.
        CommandSender console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                replies.add(message);
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }
        };
        // Calls execute directly with the single argument "name", skipping the console line
        // handling that run uses.
        server.getCommand("nbteditor").execute(console, "nbteditor", new String[] {"name"});
        assertEquals(Collections.emptyList(), replies);
    }

    @Test
    void nameIsShownAndSetWithColourCodes() {
        run("hand diamond_sword");
        assertTrue(run("/nbteditor name").contains("No display name"));
        // "&a" is turned into the green code: the reply contains the plain text, while the stored
        // name keeps the code in front, GREEN + "Big Sword".
        assertTrue(run("/nbteditor name &aBig Sword").contains("Set display name: Big Sword"));
        assertEquals(ChatColor.GREEN + "Big Sword", meta().getDisplayName());
        assertTrue(run("/nbteditor name").contains("Display name: Big Sword"));
    }

    @Test
    void loreLinesAreAddedSetAndRemoved() {
        run("hand diamond_sword");
        // A bare "lore" answers with usage that lists the remove form.
        assertTrue(run("/nbteditor lore").contains("lore remove <index>"));
        run("/nbteditor lore add one", "/nbteditor lore add &btwo", "/nbteditor lore add three");
        // Indexes are zero-based: lore is ["one", "§btwo", "three"], so "set 1" replaces the
        // second line.
        assertTrue(run("/nbteditor lore set 1 second line").contains("Edited line: second line"));
        run("/nbteditor lore remove 0");
        // After set, lore is ["one", "second line", "three"]; removing index 0 leaves the two
        // lines asserted here.
        assertEquals(Arrays.asList("second line", "three"), meta().getLore());
    }

    @Test
    void loreErrorsLeaveTheLoreAlone() {
        run("hand diamond_sword");
        assertTrue(run("/nbteditor lore remove 0").contains("Your item does not have lore"));
        run("/nbteditor lore add only");
        assertTrue(run("/nbteditor lore set x text").contains("Line number must be an unsigned integer!"));
        assertTrue(run("/nbteditor lore remove -1").contains("Line number must be an unsigned integer!"));
        // The lore is ["only"], so index 1 is one past the end and is reported with the line
        // count.
        assertTrue(run("/nbteditor lore set 1 text").contains("Item's lore has 1 lines"));
        assertTrue(run("/nbteditor lore set").contains("Usage - /nbteditor lore set <index> <text>"));
        assertTrue(run("/nbteditor lore remove").contains("Usage - /nbteditor lore remove <index>"));
        // None of the rejected set and remove lines above changed the single line.
        assertEquals(Collections.singletonList("only"), meta().getLore());
    }

    @Test
    void enchantmentsAreListedShownAndSetPastTheirMaximum() {
        run("hand iron_pickaxe");
        // Level 10 is above sharpness's usual maximum of 5 and is still stored; the item appears
        // as "Iron pickaxe", built from iron_pickaxe.
        assertTrue(run("/nbteditor ench sharpness 10").contains("Set sharpness level on Iron pickaxe: 10"));
        run("/nbteditor ench efficiency 2");
        assertEquals(10, meta().getEnchantLevel(SHARPNESS));
        assertTrue(run("/nbteditor ench sharpness").contains("Iron pickaxe: sharpness: 10"));
        String list = run("/nbteditor ench");
        // The header counts both enchantments; the output is passed as the failure message so a
        // mismatch shows what was printed.
        assertTrue(list.contains("Enchantments of Iron pickaxe: 2") && list.contains("efficiency: 2"), list);
    }

    @Test
    void enchantmentLevelZeroRemovesAndUnknownNamesAreReported() {
        run("hand diamond_sword", "/nbteditor ench sharpness 5");
        // Level 0 removes the enchantment instead of storing it, so the meta level reads 0
        // afterwards.
        assertTrue(run("/nbteditor ench sharpness 0").contains("Removed sharpness from Diamond sword"));
        assertEquals(0, meta().getEnchantLevel(SHARPNESS));
        // The name is echoed as typed, so the misspelling shows in the reply.
        assertTrue(run("/nbteditor ench sharpnes 1").contains("Unknown enchantment: sharpnes"));
    }

    @Test
    void flagsAndUnbreakableAreListedShownAddedAndRemoved() {
        run("hand diamond_sword");
        assertTrue(run("/nbteditor flag").contains("Diamond sword has no item flags"));
        // "1" is accepted like "true", and unbreakable is set through the flag subcommand even
        // though it is not an item flag.
        run("/nbteditor flag hide_enchants true", "/nbteditor flag hide_dye 1", "/nbteditor flag unbreakable true");
        assertTrue(run("/nbteditor flag hide_dye").contains("Diamond sword: hide_dye: true"));
        assertTrue(run("/nbteditor flag unbreakable").contains("Diamond sword: unbreakable: true"));
        // The listing names unbreakable after the two item flags.
        assertTrue(run("/nbteditor flag").contains("Flags of Diamond sword: hide_enchants, hide_dye, unbreakable"));
        // "false" and "0" both clear, leaving only hide_enchants and unbreakable off.
        run("/nbteditor flag hide_dye false", "/nbteditor flag unbreakable 0");
        assertEquals(Collections.singleton(ItemFlag.HIDE_ENCHANTS), meta().getItemFlags());
        assertFalse(meta().isUnbreakable());
    }

    @Test
    void flagErrorsAreReported() {
        run("hand diamond_sword", "/nbteditor flag hide_enchants true");
        assertTrue(run("/nbteditor flag hide_everything true").contains("Unknown flag: hide_everything"));
        // Only true/1 and false/0 are shown working here; "yes" is rejected with its own text
        // echoed.
        assertTrue(run("/nbteditor flag hide_dye yes").contains("yes is not valid value"));
        assertTrue(run("/nbteditor flag hide_enchants true").contains("Diamond sword already has hide_enchants"));
        assertTrue(run("/nbteditor flag hide_dye false").contains("Diamond sword has not hide_dye"));
        assertTrue(run("/nbteditor flag unbreakable false").contains("Diamond sword is not unbreakable"));
        run("/nbteditor flag unbreakable true");
        assertTrue(run("/nbteditor flag unbreakable true").contains("Diamond sword is already unbreakable"));
        // printed holds only the last run's output, so this checks that reply has no U+FFFD
        // replacement character after passing through the UTF-8 print stream.
        assertFalse(printed().contains("\ufffd"));
    }

    @Test
    void durabilityIsTheRemainingUses() {
        run("hand iron_pickaxe");
        assertTrue(run("/nbteditor durability 200").contains("Durability set to 200"));
        // The number typed is uses left: the iron pickaxe's maximum is 250, so 250 - 200 = 50 is
        // stored as damage, which getDurability returns.
        assertEquals(50, hand().getDurability());
        // With no value the subcommand does not show the current durability but reports the
        // missing value.
        assertTrue(run("/nbteditor durability").contains("No durability value"));
        assertTrue(run("/nbteditor durability abc").contains("abc is not valid value"));
    }

    @Test
    void attributesAreAddedDeletedAndAllDeleted() {
        run("hand diamond_sword",
                "/nbteditor attribute add generic_attack_damage 5 add_number hand",
                "/nbteditor attribute add generic_armor 0.5 multiply_scalar_1 chest",
                "/nbteditor attribute add generic_luck 1 add_scalar off_hand");
        // The three modifiers sit on three different attributes, so the map holds three entries.
        assertEquals(3, meta().getAttributeModifiers().size());
        assertTrue(run("/nbteditor attribute delete generic_armor").contains("Removed attribute generic_armor"));
        assertFalse(meta().getAttributeModifiers().containsKey(Attribute.GENERIC_ARMOR));
        assertTrue(run("/nbteditor attribute deleteAll").contains("Attributes removed"));
        assertFalse(meta().hasAttributeModifiers());
    }

    @Test
    void badAttributeArgumentsAreReported() {
        run("hand diamond_sword");
        // Each line below is rejected with the same text: no action, a non-numeric amount, a
        // missing slot, an unknown attribute.
        assertTrue(run("/nbteditor attribute").contains("Error in arguments"));
        assertTrue(run("/nbteditor attribute add generic_armor lots add_number chest").contains("Error in arguments"));
        assertTrue(run("/nbteditor attribute add generic_armor 1 add_number").contains("Error in arguments"));
        assertTrue(run("/nbteditor attribute delete generic_wings").contains("Error in arguments"));
        // None of the rejected lines added a modifier.
        assertFalse(meta().hasAttributeModifiers());
    }

    @Test
    void everyItemSubcommandNeedsAnItemInHand() {
        // No "hand" line runs in this test, so the player holds nothing; each subcommand is
        // checked with the failing one named in the message.
        for (String sub : new String[] {"name", "lore", "ench", "flag", "durability 1", "attribute deleteAll", "submit"}) {
            assertTrue(run("/nbteditor " + sub).contains("You have no item in hand"), sub);
        }
    }

    @Test
    void tabCompletesEachArgument() {
        assertEquals("[name, lore, ench, flag, durability, attribute, submit]\n", run("tab /nbteditor "));
        // Completion keeps only the candidates that start with the partial argument.
        assertEquals("[lore]\n", run("tab /nbteditor lo"));
        assertEquals("[add, set, remove]\n", run("tab /nbteditor lore "));
        assertEquals("[sharpness]\n", run("tab /nbteditor ench sha"));
        assertEquals("[hide_dye]\n", run("tab /nbteditor flag hide_dy"));
        assertEquals("[true, false]\n", run("tab /nbteditor flag hide_dye "));
        assertEquals("[delete, deleteAll]\n", run("tab /nbteditor attribute d"));
        // generic_armor is also a prefix of generic_armor_toughness, so both are offered.
        assertEquals("[generic_armor, generic_armor_toughness]\n", run("tab /nbteditor attribute add generic_armor"));
        assertEquals("[add_number, add_scalar]\n", run("tab /nbteditor attribute add generic_armor 1 add_"));
        assertEquals("[off_hand]\n", run("tab /nbteditor attribute add generic_armor 1 add_number of"));
        // With nothing pending, submit offers no completions.
        assertEquals("[]\n", run("tab /nbteditor submit "));
    }
}
