/*
 * Builds a chest-menu editor over the item in a player's main hand and reacts to its clicks,
 * closes and chat messages. openGUI loads the player's state into the static fields through
 * loadEditor, draws the main scene and opens the window. Each click in that window reloads the
 * clicker's state and cancels the click unless it lands in the shulker fill rows. It then
 * dispatches on the scene string, the slot and the clicked item's material. Some buttons change
 * the hand item at once and redraw the main scene; others close the window and record in Main
 * which player and kind of edit the next submit command is for.
 */
package ru.Melbera.NBTEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;
import net.minecraft.server.v1_16_R2.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.ShulkerBox;
import org.bukkit.craftbukkit.v1_16_R2.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

import ru.Melbera.NBTEditor.utils.ItemUtil;

/**
 * Chest-menu editor for the item in the player's main hand. The static fields hold the editor of
 * the player whose event is being handled; each player's own scene, shulker items and flag are kept
 * between events. Clicks are routed by the scene string plus the clicked slot and material.
 */
public class GUI implements Listener {
    /**
     * Current scene name, one of "main", "lore", "bedrock", "ench", "banner", "bannerEdit",
     * "durability", "attribute", "shulker" or "shulker_color", of the player being handled. Each
     * scene builder sets it only after laying out its slots.
     */
    public static String scene = "";
    /**
     * The editor window being drawn: the one just created, or the one clicked.
     */
    private static Inventory inventory;
    /**
     * Shulker contents taken from fill slots 18 to 44 at Next, in slot order with nulls kept, so
     * index i is box slot i. It is the per-player list from playerItems, not a copy, so changes to
     * it need no saving back.
     */
    private static ArrayList<ItemStack> items = new ArrayList<ItemStack>();
    /**
     * The four corners of the six-row window: slots 0 and 8 on the top row, 45 and 53 on the
     * bottom row.
     */
    private static final int[] exitPanelPos = {0, 8, 45, 53};
    /**
     * Index into ItemFlag.values() of the flag picked in the banner scene, read later by the TRUE
     * and FALSE panes of the bannerEdit scene.
     */
    private static int activeBannerIndex = 0;
    /**
     * Each player's scene, shulker items and flag index, kept while the fields above hold another
     * player's editor, and whose editor they hold.
     */
    private static final Map<UUID, String> scenes = new HashMap<UUID, String>();
    /**
     * Kept in the map by reference, so loadEditor only has to store it once per player.
     */
    private static final Map<UUID, ArrayList<ItemStack>> playerItems = new HashMap<UUID, ArrayList<ItemStack>>();
    /**
     * Boxed copies of activeBannerIndex, written back in loadEditor before another player's state
     * is loaded.
     */
    private static final Map<UUID, Integer> bannerIndexes = new HashMap<UUID, Integer>();
    /**
     * Null until the first loadEditor call. While it is null there is nothing to save, so the
     * first load skips the write-back.
     */
    private static UUID editorPlayer;
    /**
     * Chat prefix that runs /nbteditor when clicked. It is one shared component, so anything that
     * changes its events changes them for every message that uses it.
     */
    public static TextComponent PREFIX_HOVER = new TextComponent(ChatColor.GRAY + "[" + org.bukkit.ChatColor.GOLD + "NBTEditor" + ChatColor.GRAY + "] ");

    static {
        // The static block attaches the click and hover events once, when the class is first
        // initialised.
        PREFIX_HOVER.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/nbteditor"));
        PREFIX_HOVER.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(ChatColor.AQUA + "Click here to run NBTEditor")}));
    }

    /**
     * Makes the static fields hold this player's editor in the given window, after keeping those of
     * the player they held. Events come one at a time on the server thread.
     */
    private static void loadEditor(Player player, Inventory window) {
        // scene and activeBannerIndex are immutable values, so the outgoing player's copies must
        // be put back into the maps here or their progress is lost. The items list needs no
        // write-back because the map holds the same list object.
        if (editorPlayer != null) {
            scenes.put(editorPlayer, scene);
            bannerIndexes.put(editorPlayer, activeBannerIndex);
        }
        editorPlayer = player.getUniqueId();
        inventory = window;
        // A player with no saved scene gets the empty string, which matches none of the scene
        // branches in the click handler.
        scene = scenes.getOrDefault(editorPlayer, "");
        items = playerItems.computeIfAbsent(editorPlayer, k -> new ArrayList<ItemStack>());
        activeBannerIndex = bannerIndexes.getOrDefault(editorPlayer, 0);
    }

    /**
     * Requires a non-air item in the main hand. Each call gives the player a new 54-slot window and
     * fills it before showing it.
     */
    public static void openGUI(Player player) {
        // Checked before anything is drawn, so an empty hand never creates or opens a window.
        if (!player.getInventory().getItemInMainHand().getType().equals(Material.AIR)) {
            // The fresh window replaces whatever window the player's earlier editor used. The
            // scene and items saved for the player still carry over until a scene builder
            // overwrites them.
            loadEditor(player, Bukkit.createInventory(null, 54, "NBT Editor"));
            mainGUIScene(player);
            // The window is opened only after mainGUIScene has filled it, so the player never sees
            // it empty.
            player.openInventory(inventory);
        } else
            player.sendMessage(Main.PREFIX + "You haven't any block in your main hand!");
    }

    /**
     * One shared empty flag set, passed to ItemUtil for every button that should carry no item
     * flags.
     */
    private static final Set<ItemFlag> emptyFlags = new HashSet<ItemFlag>();

    /**
     * Builds a green-named button whose lore is two lines: a gold "Click here" line, then the
     * given hint.
     */
    private static void makeButton(Inventory inventory, int id, Material material, String displayName, String lore) {
        ArrayList<String> listLore = new ArrayList<>();
        listLore.add(ChatColor.GOLD + "Click here");
        listLore.add(lore);
        inventory.setItem(id, ItemUtil.createItem(material, 1, ChatColor.GREEN + displayName, listLore, false, emptyFlags));
    }

    /**
     * Puts an AIR item into all 54 slots. This relies on the window being the 54-slot one that
     * openGUI creates. Anything still sitting in the window, such as items in the shulker fill
     * rows, is overwritten, so those items must be read out or given back before it runs.
     */
    private static void clearScene() {
        for (int i = 0; i < 54; i++) {
            inventory.setItem(i, ItemUtil.createItem(Material.AIR, 1, "", new ArrayList<String>(), false, emptyFlags));
        }
    }

    /**
     * Gives the player back the items put in for a shulker box that is not built: those in the fill
     * rows, or those taken from them at Next. Each is given back once.
     */
    private static void giveBackShulkerItems(Player player) {
        // In the fill scene the items are still in slots 18 to 44, so they are read from the
        // window, and each slot is emptied right after being handed over so a second call finds
        // nothing to give.
        if (scene.equals("shulker")) {
            for (int i = 18; i < 45; i++) {
                if (inventory.getItem(i) != null) player.getInventory().addItem(inventory.getItem(i));
                inventory.setItem(i, null);
            }
        } else if (scene.equals("shulker_color")) {
            for (ItemStack item : items) {
                if (item != null) player.getInventory().addItem(item);
            }
            items.clear();
        }
    }

    /**
     * Puts an item named "Exit" in each corner slot. The click handler tells these apart from
     * other red panes by slot and by that display name.
     */
    private static void createExitPanels() {
        for (int i : exitPanelPos) {
            ItemStack exitButton = ItemUtil.createItem(Material.RED_STAINED_GLASS_PANE, 1, ChatColor.RED + "Exit", new ArrayList<String>(), false, emptyFlags);
            inventory.setItem(i, exitButton);
        }
    }

    /**
     * Redraws the main scene in the current window. It is used when the editor opens, when Exit is
     * pressed in a sub-scene, and after every edit that changes the hand item, so the information
     * panel always reflects the item as it is now.
     */
    private static void mainGUIScene(Player player) {
        clearScene();
        createExitPanels();

        // Checked after clearing, because this also runs after edits and exits. If the hand is now
        // empty the window is closed and the scene is left as it was.
        if (player.getInventory().getItemInMainHand().getType().equals(Material.AIR)) {
                player.sendMessage(Main.PREFIX + "You haven't any block in your main hand!");
                player.closeInventory();
            return;
        }

        ItemStack handItem = player.getInventory().getItemInMainHand();
        ItemMeta metaItem = handItem.getItemMeta();
        String itemName = null;
        if (metaItem != null) {
            itemName = metaItem.getDisplayName();
        }
        Material itemMaterial = handItem.getType();
        ArrayList<String> lines = new ArrayList<>();

        // Slot 3 shows the hand item itself next to the information panel, rebuilt through
        // ItemUtil with its current unbreakable state.
        inventory.setItem(3, ItemUtil.createItem(handItem, player.getInventory().getItemInMainHand().getItemMeta().isUnbreakable(), emptyFlags, false));

        // A blank display name is shown as "no edit".
        lines.add(ChatColor.AQUA + "Edit name: " + ChatColor.LIGHT_PURPLE + (!itemName.equals("") ? itemName : "no edit"));
        // The material enum name is shown lower-cased with a namespace, so DIAMOND_SWORD becomes
        // "minecraft:diamond_sword".
        lines.add(ChatColor.AQUA + "Material: " + ChatColor.LIGHT_PURPLE + "minecraft:" + itemMaterial.toString().toLowerCase());
        if (metaItem != null) {
            if (metaItem.getLore() != null) {
                lines.add(ChatColor.AQUA + "Lore: ");
                lines.add(ChatColor.LIGHT_PURPLE + "[");
                // Each lore line goes on its own tooltip line ending in a comma. A blank line
                // becomes "<empty>" so it stays visible.
                for (String f : metaItem.getLore()) {
                    if (f.isEmpty()) f = "<empty>";
                    lines.add(ChatColor.LIGHT_PURPLE + f + ",");
                }
                lines.add(ChatColor.LIGHT_PURPLE + "]");
            }
            else lines.add(ChatColor.AQUA + "Lore: " + ChatColor.LIGHT_PURPLE + "[no lore]");

            if (!metaItem.getItemFlags().isEmpty()) {
                lines.add(ChatColor.AQUA + "Flags: ");
                lines.add(ChatColor.LIGHT_PURPLE + "[");
                for (ItemFlag f : metaItem.getItemFlags()) {
                    lines.add(ChatColor.LIGHT_PURPLE + f.toString() + ",");
                }
                lines.add(ChatColor.LIGHT_PURPLE + "]");
            }
            else lines.add(ChatColor.AQUA + "Flags: " + ChatColor.LIGHT_PURPLE + "[no flags]");

            if (metaItem.hasAttributeModifiers()) {
                lines.add(ChatColor.AQUA + "Attributes: ");
                lines.add(ChatColor.LIGHT_PURPLE + "[");
                // Lists only the attributes that have at least one modifier, by asking the meta's
                // modifier map for each Attribute value in turn.
                for (int i = 0; i < Attribute.values().length; i++) {
                    if (!metaItem.getAttributeModifiers().get(Attribute.values()[i]).isEmpty()) lines.add(ChatColor.LIGHT_PURPLE + Attribute.values()[i].toString() + ",");
                }
                lines.add(ChatColor.LIGHT_PURPLE + "]");
            }
            else lines.add(ChatColor.AQUA + "Attributes: " + ChatColor.LIGHT_PURPLE + "[no attributes]");
            lines.add(ChatColor.AQUA + "Unbreakable: " + ChatColor.LIGHT_PURPLE + metaItem.isUnbreakable());
        }

        // Slot 5 holds the Information paper, whose lore is the list built above.
        inventory.setItem(5, ItemUtil.createItem(Material.PAPER, 1, ChatColor.GOLD + "Information", lines, false, emptyFlags));
        // The button slots 19 to 25 and 31 are the same ones the "main" branch of the click
        // handler tests, together with each button's material.
        makeButton(inventory, 19, Material.NAME_TAG, "Edit name", ChatColor.AQUA + "to edit your item name");
        makeButton(inventory, 20, Material.BOOK, "Edit lore", ChatColor.AQUA + "to edit your item lore");
        makeButton(inventory, 21, Material.BEDROCK, "Edit unbreakable", ChatColor.AQUA + "to make/remove your item unbreakable");
        makeButton(inventory, 22, Material.ENCHANTING_TABLE, "Edit enchants", ChatColor.AQUA + "to edit enchants of your item");
        makeButton(inventory, 23, Material.WHITE_BANNER, "Edit flags", ChatColor.AQUA + "to edit flags of your item");
        makeButton(inventory, 24, Material.ANVIL, "Edit durability", ChatColor.AQUA + "to edit durability of your item");
        makeButton(inventory, 25, Material.GLOWSTONE_DUST, "Edit attributes", ChatColor.AQUA + "to edit attributes of your item");
        makeButton(inventory, 31, Material.SHULKER_BOX, "Create shulker box", ChatColor.AQUA + "to create your shulker box");

        // Set last, so the scene only reads "main" once every slot has been drawn.
        scene = "main";
    }

    /**
     * Returns a new pair of shears whose NBT has a "CanDestroy" compound holding a single "id"
     * string. The edit happens on an NMS copy and a fresh Bukkit copy is returned.
     */
    public static ItemStack getBreakWoolTag() {
        net.minecraft.server.v1_16_R2.ItemStack stack = CraftItemStack.asNMSCopy(new ItemStack(Material.SHEARS, 1));
        NBTTagCompound idTag = new NBTTagCompound();
        idTag.setString("id", "47");
        // Reuses the copy's existing tag when it has one, so other NBT on it is kept.
        NBTTagCompound tag = stack.hasTag() ? stack.getTag() : new NBTTagCompound();
        if (tag != null) {
            tag.set("CanDestroy", idTag);
        }
        stack.setTag(tag);
        return CraftItemStack.asBukkitCopy(stack);
    }

    /**
     * Adds one modifier, named after the attribute, to the item's meta and returns the same
     * ItemStack it was given. With resetAttributes true, every earlier modifier of that attribute
     * is removed first, so the new one is the only one left.
     */
    public static ItemStack addAttribute(ItemStack curItem, UUID uuid, Attribute attr, double amount, AttributeModifier.Operation operation, EquipmentSlot slot, boolean resetAttributes) {
        ItemMeta meta = curItem.getItemMeta();
        if (meta != null) {
            if (resetAttributes) meta.removeAttributeModifier(attr);
            meta.addAttributeModifier(attr, new AttributeModifier(uuid, attr.name(), amount, operation, slot));
        }
        curItem.setItemMeta(meta);
        return curItem;

    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // The clicker is cast straight to Player, and any chat, prompts or items go to that
        // player.
        Player p = (Player) e.getWhoClicked();
        ItemStack item = e.getCurrentItem();
        String displayName = "";
        ItemStack itemInMainHand = e.getWhoClicked().getInventory().getItemInMainHand();
        ArrayList<String> emptyLore = new ArrayList<>();
        // Sixteen dye colors. Their order decides each color button's slot in the shulker_color
        // scene, and the same index picks the box color when clicked.
        Material[] dyes = {Material.BLACK_DYE, Material.BLUE_DYE, Material.BROWN_DYE, Material.CYAN_DYE, Material.GRAY_DYE, Material.GREEN_DYE, Material.LIGHT_BLUE_DYE, Material.LIGHT_GRAY_DYE, Material.WHITE_DYE, Material.ORANGE_DYE, Material.RED_DYE, Material.PINK_DYE, Material.LIME_DYE, Material.PURPLE_DYE, Material.MAGENTA_DYE, Material.YELLOW_DYE};
        // Six flag buttons, one per position: the button at index i stands for
        // ItemFlag.values()[i], so slot 19 is the first flag and slot 33 the sixth.
        int[] setFlagsPos = {19, 21, 23, 25, 29, 33};
        // Slots for the green SET or TRUE panes. Adding 3 gives 23, 24, 32 and 33 for the red
        // REMOVE or FALSE panes.
        int[] setConfirmPos = {20, 21, 29, 30};
        // Three action slots, 20, 22 and 24. The attribute scene reuses them for its three
        // buttons.
        int[] setLorePos = {20, 22, 24};
        // Slot 20 is Set durability and slot 24 is Repair.
        int[] setDurabilityPos = {20, 24};
        // Thirty-eight book slots: every slot from 9 to 44, then 48 and 50, which skip the
        // bottom-row exit panels. The index into this array is the index into
        // Enchantment.values(), matching the order in which the ench scene lays the books out.
        int[] setBooks = {9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 48, 50};
        // Clicks on an empty slot carry no item and are ignored entirely.
        if (item != null) {
            Material itemMaterial = item.getType();
            if (item.getItemMeta() != null) {
                displayName = item.getItemMeta().getDisplayName();
            }
            // The editor window is recognised only by its title, matched without regard to case.
            if (e.getView().getTitle().equalsIgnoreCase("NBT Editor")) {
                // Loads the clicker's state before anything reads scene, inventory or items,
                // because the static fields may still hold another player's editor.
                loadEditor(p, e.getInventory());
                // Clicks inside the editor window itself are cancelled here. Clicks in the player's
                // own inventory are not, except shift-clicks, which would move the item into the
                // window where only the shulker fill rows keep it; they press no button either.
                if (e.getClickedInventory() != null && e.getClickedInventory().equals(e.getInventory())) {
                    // The shulker fill rows are the only top-window slots where items may be
                    // placed or taken.
                    if (scene.equals("shulker")) {
                        // Only the middle rows stay editable while filling the shulker box
                        boolean cancel = true;
                        // Leaves the click allowed only for slots 18 to 44, the three middle rows,
                        // which is 27 slots, the size of a shulker box.
                        for (int i = 18; i < 45; i++) {
                            if (e.getSlot() == i) {
                                cancel = false;
                            }
                        }
                        e.setCancelled(cancel);
                    } else {
                        e.setCancelled(true);
                    }
                } else {
                    if (e.isShiftClick() && !scene.equals("shulker")) e.setCancelled(true);
                    return;
                }


                // A red pane in a corner slot exits: from the main scene it closes the window,
                // from any other scene it goes back to main. Any shulker items are returned first,
                // so going back never drops them.
                for (int i : exitPanelPos) {
                    if (e.getSlot() == i && scene.equals("main") && itemMaterial == Material.RED_STAINED_GLASS_PANE) {
                        p.closeInventory();
                        return;
                    } else if (e.getSlot() == i && itemMaterial == Material.RED_STAINED_GLASS_PANE) {
                        giveBackShulkerItems(p);
                        mainGUIScene(p);
                        return;
                    }
                }


                // In the main scene a button needs both its slot and its material to match. A bare
                // slot match does nothing, because the window is redrawn under the same slot
                // numbers.
                if (scene.equals("main")) {
                    if (itemMaterial == Material.NAME_TAG && e.getSlot() == 19) {
                        // The window is closed before the pending submit is recorded. The close
                        // handler then finds the "main" scene and has nothing to give back.
                        p.closeInventory();
                        TextComponent message = new TextComponent(Main.PREFIX + ChatColor.GRAY + "Enter a name for your item to submit command");
                        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/nbteditor submit "));
                        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(ChatColor.AQUA + "Click here to enter submit command")}));
                        p.spigot().sendMessage(ChatMessageType.CHAT, message);
                        // These Main fields record who may answer, that a submit is awaited, and
                        // which edit it belongs to.
                        Main.submitPlayer = p.getUniqueId();
                        Main.submitReady = true;
                        Main.submitType = "name";
                        return;
                    }

                    // Each scene branch below clears the window, restores the exit panels, puts
                    // the scene's icon in slot 4, lays out its buttons and only then switches the
                    // scene string.
                    if (itemMaterial == Material.BOOK && e.getSlot() == 20) {
                        clearScene();
                        createExitPanels();
                        inventory.setItem(4, ItemUtil.createItem(Material.BOOK, 1, ChatColor.GREEN + "Edit lore", emptyLore, false, emptyFlags));
                        inventory.setItem(setLorePos[0], ItemUtil.createItem(Material.BOOKSHELF, 1, ChatColor.GREEN + "ADD LINE", emptyLore, false, emptyFlags));
                        inventory.setItem(setLorePos[1], ItemUtil.createItem(Material.WRITABLE_BOOK, 1, ChatColor.GOLD + "SET LINE", emptyLore, false, emptyFlags));
                        ItemStack removeItem = ItemUtil.createItem(Material.WRITTEN_BOOK, 1, ChatColor.RED + "REMOVE LINE", emptyLore, false, emptyFlags);
                        ItemMeta meta = removeItem.getItemMeta();
                        // HIDE_POTION_EFFECTS is added to this button's meta before it is placed.
                        if (meta != null) meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
                        removeItem.setItemMeta(meta);
                        inventory.setItem(setLorePos[2], removeItem);
                        scene = "lore";
                        return;
                    }

                    if (itemMaterial == Material.BEDROCK && e.getSlot() == 21) {
                        clearScene();
                        createExitPanels();
                        inventory.setItem(4, ItemUtil.createItem(Material.BEDROCK, 1, ChatColor.GREEN + "Edit unbreakable", emptyLore, false, emptyFlags));
                        // The four SET panes go in a 2×2 block at slots 20, 21, 29 and 30. The
                        // REMOVE block sits three columns to its right.
                        for (int i = 0; i < setConfirmPos.length; i++) {
                            inventory.setItem(setConfirmPos[i], ItemUtil.createItem(Material.GREEN_STAINED_GLASS_PANE, 1, ChatColor.GREEN + "SET", emptyLore, false, emptyFlags));
                        }
                        for (int i = 0; i < setConfirmPos.length; i++) {
                            inventory.setItem(setConfirmPos[i] + 3, ItemUtil.createItem(Material.RED_STAINED_GLASS_PANE, 1, ChatColor.RED + "REMOVE", emptyLore, false, emptyFlags));
                        }
                        scene = "bedrock";
                        return;
                    }

                    if (itemMaterial == Material.ENCHANTING_TABLE && e.getSlot() == 22) {
                        clearScene();
                        createExitPanels();
                        inventory.setItem(4, ItemUtil.createItem(Material.ENCHANTING_TABLE, 1, ChatColor.GREEN + "Edit enchants", emptyLore, false, emptyFlags));
                        Enchantment[] enchs = Enchantment.values();
                        // Books are placed from slot 9 onwards, one per Enchantment value, each
                        // enchanted at level 1 with the level limit ignored so any enchantment
                        // fits a plain book.
                        for (int i = 9; i < enchs.length + 9; i++) {
                            ItemStack enchantBook = ItemUtil.createItem(Material.BOOK, 1, "Enchant", emptyLore, false, emptyFlags);
                            ItemMeta meta = enchantBook.getItemMeta();
                            meta.addEnchant(enchs[i - 9], 1, true);
                            meta.setDisplayName(ChatColor.GREEN + "Enchant");
                            enchantBook.setItemMeta(meta);
                            // The last books skip the exit panels in the bottom row
                            if (i == 45) {
                                inventory.setItem(i + 3, enchantBook);
                            } else if (i == 46) {
                                inventory.setItem(i + 4, enchantBook);
                            } else {
                                inventory.setItem(i, enchantBook);
                            }
                        }
                        scene = "ench";
                        return;
                    }

                    if (itemMaterial == Material.WHITE_BANNER && e.getSlot() == 23) {
                        clearScene();
                        createExitPanels();
                        inventory.setItem(4, ItemUtil.createItem(Material.WHITE_BANNER, 1, ChatColor.GREEN + "Edit flags", emptyLore, false, emptyFlags));
                        // Flag buttons are green when the hand item already has that flag and red
                        // when it does not, so each button shows the state a click would change.
                        for (int i = 0; i < setFlagsPos.length; i++) {
                            if (itemInMainHand.getItemMeta().getItemFlags().contains(ItemFlag.values()[i])) {
                                makeButton(inventory, setFlagsPos[i], Material.GREEN_BANNER, ItemFlag.values()[i].toString(), ChatColor.AQUA + "to make it " + ChatColor.RED + "FALSE");
                            } else {
                                makeButton(inventory, setFlagsPos[i], Material.RED_BANNER, ItemFlag.values()[i].toString(), ChatColor.AQUA + "to make it " + ChatColor.GREEN + "TRUE");
                            }
                        }
                        scene = "banner";
                        return;
                    }

                    if (itemMaterial == Material.ANVIL && e.getSlot() == 24) {
                        clearScene();
                        createExitPanels();
                        inventory.setItem(4, ItemUtil.createItem(Material.ANVIL, 1, ChatColor.GREEN + "Edit durability", emptyLore, false, emptyFlags));
                        inventory.setItem(setDurabilityPos[0], ItemUtil.createItem(Material.IRON_INGOT, 1, ChatColor.GREEN + "Set durability", emptyLore, false, emptyFlags));
                        inventory.setItem(setDurabilityPos[1], ItemUtil.createItem(Material.GOLD_INGOT, 1, ChatColor.GOLD + "Repair", emptyLore, false, emptyFlags));
                        scene = "durability";
                        return;
                    }

                    // This scene reuses the lore slots: 20 adds an attribute, 22 deletes one and
                    // 24 deletes them all.
                    if (itemMaterial == Material.GLOWSTONE_DUST && e.getSlot() == 25) {
                        clearScene();
                        createExitPanels();
                        inventory.setItem(4, ItemUtil.createItem(Material.GLOWSTONE_DUST, 1, ChatColor.GREEN + "Edit attributes", emptyLore, false, emptyFlags));
                        inventory.setItem(setLorePos[0], ItemUtil.createItem(Material.GLOWSTONE, 1, ChatColor.GREEN + "ADD ATTRIBUTE", emptyLore, false, emptyFlags));
                        inventory.setItem(setLorePos[1], ItemUtil.createItem(Material.COAL, 1, ChatColor.GOLD + "DELETE ATTRIBUTE", emptyLore, false, emptyFlags));
                        inventory.setItem(setLorePos[2], ItemUtil.createItem(Material.COAL_BLOCK, 1, ChatColor.RED + "DELETE ALL ATTRIBUTES", emptyLore, false, emptyFlags));
                        scene = "attribute";
                        return;
                    }

                    // Lays out the fill scene: white panes on the rest of the top row, green guide
                    // panes on rows 9 to 17 and 45 to 53, Cancel in slot 3 and Next in slot 5.
                    // Slots 18 to 44 stay empty for the items.
                    if (itemMaterial == Material.SHULKER_BOX && e.getSlot() == 31) {
                        clearScene();
                        createExitPanels();
                        for (int i = 1; i < 8; i++) {
                            inventory.setItem(i, ItemUtil.createItem(Material.WHITE_STAINED_GLASS_PANE, 1, "", emptyLore, false, emptyFlags));
                        }
                        for (int i = 9; i < 18; i++) {
                            inventory.setItem(i, ItemUtil.createItem(Material.GREEN_STAINED_GLASS_PANE, 1, ChatColor.GREEN + "Put your items here", emptyLore, false, emptyFlags));
                        }
                        // This row also covers the exit panels at 45 and 53, leaving exits only at
                        // slots 0 and 8 in this scene.
                        for (int i = 45; i < 54; i++) {
                            inventory.setItem(i, ItemUtil.createItem(Material.GREEN_STAINED_GLASS_PANE, 1, ChatColor.GREEN + "Put your items here", emptyLore, false, emptyFlags));
                        }
                        inventory.setItem(3, ItemUtil.createItem(Material.RED_CONCRETE, 1, ChatColor.RED + "Cancel creating", emptyLore, false, emptyFlags));
                        inventory.setItem(4, ItemUtil.createItem(Material.SHULKER_BOX, 1, ChatColor.GREEN + "Creating shulker box", emptyLore, false, emptyFlags));
                        inventory.setItem(5, ItemUtil.createItem(Material.GREEN_CONCRETE, 1, ChatColor.GREEN + "Next", emptyLore, false, emptyFlags));

                        scene = "shulker";
                        return;
                    }
                }

                if (scene.equals("shulker")) {
                    // Next: the fill rows are copied into items before clearScene, because
                    // clearing overwrites those slots and the list is then the only place the
                    // items live. An item put in slot 20, for example, lands at index 2.
                    if (itemMaterial == Material.GREEN_CONCRETE && e.getSlot() == 5) {
                        items.clear();
                        for (int i = 18; i < 45; i++) {
                            items.add(e.getView().getTopInventory().getItem(i));
                        }
                        clearScene();
                        createExitPanels();
                        for (int i = 1; i < 8; i++) {
                            inventory.setItem(i, ItemUtil.createItem(Material.WHITE_STAINED_GLASS_PANE, 1, "", emptyLore, false, emptyFlags));
                        }
                        // Color buttons: dyes 0 to 7 go to slots 19 to 26, dyes 8 to 13 to slots
                        // 28 to 33 (for example, dye 8 goes to 28), and dyes 14 and 15 to slots 39
                        // and 41.
                        for (int i = 0; i < 8; i++) {
                            inventory.setItem(i + 19, ItemUtil.createItem(dyes[i], 1, ChatColor.GREEN + "Choose color", emptyLore, false, emptyFlags));
                        }
                        for (int i = 8; i < 14; i++) {
                            inventory.setItem(i + 20, ItemUtil.createItem(dyes[i], 1, ChatColor.GREEN + "Choose color", emptyLore, false, emptyFlags));
                        }
                        inventory.setItem(39, ItemUtil.createItem(dyes[14], 1, ChatColor.GREEN + "Choose color", emptyLore, false, emptyFlags));
                        inventory.setItem(41, ItemUtil.createItem(dyes[15], 1, ChatColor.GREEN + "Choose color", emptyLore, false, emptyFlags));

                        inventory.setItem(4, ItemUtil.createItem(Material.SHULKER_BOX, 1, ChatColor.GREEN + "Creating shulker box", emptyLore, false, emptyFlags));
                        // There is no return here, but the shulker_color branch below tests the
                        // clicked item, which is the green concrete and not a dye, so nothing else
                        // fires on this click.
                        scene = "shulker_color";
                    }
                    // Cancel hands the fill rows back to the player and then redraws the main
                    // scene in the same window.
                    if (itemMaterial == Material.RED_CONCRETE && e.getSlot() == 3) {
                        giveBackShulkerItems(p);
                        mainGUIScene(p);
                    }
                }

                if (scene.equals("shulker_color")) {
                    // The button is matched by dye material alone. Only dye buttons carry a dye
                    // material in this scene, since clicks outside the window returned earlier.
                    // The box material comes from the dye name, so LIGHT_BLUE_DYE becomes
                    // LIGHT_BLUE_SHULKER_BOX.
                    for (int j = 0; j < dyes.length; j++) {
                        if (itemMaterial == dyes[j]) {
                            // The box takes the items, so closing the window gives none back.
                            scene = "";
                            p.closeInventory();
                            // Dye name maps to the shulker box of the same color
                            ItemStack shulker = new ItemStack(Material.getMaterial(dyes[j].name().replace("DYE", "SHULKER_BOX")));
                            // The item's meta carries a snapshot of the box's block state. The
                            // items are written into that snapshot's inventory, then the state is
                            // set back into the meta and the meta onto the item. Leaving out
                            // either of those two writes would leave the box empty.
                            BlockStateMeta bsm = (BlockStateMeta) shulker.getItemMeta();
                            ShulkerBox box = null;
                            if (bsm != null) {
                                box = (ShulkerBox) bsm.getBlockState();
                            }
                            Inventory boxInventory = null;
                            if (box != null) {
                                boxInventory = box.getInventory();
                            }
                            // Copies all captured entries, nulls included, so each item keeps its
                            // slot offset. Slot 18+i in the fill rows becomes box slot i.
                            for (int i = 0; i < items.size(); i++) {
                                boxInventory.setItem(i, items.get(i));
                            }
                            if (bsm != null) {
                                bsm.setBlockState(box);
                            }
                            shulker.setItemMeta(bsm);
                            box.update();
                            // The finished box goes into the player's inventory, and the inventory
                            // is then resent to the client.
                            p.getInventory().addItem(shulker);
                            p.updateInventory();
                        }
                    }
                }

                if (scene.equals("banner")) {
                    for (int i = 0; i < setFlagsPos.length; i++) {
                        // The clicked slot's index in setFlagsPos picks the flag. The TRUE and
                        // FALSE panes then use the same 2×2 layout as the bedrock scene, with the
                        // flag's name shown in slot 5.
                        if (e.getSlot() == setFlagsPos[i]) {
                            clearScene();
                            createExitPanels();
                            inventory.setItem(5, ItemUtil.createItem(Material.WHITE_BANNER, 1, ChatColor.GREEN + "Edit " + ItemFlag.values()[i].toString() + " flag", emptyLore, false, emptyFlags));
                            for (int j = 0; j < setConfirmPos.length; j++) {
                                inventory.setItem(setConfirmPos[j], ItemUtil.createItem(Material.GREEN_STAINED_GLASS_PANE, 1, ChatColor.GREEN + "TRUE", emptyLore, false, emptyFlags));
                            }
                            for (int j = 0; j < setConfirmPos.length; j++) {
                                inventory.setItem(setConfirmPos[j] + 3, ItemUtil.createItem(Material.RED_STAINED_GLASS_PANE, 1, ChatColor.RED + "FALSE", emptyLore, false, emptyFlags));
                            }
                            // Remembered so the following pane click knows which flag to change.
                            // loadEditor keeps it per player.
                            activeBannerIndex = i;
                            scene = "bannerEdit";
                            return;
                        }
                    }
                }

                // Any click on a book slot closes the window and asks for a level.
                // Enchantment.values()[i] is stored for the submit, where i is the slot's position
                // in setBooks; for example, slot 9 picks index 0 and slot 50 picks index 37.
                if (scene.equals("ench")) {
                    for (int i = 0; i < setBooks.length; i++) {
                        if (e.getSlot() == setBooks[i]) {
                            p.closeInventory();
                            TextComponent message = new TextComponent(Main.PREFIX + ChatColor.GRAY + "Enter a level for enchant");
                            message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/nbteditor submit "));
                            message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(ChatColor.AQUA + "Click here to enter submit command")}));
                            Main.submitPlayer = p.getUniqueId();
                            Main.submitReady = true;
                            Main.enchToAdd = Enchantment.values()[i];
                            Main.submitType = "ench";
                            p.spigot().sendMessage(ChatMessageType.CHAT, message);
                            return;
                        }
                    }
                }

                if (scene.equals("lore")) {
                    for (int i = 0; i < setLorePos.length; i++) {
                        if (e.getSlot() == setLorePos[i]) {
                            TextComponent message = new TextComponent();
                            // 0 adds, 1 sets, 2 removes; submitAction carries this sub-mode to the
                            // submit command.
                            if (i == 0) {
                                Main.submitAction = "add";
                                message = new TextComponent(Main.PREFIX + ChatColor.GRAY + "Enter a line to add it to lore " + "/nbteditor submit <new line>");
                            } else if (i == 1) {
                                Main.submitAction = "set";
                                message = new TextComponent(Main.PREFIX + ChatColor.GRAY + "Enter a line to set it in lore " + "/nbteditor submit <index of line> <new line>");
                            } else if (i == 2) {
                                Main.submitAction = "remove";
                                message = new TextComponent(Main.PREFIX + ChatColor.GRAY + "Enter a line to remove it from lore " + "/nbteditor submit <index of line>");
                            }
                            p.closeInventory();
                            message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/nbteditor submit "));
                            message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(ChatColor.AQUA + "Click here to enter submit command")}));
                            p.spigot().sendMessage(ChatMessageType.CHAT, message);
                            Main.submitType = "lore";
                            Main.submitPlayer = p.getUniqueId();
                            Main.submitReady = true;
                            return;
                        }
                    }
                }

                if (scene.equals("durability")) {
                    // The Set button asks for a value through the submit command, while Repair
                    // acts on the hand item at once. Both end by closing the window.
                    for (int i = 0; i < setDurabilityPos.length; i++) {
                        if (e.getSlot() == setDurabilityPos[i]) {
                            if (i == 0) {
                                Main.submitAction = "set";
                                TextComponent message = new TextComponent(Main.PREFIX + ChatColor.GRAY + "Enter a value to set durability");
                                message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/nbteditor submit "));
                                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(ChatColor.AQUA + "Click here to enter submit command")}));
                                p.spigot().sendMessage(ChatMessageType.CHAT, message);
                                Main.submitType = "durability";
                                Main.submitPlayer = p.getUniqueId();
                                Main.submitReady = true;
                            } else {
                                itemInMainHand.setDurability(itemMaterial.getMaxDurability());
                                p.updateInventory();
                                p.sendMessage(Main.PREFIX + "Your item repaired");
                            }
                            p.closeInventory();
                            return;
                        }
                    }
                }

                if (scene.equals("attribute")) {
                    // The add and delete buttons only record a pending submit, with a different
                    // sub-mode each. Delete-all acts at once, removing every modifier of every
                    // Attribute value and putting the item back in the main hand.
                    if (itemMaterial == Material.GLOWSTONE && e.getSlot() == setLorePos[0]) {
                        Main.submitAction = "add";
                        TextComponent message = new TextComponent(Main.PREFIX + ChatColor.GRAY + "Enter an attribute to add it to item " + "/nbteditor submit <attribute name> <amount> <operation> <slot>");
                        p.closeInventory();
                        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/nbteditor submit "));
                        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(ChatColor.AQUA + "Click here to enter submit command")}));
                        p.spigot().sendMessage(ChatMessageType.CHAT, message);
                        Main.submitType = "attribute";
                        Main.submitPlayer = p.getUniqueId();
                        Main.submitReady = true;
                        return;
                    } else if (itemMaterial == Material.COAL && e.getSlot() == setLorePos[1]) {
                        Main.submitAction = "delete";
                        TextComponent message = new TextComponent(Main.PREFIX + ChatColor.GRAY + "Enter an attribute to delete it from item " + "/nbteditor submit <attribute name>");
                        p.closeInventory();
                        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/nbteditor submit "));
                        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(ChatColor.AQUA + "Click here to enter submit command")}));
                        p.spigot().sendMessage(ChatMessageType.CHAT, message);
                        Main.submitType = "attribute";
                        Main.submitPlayer = p.getUniqueId();
                        Main.submitReady = true;
                        return;
                    } else if (itemMaterial == Material.COAL_BLOCK && e.getSlot() == setLorePos[2]) {
                        p.closeInventory();
                        for (Attribute a : Attribute.values()) {
                            ItemMeta meta = itemInMainHand.getItemMeta();
                            meta.removeAttributeModifier(a);
                            itemInMainHand.setItemMeta(meta);
                            p.getInventory().setItemInMainHand(itemInMainHand);
                        }
                        p.sendMessage(Main.PREFIX + "Attributes removed");
                    }
                }

                // Green panes are handled here and then return, whatever the scene. This covers
                // the guide panes of the shulker scene, which do nothing.
                if (itemMaterial == Material.GREEN_STAINED_GLASS_PANE) {
                    if (scene.equals("bedrock")) {
                        // Sets the hand item to an unbreakable copy built from itself, with no
                        // flags passed, then redraws main so the panel shows the change.
                        e.getWhoClicked().getInventory().setItemInMainHand(ItemUtil.createItem(itemInMainHand, true, emptyFlags, false));
                        p.updateInventory();
                        mainGUIScene(p);
                        return;
                    } else if (scene.equals("bannerEdit")) {
                        // Copies the hand item's current flags into a new set and adds the chosen
                        // one. The item is then rebuilt keeping its unbreakable state.
                        HashSet<ItemFlag> flags = new HashSet<>(e.getWhoClicked().getInventory().getItemInMainHand().getItemMeta().getItemFlags());
                        flags.add(ItemFlag.values()[activeBannerIndex]);
                        e.getWhoClicked().getInventory().setItemInMainHand(ItemUtil.createItem(itemInMainHand, e.getWhoClicked().getInventory().getItemInMainHand().getItemMeta().isUnbreakable(), flags, false));
                        p.updateInventory();
                        mainGUIScene(p);
                        return;
                    }
                    return;
                }

                // Red panes that are not named Exit are the REMOVE and FALSE panes. The corner
                // exits were already handled above.
                if (itemMaterial == Material.RED_STAINED_GLASS_PANE && !displayName.equals(ChatColor.RED + "Exit")) {
                    if (scene.equals("bedrock")) {
                        // Rebuilds the hand item as breakable, with no flags passed.
                        e.getWhoClicked().getInventory().setItemInMainHand(ItemUtil.createItem(itemInMainHand, false, emptyFlags, false));
                        p.updateInventory();
                        mainGUIScene(p);
                    } else if (scene.equals("bannerEdit")) {
                        // Same as the TRUE path, but removes the chosen flag from the copied set.
                        // Removing a flag the item lacks leaves the set unchanged.
                        HashSet<ItemFlag> flags = new HashSet<>(e.getWhoClicked().getInventory().getItemInMainHand().getItemMeta().getItemFlags());
                        flags.remove(ItemFlag.values()[activeBannerIndex]);
                        e.getWhoClicked().getInventory().setItemInMainHand(ItemUtil.createItem(itemInMainHand, e.getWhoClicked().getInventory().getItemInMainHand().getItemMeta().isUnbreakable(), flags, true));
                        p.updateInventory();
                        mainGUIScene(p);
                    }
                }
            }
        }
    }

    /**
     * Closing the window while a shulker box is being filled gives the items back.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        // The close is matched by title, like clicks. This handler also runs when the click
        // handler itself closes the window.
        if (e.getView().getTitle().equalsIgnoreCase("NBT Editor")) {
            // Loads the closing player's own state, so the give-back reads that player's scene and
            // items.
            loadEditor((Player) e.getPlayer(), e.getInventory());
            giveBackShulkerItems((Player) e.getPlayer());
        }
    }

    /**
     * A chat message from the player whose submit is pending cancels it, since the submit itself is
     * a command and not a chat message. This runs off the main thread and only clears the flag.
     */
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        // Chat from any other player, or when no submit is awaited, is left alone.
        if (Main.submitReady && player.getUniqueId().equals(Main.submitPlayer)) {
            player.sendMessage(Main.PREFIX + "Enter cancelled");
            Main.submitReady = false;
        }
    }

}
