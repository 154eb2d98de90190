package ru.Melbera.NBTEditor;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Melbera.NBTEditor.command.NBTEditorExecutor;
import ru.Melbera.NBTEditor.command.NBTEditorTabCompleter;

/**
 * Plugin entry point. It also holds the server-wide GUI-to-command hand-off state in static
 * fields.
 */
public class Main extends JavaPlugin {
    public void onEnable() {
        // Set first, so that instance() returns this plugin to anything the rest of onEnable
        // triggers. Before onEnable runs it returns null.
        plugin = this;
        getLogger().info("NBTEditor is enable");
        getCommand("nbteditor").setExecutor(new NBTEditorExecutor());
        getCommand("nbteditor").setTabCompleter(new NBTEditorTabCompleter());
        Bukkit.getPluginManager().registerEvents(new GUI(), this);
    }

    public void onDisable() {
        getLogger().info("NBTEditor is disable");
    }

    private static Main plugin;
    public static Main instance(){
        return plugin;
    }

    public static String PREFIX = ChatColor.GRAY + "[" + org.bukkit.ChatColor.GOLD + "NBTEditor" + ChatColor.GRAY + "] ";

    /**
     * Input the GUI leaves pending for "/nbteditor submit". It is one static set for the whole
     * server, for the player the GUI last asked, submitPlayer. The chat thread reads and clears it.
     */
    public static volatile boolean submitReady;
    public static volatile UUID submitPlayer;
    public static String submitType = "";
    public static String submitAction = "";
    public static Enchantment enchToAdd;


}
