/*
 * Suggests completions for the NBTEditor command. Senders without the permission get no
 * suggestions. The candidate list is chosen by how many words have been typed and by the first
 * word. For "submit", the choice also depends on the shared Main.submitType and Main.submitAction
 * values. Fixed word lists and NBTEditorExecutor's lists are passed through filter, which keeps
 * the entries that start with the word being typed.
 */
package ru.Melbera.NBTEditor.command;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import ru.Melbera.NBTEditor.Main;

public class NBTEditorTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label,
            String[] args) {

        // Checking the permission first means every position returns an empty list for such
        // senders.
        if (!sender.hasPermission("NBTEditor.nbteditor")) {
            return Lists.newArrayList();
        }

        if (args.length == 1) {
            // For example, typing "lo" gives args {"lo"}, and only "lore" survives the filter.
            return filter(Lists.newArrayList("name", "lore", "ench", "flag", "durability", "attribute", "submit"), args);
        }

        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("lore")) {
                return filter(Lists.newArrayList("add", "set", "remove"), args);
            }

            if (args[0].equalsIgnoreCase("ench")) {
                return filter(NBTEditorExecutor.ENCHANTMENTS, args);
            }

            if (args[0].equalsIgnoreCase("flag")) {
                return filter(NBTEditorExecutor.FLAGS, args);
            }

            if (args[0].equalsIgnoreCase("attribute")) {
                return filter(Lists.newArrayList("add", "delete", "deleteAll"), args);
            }

            // The "submit" suggestions depend on the values of Main.submitType and
            // Main.submitAction at the time of completion, not on what was typed earlier in this
            // line.
            if (args[0].equalsIgnoreCase("submit") && Main.submitType.equals("attribute")) {
                return filter(NBTEditorExecutor.ATTRIBUTES, args);
            }
        }

        // The third word gets suggestions only after "flag" or "attribute"; "submit" gets nothing
        // here.
        if (args.length == 3) {
            if (args[0].equalsIgnoreCase("flag")) {
                return filter(Lists.newArrayList("true", "false"), args);
            }

            if (args[0].equalsIgnoreCase("attribute")) {
                return filter(NBTEditorExecutor.ATTRIBUTES, args);
            }
        }

        if (args.length == 4) {
            // The fourth word is completed only in the submit-attribute-add state; any other first
            // word falls through to the empty list.
            if (args[0].equalsIgnoreCase("submit") && Main.submitType.equals("attribute") && Main.submitAction.equals("add")) {
                return filter(NBTEditorExecutor.ATTRIBUTE_OPERATIONS, args);
            }
        }

        if (args.length == 5) {
            if (args[0].equalsIgnoreCase("submit") && Main.submitType.equals("attribute") && Main.submitAction.equals("add")) {
                return filter(NBTEditorExecutor.SLOT_TYPES, args);
            }

            if (args[0].equalsIgnoreCase("attribute")) {
                return filter(NBTEditorExecutor.ATTRIBUTE_OPERATIONS, args);
            }
        }

        // Six words always get slot types, whatever the first word is or the submit state.
        if (args.length == 6) {
            return filter(NBTEditorExecutor.SLOT_TYPES, args);
        }

        // Any position or first word not matched above, including seven or more words, gets no
        // suggestions.
        return Lists.newArrayList();
    }

    private List<String> filter(ArrayList<String> list, String[] args) {
        // The typed word and each entry are compared in lowercase; entries are returned as stored.
        final String latest = args[args.length - 1].toLowerCase();

        final List<String> result = new ArrayList<>();

        for (final String s : list) {
            // For example, "DU" becomes "du" and matches "durability".
            if (s.toLowerCase().startsWith(latest)) {
                result.add(s);
            }
        }
        return result;
    }
}
