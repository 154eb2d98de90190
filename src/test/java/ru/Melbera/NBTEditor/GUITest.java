/*
 * Checks the chest-menu editor that a bare /nbteditor opens: "click N" presses slot N of the open
 * window, and buttons that need text ask for it, which the player then sends with /nbteditor
 * submit. The current screen is the static GUI.scene, and the pending request lives in static
 * fields of Main; the base class resets both before each test. Assertions read window slots
 * through slot, the held item's meta, and the player's inventory. Several tests show that a
 * rejected submit keeps its request pending while a successful one consumes it.
 */
package ru.Melbera.NBTEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.ShulkerBox;
import org.bukkit.craftbukkit.v1_16_R2.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.junit.jupiter.api.Test;

/** The chest-menu editor, clicked by the player, and the submits it asks for. */
class GUITest extends PluginTestBase {
    @Test
    void editorShowsTheItemAndExitClosesOrGoesBack() {
        run("hand diamond_sword", "/nbteditor name &aSword", "/nbteditor");
        assertEquals("NBT Editor", server.player.getOpenView().getTitle());
        // Slot 3 shows the held item and slot 5 an info item whose lore names the material with
        // colour codes.
        assertEquals(Material.DIAMOND_SWORD, slot(3).getType());
        assertTrue(slot(5).getItemMeta().getLore().contains("\u00a7bMaterial: \u00a7dminecraft:diamond_sword"));
        // The four corner slots are all exit buttons.
        for (int exit : new int[] {0, 8, 45, 53}) {
            assertEquals(Material.RED_STAINED_GLASS_PANE, slot(exit).getType());
        }
        // Putting an item into a menu slot is cancelled, so the menu's contents cannot be changed
        // by hand.
        assertTrue(run("put 10 stone").contains("The click was cancelled"));
        run("give 5 stone 3", "inv 5 shift");
        // The stack shift-clicked in the player's own inventory stays at 3, so it was not moved
        // into the menu.
        assertEquals(3, server.player.getInventory().getItem(5).getAmount());
        run("click 20", "click 45");
        // Exit from a sub-screen goes back to the main screen instead of closing.
        assertEquals("main", GUI.scene);
        // Another player's editor is their own: this player's click still draws in this window.
        run("as Alex hand iron_pickaxe", "as Alex /nbteditor", "click 20");
        assertEquals(Material.BOOKSHELF, slot(20).getType());
        run("click 45");
        // The first exit returns to main; exit from main closes the window.
        run("click 53");
        assertNull(server.player.getOpenView());
        // "hand" with no material empties the hand, and the editor then refuses to open.
        assertTrue(run("hand", "/nbteditor").contains("You haven't any block in your main hand!"));
        assertNull(server.player.getOpenView());
    }

    @Test
    void editNameAsksAndSubmitSetsIt() {
        run("hand diamond_sword", "/nbteditor");
        assertTrue(run("click 19").contains("Enter a name for your item"));
        // The text after submit becomes the name, with &c turned into the red code.
        run("/nbteditor submit &cRed Sword");
        assertEquals("\u00a7cRed Sword", meta().getDisplayName());
        // The first submit consumed the request, so a second one has nothing to answer.
        assertTrue(run("/nbteditor submit again").contains("Nothing to submit"));
    }

    @Test
    void editLoreAddsSetsAndRemovesLines() {
        // Each submit needs the menu reopened; lore goes ["first"], then ["first", "second"], then
        // set index 1 gives ["first", "changed"].
        run("hand diamond_sword", "/nbteditor", "click 20", "click 20", "/nbteditor submit first",
                "/nbteditor", "click 20", "click 20", "/nbteditor submit second",
                "/nbteditor", "click 20", "click 22", "/nbteditor submit 1 changed");
        assertEquals(Arrays.asList("first", "changed"), meta().getLore());
        assertTrue(run("/nbteditor", "click 20", "click 22", "/nbteditor submit").contains("Line number must be"));
        assertTrue(run("/nbteditor", "click 20", "click 24", "/nbteditor submit").contains("Line number must be"));
        // The rejected remove above left its request pending, so this submit works without
        // reopening and removes index 0.
        run("/nbteditor submit 0");
        assertEquals(Collections.singletonList("changed"), meta().getLore());
    }

    @Test
    void editUnbreakableSetsAndRemoves() {
        run("hand diamond_sword", "/nbteditor", "click 21", "click 29");
        assertTrue(meta().isUnbreakable());
        // Choosing set returns the editor to the main screen, so the next click 21 works from
        // there.
        assertEquals("main", GUI.scene);
        run("click 21", "click 33");
        assertFalse(meta().isUnbreakable());
    }

    @Test
    void editEnchantsShowsEveryBookAndSubmitSetsOrRemovesTheLevel() {
        run("hand diamond_sword", "/nbteditor", "click 22");
        Enchantment last = Enchantment.values()[37];
        assertEquals(38, Enchantment.values().length);
        // Each book shows level 1; slot 50 holds the book for the last of the 38 enchantments.
        assertEquals(1, slot(50).getItemMeta().getEnchantLevel(last));
        assertTrue(run("click 50", "/nbteditor submit lots").contains("Error in arguments"));
        // The "lots" error left the request pending, so 7 is accepted without reopening.
        run("/nbteditor submit 7");
        assertEquals(7, meta().getEnchantLevel(last));
        // Level 0 removes the enchantment, as with the ench subcommand.
        run("/nbteditor", "click 22", "click 50", "/nbteditor submit 0");
        assertFalse(meta().getEnchants().containsKey(last));
    }

    @Test
    void editFlagsAddsAndRemovesTheChosenFlag() {
        run("hand diamond_sword", "/nbteditor", "click 23", "click 21", "click 20");
        assertEquals(Collections.singleton(ItemFlag.HIDE_ATTRIBUTES), meta().getItemFlags());
        run("click 23");
        assertEquals(Material.GREEN_BANNER, slot(21).getType());
        // Banner colour shows each flag's state: green for the one just added, red for one that is
        // off.
        assertEquals(Material.RED_BANNER, slot(19).getType());
        run("click 21", "click 24");
        assertTrue(meta().getItemFlags().isEmpty());
    }

    @Test
    void editDurabilitySetsTheRemainingUsesOrRepairs() {
        run("hand diamond_sword", "/nbteditor", "click 24", "click 20");
        // An empty submit is rejected but stays pending, so the next submit still applies.
        assertTrue(run("/nbteditor submit").contains("No durability value"));
        assertTrue(run("/nbteditor submit 100").contains("Durability set to 100"));
        // Diamond sword maximum 1561 minus 100 uses left gives damage 1461.
        assertEquals(1461, hand().getDurability());
        // A tool in the player's own inventory under the Repair slot is not a button.
        run("give 24 iron_pickaxe", "/nbteditor", "click 24", "inv 24");
        assertEquals(1461, hand().getDurability());
        assertTrue(run("/nbteditor", "click 24", "click 24").contains("Your item repaired"));
        // Repair sets the damage back to 0.
        assertEquals(0, hand().getDurability());
    }

    @Test
    void editAttributesAddsDeletesAndDeletesAll() {
        run("hand diamond_sword", "/nbteditor", "click 25", "click 20");
        // While an attribute add is pending, submit completes attribute names and then slot names.
        assertEquals("[generic_armor, generic_armor_toughness]\n", run("tab /nbteditor submit generic_ar"));
        assertEquals("[chest]\n", run("tab /nbteditor submit generic_armor 2 add_number ch"));
        run("/nbteditor submit generic_armor 2 add_number chest");
        // The identical first submit consumed the request, so this one does nothing.
        assertTrue(run("/nbteditor submit generic_armor 2 add_number chest").contains("Nothing to submit"));
        run("/nbteditor", "click 25", "click 20", "/nbteditor submit generic_luck 1 add_number hand");
        assertEquals(2, meta().getAttributeModifiers().size());
        run("/nbteditor", "click 25", "click 22", "/nbteditor submit generic_luck");
        // Delete submits an attribute name and removes it, leaving only armor.
        assertEquals(Collections.singleton(Attribute.GENERIC_ARMOR), meta().getAttributeModifiers().keySet());
        run("/nbteditor", "click 25", "click 24");
        // Delete-all acts on the click alone, with no submit.
        assertFalse(meta().hasAttributeModifiers());
    }

    @Test
    void shulkerBoxIsBuiltInTheChosenColourWithTheItemsInOrder() {
        // Items go into window slots 18, 20 and 44, then Next and a colour are clicked; window
        // slot minus 18 gives the box slot, so 18 to 0, 20 to 2 and 44 to 26.
        run("hand diamond_sword", "/nbteditor", "click 31", "put 18 stone 5", "put 20 diamond 2", "put 44 apple",
                "click 5", "click 30");
        ItemStack box = server.player.getInventory().getItem(1);
        assertEquals(Material.RED_SHULKER_BOX, box.getType());
        Inventory contents = ((ShulkerBox) ((BlockStateMeta) box.getItemMeta()).getBlockState()).getInventory();
        assertEquals(5, contents.getItem(0).getAmount());
        // Window slot 19 was left empty, so box slot 1 is empty.
        assertNull(contents.getItem(1));
        assertEquals(Material.DIAMOND, contents.getItem(2).getType());
        assertEquals(Material.APPLE, contents.getItem(26).getType());
        // The finished box goes to inventory slot 1 and nothing else is added after it.
        assertNull(server.player.getInventory().getItem(2));
        // Items put in for a box that is not built come back: on Cancel, and on closing after Next.
        run("/nbteditor", "click 31", "put 18 stone 5", "click 3");
        assertEquals("main", GUI.scene);
        // Cancel returns the five stone to the player and goes back to main.
        assertEquals(5, server.player.getInventory().getItem(2).getAmount());
        run("click 31", "put 18 apple", "click 5", "close");
        // Closing after Next returns the apple too, into the next free slot.
        assertEquals(Material.APPLE, server.player.getInventory().getItem(3).getType());
    }

    @Test
    void chatCancelsThePendingSubmit() {
        run("hand diamond_sword", "/nbteditor", "click 19");
        // Another player's chat or submit leaves it pending.
        assertFalse(run("as Alex chat hi").contains("Enter cancelled"));
        // Alex's chat and his own submit leave this player's pending name in place.
        assertTrue(run("as Alex hand stone", "as Alex /nbteditor submit Stone").contains("Nothing to submit"));
        assertTrue(run("chat hello").contains("Enter cancelled"));
        assertTrue(run("/nbteditor submit Name").contains("Nothing to submit"));
        // After chat cancelled it, the late submit sets no name.
        assertFalse(meta().hasDisplayName());
    }

    @Test
    void breakWoolTagGivesShearsThatCanDestroyIt() {
        ItemStack shears = GUI.getBreakWoolTag();
        assertEquals(Material.SHEARS, shears.getType());
        // The tag is read through the raw item copy and printed as SNBT, so the whole CanDestroy
        // compound is compared as text.
        assertEquals("{CanDestroy:{id:\"47\"}}", CraftItemStack.asNMSCopy(shears).getTag().toString());
    }
}
