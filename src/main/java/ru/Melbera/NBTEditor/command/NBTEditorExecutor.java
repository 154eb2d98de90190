/*
 * Runs the /nbteditor command for players. With no arguments it opens the GUI. Otherwise the first
 * word picks a sub-command (flag, ench, name, lore, durability, attribute or submit) that reads or
 * edits the meta of the item in the main hand, writes it back and refreshes the client's
 * inventory. The submit branch applies the input the GUI left in Main's static fields for one
 * player, and it reuses the same parsing and lore helpers as the direct sub-commands. Static lists
 * of lowercase names for enchantments, flags, attributes, operations and slots are built once when
 * the class loads.
 */
package ru.Melbera.NBTEditor.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.Melbera.NBTEditor.GUI;
import ru.Melbera.NBTEditor.Main;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class NBTEditorExecutor implements CommandExecutor {

    // Holds each enchantment's key without its namespace, so a key such as minecraft:sharpness is
    // stored as "sharpness". The list is filled once in the static block below.
    public static final ArrayList<String> ENCHANTMENTS = new ArrayList<>();
    static {
        for (Enchantment e : Enchantment.values()) {
            ENCHANTMENTS.add(e.getKey().getKey());
        }
    }

    // Holds the lowercase ItemFlag names plus "unbreakable". That last entry is not an ItemFlag
    // constant, so the flag sub-command checks for it by name before it calls getFlag.
    public static final ArrayList<String> FLAGS = new ArrayList<>();
    static {
        for (ItemFlag e : ItemFlag.values()) {
            FLAGS.add(e.name().toLowerCase());
        }
        FLAGS.add("unbreakable");
    }

    // Holds the lowercase Attribute enum names, the same form the attribute sub-command
    // upper-cases back to valueOf.
    public static final ArrayList<String> ATTRIBUTES = new ArrayList<>();
    static{
        for(Attribute a : Attribute.values()){
            ATTRIBUTES.add(a.name().toLowerCase());
        }
    }

    // Holds the lowercase operation names, which "attribute add" later turns back into constants
    // with valueOf.
    public static final ArrayList<String> ATTRIBUTE_OPERATIONS = new ArrayList<>();
    static{
        for(AttributeModifier.Operation o : AttributeModifier.Operation.values()){
            ATTRIBUTE_OPERATIONS.add(o.name().toLowerCase());
        }
    }

    // Holds the lowercase EquipmentSlot names, the slot argument form that "attribute add"
    // accepts.
    public static final ArrayList<String> SLOT_TYPES = new ArrayList<>();
    static {
        for(EquipmentSlot s : EquipmentSlot.values()){
            SLOT_TYPES.add(s.name().toLowerCase());
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The permission is checked before the sender type, so a console without the permission
        // still gets the message. Senders that are not players are then ignored.
        if(!sender.hasPermission("NBTEditor.nbteditor")){
            sender.sendMessage(Main.PREFIX + "Insufficient permissions");
            return true;
        }

        if (!(sender instanceof Player)) return true;
        Player p = (Player) sender;

        // With no arguments the GUI opens. Each other branch needs a sub-command word in args[0],
        // matched without regard to case.
        if (args.length == 0) {
            GUI.openGUI(p);
        } else {
            // The flag sub-command has three modes. Two words query one flag, three or more set
            // it, and "flag" alone lists all flags.
            if (args[0].equalsIgnoreCase("flag")) {
                ItemStack item = p.getInventory().getItemInMainHand();
                // An empty main hand shows up as AIR. Each item sub-command rejects it before it
                // touches the meta.
                if(item.getType() == Material.AIR){
                    p.sendMessage(Main.PREFIX + "You have no item in hand");
                    return true;
                }
                ItemMeta meta = item.getItemMeta();
                if (args.length == 2) {
                    if(args[1].equalsIgnoreCase("unbreakable")){
                        if(meta != null)
                            p.sendMessage(Main.PREFIX + getItemName(item) + ": unbreakable: " + meta.isUnbreakable());
                    }else{
                        ItemFlag f = getFlag(args[1]);
                        if (f == null) {
                            p.sendMessage(Main.PREFIX + "Unknown flag: " + args[1]);
                            return true;
                        }
                        if(meta != null)
                            p.sendMessage(Main.PREFIX + getItemName(item) + ": " + f.name().toLowerCase() + ": " + (meta.hasItemFlag(f) ? "true" : "false"));
                    }
                    return true;
                }else if(args.length > 2){
                    // The value accepts true/1 or false/0 in any case, and anything else aborts
                    // before the item changes.
                    boolean value;
                    if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("1")){
                        value = true;
                    }else if(args[2].equalsIgnoreCase("false") || args[2].equalsIgnoreCase("0")){
                        value = false;
                    }else{
                        p.sendMessage(Main.PREFIX + "\u00a7c" + args[2] + " is not valid value");
                        return true;
                    }
                    // "unbreakable" is a meta property and not an ItemFlag, so it is handled on
                    // its own path.
                    if(args[1].equalsIgnoreCase("unbreakable")){
                        // Requests that would change nothing are refused with a message and return
                        // before the meta is written back.
                        if(meta.isUnbreakable()){
                            if(value){
                                p.sendMessage(Main.PREFIX + "\u00a7c" + getItemName(item) + "\u00a7c is already unbreakable");
                                return true;
                            }
                        }else{
                            if(!value){
                                p.sendMessage(Main.PREFIX + "\u00a7c" + getItemName(item) + "\u00a7c is not unbreakable");
                                return true;
                            }
                        }
                        meta.setUnbreakable(value);

                        if(value){
                            p.sendMessage(Main.PREFIX + "Added flag unbreakable to " + getItemName(item));
                        }else{
                            p.sendMessage(Main.PREFIX + "Removed flag unbreakable from " + getItemName(item));
                        }
                    }else{
                        // getFlag returns null for a name that is not an ItemFlag constant. That
                        // case is reported here.
                        ItemFlag f = getFlag(args[1]);
                        if (f == null) {
                            p.sendMessage(Main.PREFIX + "Unknown flag: " + args[1]);
                            return true;
                        }

                        if(value){
                            if(meta != null) {
                                if (meta.hasItemFlag(f)) {
                                    p.sendMessage(Main.PREFIX + "\u00a7c" + getItemName(item) + "\u00a7c already has " + f.name().toLowerCase());
                                    return true;
                                }else{
                                    meta.addItemFlags(f);
                                    p.sendMessage(Main.PREFIX + "Added " + f.name().toLowerCase() + " to " + getItemName(item));
                                }
                            }
                        }else {
                            if(meta != null) {
                                if (!meta.hasItemFlag(f)) {
                                    p.sendMessage(Main.PREFIX + "\u00a7c" + getItemName(item) + " has not " + f.name().toLowerCase());
                                    return true;
                                }else{
                                    meta.removeItemFlags(f);
                                    p.sendMessage(Main.PREFIX + "Removed " + f.name().toLowerCase() + " from " + getItemName(item));
                                }
                            }
                        }
                    }
                    // getItemMeta hands back a copy, so none of the flag changes reach the item
                    // until the meta is set on the stack again.
                    item.setItemMeta(meta);
                    // Resends the inventory so the client sees the changed item at once.
                    p.updateInventory();
                }else{
                    // Reached with only "flag", where it prints the usage and then the item's
                    // current flags.
                    p.sendMessage(Main.PREFIX + "Usage - /" + label + " flag <flag> <true/false>");
                    Set<ItemFlag> flags = null;
                    if(meta != null)
                        flags = meta.getItemFlags();
                    boolean unbreakable = meta.isUnbreakable();
                    // The item counts as having no flags only when the flag set is empty and it is
                    // also not unbreakable.
                    if (flags != null && flags.isEmpty() && !unbreakable) {
                        p.sendMessage(Main.PREFIX + getItemName(item) + "\u00a7c has no item flags");
                        return true;
                    }

                    // Every flag is followed by ", ". For example HIDE_ENCHANTS gives
                    // "hide_enchants, ", and that trailing separator is handled below.
                    StringBuilder b = new StringBuilder();
                    if(flags != null){
                        for (ItemFlag f : flags) {
                            b.append(f.name().toLowerCase());
                            b.append(", ");
                        }
                    }

                    String list = b.toString();
                    // When the item is unbreakable, its word fills the slot after the last ", ",
                    // giving "hide_enchants, unbreakable". Otherwise the last two characters are
                    // cut, leaving "hide_enchants".
                    if (unbreakable) {
                        list += "unbreakable";
                    } else if (!list.isEmpty()) list = list.substring(0, list.length() - 2);
                    p.sendMessage(Main.PREFIX + "Flags of " + getItemName(item) + "\u00a7f: \u00a77" + list);
                }
            }else if(args[0].equalsIgnoreCase("ench")){
                ItemStack item = p.getInventory().getItemInMainHand();
                if(item.getType() == Material.AIR){
                    p.sendMessage(Main.PREFIX + "You have no item in hand");
                    return true;
                }
                ItemMeta meta = item.getItemMeta();
                // "ench" alone prints the count of enchantments on the held item and then one
                // "key: level" line for each.
                if(args.length == 1){
                    if(meta != null) {
                        Map<Enchantment, Integer> ench = meta.getEnchants();
                        p.sendMessage(Main.PREFIX + "Enchantments of " + getItemName(item) + "\u00a7f: " + ench.size());
                        for(Map.Entry<Enchantment, Integer> e : ench.entrySet()){
                            p.sendMessage(e.getKey().getKey().getKey().toLowerCase() + ": " + e.getValue());
                        }
                    }
                    return true;
                }else{
                    // Only keys in the minecraft namespace are looked up. The name is lower-cased
                    // first, so "Sharpness" and "sharpness" both work.
                    Enchantment ench = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(args[1].toLowerCase()));
                    if (ench == null) {
                        p.sendMessage(Main.PREFIX + "Unknown enchantment: " + args[1]);
                        return true;
                    }
                    // With no level given, it shows the current level, which getEnchantLevel
                    // reports as 0 when the enchantment is absent.
                    if(args.length < 3){
                        if(meta != null)
                            p.sendMessage(Main.PREFIX + getItemName(item) + ": " + ench.getKey().getKey().toLowerCase() + "\u00a7f: " + meta.getEnchantLevel(ench));
                        return true;
                    }
                    // parseLine returns -1 for text that is not a number, so "ench sharpness x"
                    // removes the enchantment, just as 0 or a negative level does.
                    int level = parseLine(args[2]);
                    if(meta != null) {
                        if (level <= 0) {
                            meta.removeEnchant(ench);
                            p.sendMessage(Main.PREFIX + "Removed " + ench.getKey().getKey().toLowerCase() + " from " + getItemName(item));
                        } else {
                            // The true argument skips the level limit, so a level such as 10 on
                            // sharpness is stored as given.
                            meta.addEnchant(ench, level, true);
                            p.sendMessage(Main.PREFIX + "Set " + ench.getKey().getKey().toLowerCase() + "\u00a7a level on\u00a7f " + getItemName(item) + "\u00a7a: " + level);
                        }
                    }
                    item.setItemMeta(meta);
                    p.updateInventory();
                }
            }else if(args[0].equalsIgnoreCase("name")){
                ItemStack item = p.getInventory().getItemInMainHand();
                if(item.getType() == Material.AIR){
                    p.sendMessage(Main.PREFIX + "You have no item in hand");
                    return true;
                }
                ItemMeta meta = item.getItemMeta();
                // With no text it only shows the current display name. Any text replaces the name.
                if (args.length < 2) {
                    if(meta != null) {
                        if (!meta.hasDisplayName()) {
                            p.sendMessage(Main.PREFIX + "No display name");
                            return true;
                        } else {
                            p.sendMessage(Main.PREFIX + "Display name: " + meta.getDisplayName());
                        }
                    }
                    return true;
                }
                // All words after "name" are joined with single spaces, and &-colour codes are
                // turned into colours.
                String name = join(args, 1);
                if(meta != null){
                    meta.setDisplayName(name);
                }
                item.setItemMeta(meta);
                p.updateInventory();
                p.sendMessage(Main.PREFIX + "Set display name: " + name);
            }else if(args[0].equalsIgnoreCase("lore")){
                ItemStack item = p.getInventory().getItemInMainHand();
                if(item.getType() == Material.AIR){
                    p.sendMessage(Main.PREFIX + "You have no item in hand");
                    return true;
                }
                ItemMeta meta = item.getItemMeta();
                // A bare "lore" prints usage for its three actions. Lore indices are zero-based.
                if(args.length < 2){
                    p.sendMessage(Main.PREFIX + "Add line - /" + label + " lore add <text>");
                    p.sendMessage(Main.PREFIX + "Set line - /" + label + " lore set <index> <text>");
                    p.sendMessage(Main.PREFIX + "Remove line - /" + label + " lore remove <index>");
                    return true;
                }
                if(args[1].equalsIgnoreCase("add")){
                    // With no text after "add", join returns "", so an empty lore line is added
                    // and shown as <empty>.
                    String line = join(args, 2);
                    if(meta != null) {
                        List<String> lore = meta.getLore();
                        // getLore gives null when the item has no lore yet, so a new list is
                        // started here.
                        if(lore == null) lore = new ArrayList<>();
                        lore.add(line);
                        meta.setLore(lore);
                    }
                    item.setItemMeta(meta);
                    p.updateInventory();
                    p.sendMessage(Main.PREFIX + "Added line: " + (line.isEmpty() ? "<empty>" : line));
                    return true;
                }else if(args[1].equalsIgnoreCase("set")){
                    if(args.length < 3){
                        p.sendMessage(Main.PREFIX + "Usage - /" + label + " lore set <index> <text>");
                        return true;
                    }
                    // Non-numeric input gives -1 from parseLine, so it is rejected here together
                    // with real negative numbers.
                    int line = parseLine(args[2]);
                    if(line < 0){
                        p.sendMessage(Main.PREFIX + "Line number must be an unsigned integer!");
                        return true;
                    }
                    List<String> lore = null;
                    String text = join(args, 3);
                    if(meta != null) {
                        lore = meta.getLore();
                        // The line is replaced only when the index is in range. An out-of-range
                        // index is then reported by checkLoreLine, which returns before
                        // setItemMeta, so with 2 lines and index 5 the item stays unchanged.
                        if(lore != null && lore.size() > line)
                            lore.set(line, text);
                        meta.setLore(lore);
                    }
                    if (!checkLoreLine(p, lore, line)) return true;
                    item.setItemMeta(meta);
                    p.updateInventory();
                    p.sendMessage(Main.PREFIX + "Edited line: " + (text.isEmpty() ? "<empty>" : text));
                }else if(args[1].equalsIgnoreCase("remove")){
                    if(args.length < 3){
                        p.sendMessage(Main.PREFIX + "\u00a7cUsage - /" + label + " lore remove <index>");
                        return true;
                    }
                    int line = parseLine(args[2]);
                    if(line < 0){
                        p.sendMessage(Main.PREFIX + "\u00a7cLine number must be an unsigned integer!");
                        return true;
                    }
                    List<String> lore = null;
                    if(meta != null)
                        lore = meta.getLore();
                    // The index is validated before the removal, so lore.remove never sees an
                    // index past the end. Because line is an int, remove(int) drops it by
                    // position.
                    if (!checkLoreLine(p, lore, line)) return true;
                    if(lore != null)
                        lore.remove(line);
                    if(meta != null)
                        meta.setLore(lore);
                    item.setItemMeta(meta);
                    p.updateInventory();
                }
            }else if(args[0].equalsIgnoreCase("durability")){
                ItemStack item = p.getInventory().getItemInMainHand();
                if(item.getType() == Material.AIR){
                    p.sendMessage(Main.PREFIX + "You have no item in hand");
                    return true;
                }
                // setDurability reads the value from args[1] itself and reports any problem.
                setDurability(p, args);
            }else if(args[0].equalsIgnoreCase("attribute")){
                ItemStack item = p.getInventory().getItemInMainHand();
                if(item.getType() == Material.AIR){
                    p.sendMessage(Main.PREFIX + "You have no item in hand");
                    return true;
                }
                // The attribute actions are matched exactly, with case: add, delete and deleteAll.
                // Any other second word falls through with no message.
                if(args.length < 2){
                    p.sendMessage(Main.PREFIX + "Error in arguments");
                    return true;
                }
                // Expects "attribute add <attribute> <amount> <operation> <slot>". A missing word,
                // a bad number or an unknown enum name throws, and the catch turns every such case
                // into one error message.
                if(args[1].equals("add")){
                    try{
                        ItemStack itemInMainHand = p.getInventory().getItemInMainHand();
                        // A fresh random UUID is made for each add, so repeated adds make separate
                        // modifiers. The stack GUI.addAttribute returns is put back in the hand.
                        itemInMainHand = GUI.addAttribute(itemInMainHand, UUID.randomUUID(), Attribute.valueOf(args[2].toUpperCase()), Double.parseDouble(args[3]), AttributeModifier.Operation.valueOf(args[4].toUpperCase()), EquipmentSlot.valueOf(args[5].toUpperCase()), false);
                        p.getInventory().setItemInMainHand(itemInMainHand);
                        p.updateInventory();
                        p.sendMessage(Main.PREFIX + "Added attribute " + args[2]);
                    }catch (Exception e){
                        p.sendMessage(Main.PREFIX + "Error in arguments");
                    }
                    return true;
                }
                if(args[1].equals("delete")){
                    try{
                        ItemStack itemInMainHand = p.getInventory().getItemInMainHand();
                        ItemMeta meta = itemInMainHand.getItemMeta();
                        // This drops every modifier for the named attribute, whatever its slot or
                        // amount.
                        meta.removeAttributeModifier(Attribute.valueOf(args[2].toUpperCase()));
                        itemInMainHand.setItemMeta(meta);
                        p.getInventory().setItemInMainHand(itemInMainHand);
                        p.updateInventory();
                        p.sendMessage(Main.PREFIX + "Removed attribute " + args[2]);
                    }catch (Exception e){
                        p.sendMessage(Main.PREFIX + "Error in arguments");
                    }
                    return true;
                }
                // Clears modifiers for every Attribute constant. Each pass takes a new meta copy
                // and writes it back before the next attribute.
                if(args[1].equals("deleteAll")){
                    ItemStack itemInMainHand = p.getInventory().getItemInMainHand();
                    try{
                        for(Attribute a : Attribute.values()){
                            ItemMeta meta = itemInMainHand.getItemMeta();
                            meta.removeAttributeModifier(a);
                            itemInMainHand.setItemMeta(meta);
                            p.getInventory().setItemInMainHand(itemInMainHand);
                        }
                        p.sendMessage(Main.PREFIX + "Attributes removed");
                    }catch (Exception e){
                        p.sendMessage(Main.PREFIX + "Error in arguments");
                    }
                    return true;
                }
            }else if(args[0].equalsIgnoreCase("submit")){
                ItemStack item = p.getInventory().getItemInMainHand();
                if(item.getType() == Material.AIR){
                    p.sendMessage(Main.PREFIX + "You have no item in hand");
                    return true;
                }
                // Applies whatever the GUI left pending in Main, for the player it asked.
                // submitReady is cleared after success so the same submission cannot be applied
                // twice.
                if(!p.getUniqueId().equals(Main.submitPlayer)){
                    // This catches a player other than the one the GUI last asked, and also a
                    // player when no submission was ever requested.
                    p.sendMessage(Main.PREFIX + "Nothing to submit");
                    return true;
                }
                // Each branch checks submitReady as well as submitType. After a success clears the
                // flag, the same player falls through to the final "Nothing to submit".
                if(Main.submitReady && Main.submitType.equals("name")){
                    ItemMeta meta = item.getItemMeta();
                    // The whole text after "submit" becomes the name, with & colour codes
                    // translated as in the name sub-command.
                    String name = join(args, 1);
                    if(meta != null){
                        meta.setDisplayName(name);
                    }
                    item.setItemMeta(meta);
                    p.updateInventory();
                    p.sendMessage(Main.PREFIX + "Set display name: " + name);
                    Main.submitReady = false;
                }else if(Main.submitReady && Main.submitType.equals("ench")) {
                    ItemMeta meta = item.getItemMeta();
                    // Everything after "submit" is joined and parsed as a single number, so only
                    // one numeric word is expected; anything else leaves the submit pending.
                    int level;
                    try{
                        level = Integer.parseInt(join(args, 1));
                    }catch (NumberFormatException e){
                        p.sendMessage(Main.PREFIX + "Error in arguments");
                        return true;
                    }
                    // A level of 0 or less removes enchToAdd, and anything higher sets it even
                    // above its normal maximum. Text that is not a number was already refused
                    // above and is not treated as a removal.
                    if (level <= 0 && meta != null) {
                        meta.removeEnchant(Main.enchToAdd);
                    } else if(meta != null) {
                        meta.addEnchant(Main.enchToAdd, level, true);
                    }
                    item.setItemMeta(meta);
                    p.updateInventory();
                    p.sendMessage(Main.PREFIX + "Set enchant " + Main.enchToAdd.getKey().getKey().toLowerCase() + " to level: " + level);
                    Main.submitReady = false;
                }else if(Main.submitReady && Main.submitType.equals("lore")) {
                    // submitAction picks the lore action. The argument layout matches "lore
                    // add/set/remove", with "submit" taking the place of "lore <action>".
                    if(Main.submitAction.equals("add")){
                        // The words after "submit" form the new line, so "submit" alone adds an
                        // empty line.
                        String line = join(args, 1);
                        ItemMeta meta = p.getInventory().getItemInMainHand().getItemMeta();
                        if(meta != null) {
                            List<String> lore = meta.getLore();
                            if(lore == null) lore = new ArrayList<>();
                            lore.add(line);
                            meta.setLore(lore);
                        }
                        item.setItemMeta(meta);
                        p.updateInventory();
                        p.sendMessage(Main.PREFIX + "Added line: " + (line.isEmpty() ? "<empty>" : line));
                        Main.submitReady = false;
                        return true;
                    }else if(Main.submitAction.equals("set")){
                        ItemMeta meta = p.getInventory().getItemInMainHand().getItemMeta();
                        // With no index word, parseLine("") gives -1, which is refused below.
                        int line = parseLine(args.length > 1 ? args[1] : "");
                        if(line < 0){
                            p.sendMessage(Main.PREFIX + "Line number must be an unsigned integer!");
                            return true;
                        }
                        List<String> lore = null;
                        String text = join(args, 2);
                        if(meta != null) {
                            lore = meta.getLore();
                            // Unlike the plain "lore set", an index out of range or missing lore
                            // is reported here and returns at once, so checkLoreLine below only
                            // catches the case of no meta.
                            if(lore != null && lore.size() > line)
                                lore.set(line, text);
                            else{
                                p.sendMessage(Main.PREFIX + "No line on this index");
                                return true;
                            }
                            meta.setLore(lore);
                        }
                        if (!checkLoreLine(p, lore, line)) return true;
                        item.setItemMeta(meta);
                        p.updateInventory();
                        p.sendMessage(Main.PREFIX + "Edited line: " + (text.isEmpty() ? "<empty>" : text));
                        Main.submitReady = false;
                        return true;
                    }else if(Main.submitAction.equals("remove")){
                        ItemMeta meta = p.getInventory().getItemInMainHand().getItemMeta();
                        int line = parseLine(args.length > 1 ? args[1] : "");
                        if(line < 0){
                            p.sendMessage(Main.PREFIX + "Line number must be an unsigned integer!");
                            return true;
                        }
                        List<String> lore = null;
                        if(meta != null)
                            lore = meta.getLore();
                        // The range check comes before the removal, and submitReady stays set on
                        // failure so the player can retry.
                        if (!checkLoreLine(p, lore, line)) return true;
                        if(lore != null)
                            lore.remove(line);
                        if(meta != null)
                            meta.setLore(lore);
                        item.setItemMeta(meta);
                        p.updateInventory();
                        Main.submitReady = false;
                        return true;
                    }
                }else if(Main.submitReady && Main.submitType.equals("attribute")){
                    // The arguments are shifted one place left compared with "attribute add".
                    // submitReady is cleared only inside the try after success, so bad input
                    // leaves the submission pending.
                    if(Main.submitAction.equals("add")){
                        ItemStack itemInMainHand = p.getInventory().getItemInMainHand();
                        try{
                            itemInMainHand = GUI.addAttribute(itemInMainHand, UUID.randomUUID(), Attribute.valueOf(args[1].toUpperCase()), Double.parseDouble(args[2]), AttributeModifier.Operation.valueOf(args[3].toUpperCase()), EquipmentSlot.valueOf(args[4].toUpperCase()), false);
                            p.getInventory().setItemInMainHand(itemInMainHand);
                            p.updateInventory();
                            p.sendMessage(Main.PREFIX + "Added attribute " + args[1]);
                            Main.submitReady = false;
                        }catch (Exception e){
                            p.sendMessage(Main.PREFIX + "Error in arguments");
                        }
                    }else if(Main.submitAction.equals("delete")){
                        // Expects only the attribute name in args[1]. It removes all of that
                        // attribute's modifiers and keeps the submission pending if it throws.
                        try{
                            ItemStack itemInMainHand = p.getInventory().getItemInMainHand();
                            ItemMeta meta = itemInMainHand.getItemMeta();
                            meta.removeAttributeModifier(Attribute.valueOf(args[1].toUpperCase()));
                            itemInMainHand.setItemMeta(meta);
                            p.getInventory().setItemInMainHand(itemInMainHand);
                            p.updateInventory();
                            p.sendMessage(Main.PREFIX + "Removed attribute " + args[1]);
                            Main.submitReady = false;
                        }catch (Exception e){
                            p.sendMessage(Main.PREFIX + "Error in arguments");
                        }
                    }
                }else if(Main.submitReady && Main.submitType.equals("durability")){
                    // The value is args[1], as in "durability <remaining>".
                    if(setDurability(p, args)) Main.submitReady = false;
                }else {
                    // Reached when submitReady is false or submitType matches no branch. A lore or
                    // attribute submit with an unknown submitAction instead falls silently to the
                    // return below.
                    p.sendMessage(Main.PREFIX + "Nothing to submit");
                }
            }
        }
        // It always returns true, so Bukkit never prints the plugin.yml usage text for this
        // command.
        return true;
    }

    // Sets the held item's remaining durability to args[1], for "durability" and its submit.
    // Returns false after reporting a missing or non-numeric value.
    private boolean setDurability(Player p, String[] args){
        // Covers both "durability" and "submit" with no value word.
        if(args.length < 2){
            p.sendMessage(Main.PREFIX + "No durability value");
            return false;
        }
        ItemStack itemInMainHand = p.getInventory().getItemInMainHand();
        try{
            // Bukkit's durability value is damage taken, so the remaining amount is subtracted
            // from the maximum. For example, a maximum of 250 and an argument of 200 store a
            // damage of 50. A number outside the short range also throws NumberFormatException.
            itemInMainHand.setDurability((short) (itemInMainHand.getType().getMaxDurability() - Short.parseShort(args[1])));
        }catch (NumberFormatException e){
            p.sendMessage(Main.PREFIX + "\u00a7c" + args[1] + " is not valid value");
            return false;
        }
        p.updateInventory();
        p.sendMessage(Main.PREFIX + "Durability set to " + args[1]);
        return true;
    }

    // Upper-casing lets "hide_enchants" match HIDE_ENCHANTS. The exception valueOf throws for an
    // unknown name becomes null.
    private ItemFlag getFlag(String flag){
        try{
            return ItemFlag.valueOf(flag.toUpperCase());
        }catch (Exception e) {
            return null;
        }
    }

    // Uses -1 to mean not a number. Real negative input also stays negative, so callers treat any
    // value below 0 as invalid, for example "abc" gives -1 and "-3" gives -3.
    private int parseLine(String s){
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // Checks only the upper bound and whether lore exists, and callers must reject negative
    // indices first. With 3 lines, indices 0 to 2 pass and 3 prints "Item's lore has 3 lines".
    private boolean checkLoreLine(Player p, List<String> lore, int line){
        if(lore == null || lore.isEmpty()){
            p.sendMessage(Main.PREFIX + "Your item does not have lore");
            return false;
        }
        int size = lore.size();
        if(line >= size){
            p.sendMessage(Main.PREFIX + "Item's lore has " + size + " lines");
            return false;
        }
        return true;
    }

    // Joins args from start onward with single spaces, and gives "" when start is at or past the
    // end. Then '&' codes are turned into colours, so "&cHi" becomes red "Hi".
    private String join(String[] args, int start) {
        StringBuilder b = new StringBuilder();
        for (int i = start; i < args.length; i++) {
            b.append(args[i]);
            if (i < args.length - 1) b.append(' ');
        }
        return ChatColor.translateAlternateColorCodes('&', b.toString());
    }

    // Prefers the display name. Otherwise the material name is made readable, so DIAMOND_SWORD
    // becomes "Diamond sword". It returns null only when hasItemMeta is true but getItemMeta gives
    // null.
    private static String getItemName(ItemStack item) {
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if(meta != null){
                if (meta.hasDisplayName()) {
                    return meta.getDisplayName();
                } else {
                    String type = item.getType().toString().toLowerCase();
                    type = Character.toUpperCase(type.charAt(0)) + type.substring(1);

                    return type.replace("_", " ");
                }
            }
        } else {
            String type = item.getType().toString().toLowerCase();
            type = Character.toUpperCase(type.charAt(0)) + type.substring(1);

            return type.replace("_", " ");
        }
        return null;
    }
}
