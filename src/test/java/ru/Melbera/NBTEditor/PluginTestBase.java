package ru.Melbera.NBTEditor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;

/**
 * Starts the plug-in as the server does (plugin.yml, Main, onEnable) on the stand-in server, and
 * lets a test act as its one player through console lines.
 */
abstract class PluginTestBase {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    StandInServer server;

    @BeforeEach
    void startPlugin() throws Exception {
        // The editor's state is static, so every test starts from no scene and nothing pending.
        GUI.scene = "";
        Main.submitReady = false;
        Main.submitType = "";
        Main.submitAction = "";
        server = StandInServer.start(getClass().getClassLoader(), new PrintStream(output, true, "UTF-8"));
    }

    /** What was printed since the last run, then runs the lines and returns what they printed. */
    String printed() {
        try {
            return output.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    String run(String... lines) {
        output.reset();
        for (String line : lines) server.handle(line);
        return printed();
    }

    ItemStack hand() {
        return server.player.getInventory().getItemInMainHand();
    }

    ItemMeta meta() {
        return hand().getItemMeta();
    }

    /** A slot of the open window. */
    ItemStack slot(int index) {
        return server.player.getOpenView().getTopInventory().getItem(index);
    }
}
