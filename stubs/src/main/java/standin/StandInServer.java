// Stand-in for the Minecraft server (Spigot 1.16.3) that loads a plugin: it reads plugin.yml, creates the
// main class, enables it, calls its event handlers and commands, and lets a player act through console
// lines; another player joins when a line names them. Its console start is main(): java
// standin.StandInServer <plugin jar>, lines on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements PluginManager {
    /** The running server, which the API's static calls reach. */
    public static StandInServer current;

    public final StandInPlayer player = new StandInPlayer(this, "Player");
    /** Players who joined by name, and the one whose console line is being done. */
    private final Map<String, StandInPlayer> others = new HashMap<>();
    private StandInPlayer acting = player;
    public final Logger logger = Logger.getAnonymousLogger();
    private final PrintStream out;
    private final String pluginName;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();
    private Plugin plugin;

    private StandInServer(String pluginName, PrintStream out) {
        this.pluginName = pluginName;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + pluginName + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Loads plugin.yml from the loader, creates the plugin's main class and enables it. */
    @SuppressWarnings("unchecked")
    public static StandInServer start(ClassLoader loader, PrintStream out) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("The plugin has no plugin.yml");
            yml = new Yaml().load(in);
        }
        StandInServer server = new StandInServer(String.valueOf(yml.get("name")), out);
        current = server;
        // Only the command names are read here; Bukkit also registers each command's aliases from
        // plugin.yml.
        for (Object name : ((Map<String, Object>) yml.getOrDefault("commands", Collections.emptyMap())).keySet()) {
            server.commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
        }
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Collections.emptyMap());
        permissions.forEach((name, p) -> server.permissionDefaults.put(name, String.valueOf(p.getOrDefault("default", "op"))));
        server.plugin = (Plugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        server.plugin.onEnable();
        return server;
    }

    public void stop() {
        // Only onDisable is called, and the handlers stay registered; Bukkit also unregisters the
        // plugin's listeners when it disables it.
        plugin.onDisable();
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** A permission's plugin.yml default decides; undeclared ones belong to operators. */
    boolean permits(String permission, boolean op) {
        String def = permissionDefaults.getOrDefault(permission, "op");
        // Only the exact values true, op and not op grant here, and any other value denies; Bukkit
        // also accepts aliases such as notop, !op and isop, ignoring case and spaces.
        return def.equals("true") || def.equals(op ? "op" : "not op");
    }

    /** Prints a line as the console shows it, without colour codes. */
    void print(String line) {
        out.println(line.replaceAll("\u00a7[0-9a-fk-or]", ""));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are found here; Bukkit also finds the
        // listener class's own non-public handler methods.
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                handlers.add(new SimpleEntry<>(m, listener));
            }
        }
    }

    /** Calls every handler of the event's type; one that throws is reported and the rest still run. */
    public <T extends Event> T callEvent(T event) {
        // Handlers run in registration order here; Bukkit runs them by their EventHandler
        // priority, which this annotation lacks.
        for (Map.Entry<Method, Listener> h : handlers) {
            if (!h.getKey().getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.getKey().invoke(h.getValue(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                print("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to " + pluginName + ": " + cause);
            }
        }
        return event;
    }

    /**
     * One console line: "/command ...", "tab /command ...", "hand [material [amount]]", "give slot
     * material [amount]", "click slot", "inv slot [shift]", "put slot material [amount]", "close",
     * "chat text", "show", "deop" or "as name line".
     */
    public void handle(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (line.startsWith("/")) command(line, false);
            else if (w[0].equals("tab")) command(line.substring(line.indexOf('/')), true);
            else if (w[0].equals("hand")) acting.getInventory().setItemInMainHand(w.length > 1 ? item(w, 1) : null);
            else if (w[0].equals("give")) acting.getInventory().setItem(Integer.parseInt(w[1]), item(w, 2));
            else if (w[0].equals("click")) click(false, Integer.parseInt(w[1]), false);
            else if (w[0].equals("inv")) ownClick(Integer.parseInt(w[1]), w.length > 2 && w[2].equals("shift"));
            else if (w[0].equals("put")) put(Integer.parseInt(w[1]), item(w, 2));
            else if (w[0].equals("close")) acting.closeInventory();
            else if (w[0].equals("chat")) chat(line.trim().substring(4).trim());
            else if (w[0].equals("show")) show();
            else if (w[0].equals("deop")) acting.setOp(false);
            else if (w[0].equals("as")) as(w[1], line.trim().split(" +", 3)[2]);
            else print("Unknown line. Use /command, tab, hand, give, click, inv, put, close, chat, show, deop or as");
        } catch (RuntimeException e) {
            print("Cannot do '" + line + "': " + e);
        }
    }

    /** Does a line as the named player, who joins on first use. */
    private void as(String name, String line) {
        StandInPlayer before = acting;
        acting = others.computeIfAbsent(name, n -> new StandInPlayer(this, n));
        try {
            handle(line);
        } finally {
            acting = before;
        }
    }

    private void command(String commandLine, boolean tab) {
        String[] parts = commandLine.substring(1).split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        PluginCommand command = getCommand(parts[0]);
        if (command == null) {
            acting.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (tab) {
            print(String.valueOf(command.tabComplete(acting, parts[0], args)));
        } else {
            try {
                command.execute(acting, parts[0], args);
            } catch (RuntimeException e) {
                print("[SEVERE] Unhandled exception executing '" + commandLine + "' in plugin " + pluginName + ": " + e);
                acting.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            }
        }
    }

    private static ItemStack item(String[] w, int at) {
        return new ItemStack(Material.valueOf(w[at].toUpperCase()), w.length > at + 1 ? Integer.parseInt(w[at + 1]) : 1);
    }

    /** A click on a slot of the open window, or of the player's own inventory below it. */
    private InventoryClickEvent click(boolean own, int slot, boolean shift) {
        InventoryView view = acting.getOpenView();
        if (view == null) throw new IllegalStateException("no window is open");
        return callEvent(new InventoryClickEvent(acting, view, own ? acting.getInventory() : view.getTopInventory(), slot, shift));
    }

    /** The server moves a shift-clicked item of the player's own into the window's first empty slot. */
    private void ownClick(int slot, boolean shift) {
        Inventory own = acting.getInventory();
        InventoryClickEvent event = click(true, slot, shift);
        if (!shift || event.isCancelled() || own.getItem(slot) == null) return;
        // Here the stack moves only whole, into an empty slot; the server first merges it into
        // matching partial stacks and can move part of it.
        if (event.getView().getTopInventory().addItem(own.getItem(slot)).isEmpty()) own.setItem(slot, null);
    }

    /** The server places the item only when the click that places it is not cancelled. */
    private void put(int slot, ItemStack item) {
        InventoryClickEvent event = click(false, slot, false);
        if (event.isCancelled()) print("The click was cancelled; nothing was placed");
        else event.getView().getTopInventory().setItem(slot, item);
    }

    private void chat(String message) {
        // The handlers run here on the calling thread; Spigot fires this event for player chat off
        // the main server thread.
        Cancellable event = callEvent(new AsyncPlayerChatEvent(acting, message));
        if (!event.isCancelled()) print("<" + acting.getName() + "> " + message);
    }

    private void show() {
        print("Hand: " + describe(acting.getInventory().getItem(0), true));
        InventoryView view = acting.getOpenView();
        if (view != null) {
            print("Window \"" + view.getTitle() + "\":");
            slots((StandInInventory) view.getTopInventory(), 0);
        }
        print("Inventory:");
        slots((StandInInventory) acting.getInventory(), 1);
    }

    private void slots(StandInInventory inventory, int from) {
        for (int i = from; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) print("  " + i + ": " + describe(inventory.getItem(i), false));
        }
    }

    /** The held item shows damage and unbreakable always; other items only when they are set. */
    private static String describe(ItemStack item, boolean full) {
        if (item == null) return "empty";
        StringBuilder b = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (full || item.getDurability() != 0) b.append(", damage ").append(item.getDurability());
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return b.toString();
        if (meta.hasDisplayName()) b.append(", name \"").append(meta.getDisplayName()).append('"');
        if (meta.getLore() != null) b.append(", lore ").append(meta.getLore());
        List<String> enchants = new ArrayList<>();
        meta.getEnchants().forEach((e, level) -> enchants.add(e.getKey().getKey() + " " + level));
        if (!enchants.isEmpty()) b.append(", enchantments ").append(enchants);
        if (!meta.getItemFlags().isEmpty()) b.append(", flags ").append(meta.getItemFlags());
        if (full || meta.isUnbreakable()) b.append(", unbreakable ").append(meta.isUnbreakable());
        if (meta.hasAttributeModifiers()) b.append(", attributes ").append(meta.getAttributeModifiers());
        if (meta instanceof StandInShulkerBoxMeta) {
            StandInInventory box = ((StandInShulkerBoxMeta) meta).getContents();
            List<String> contents = new ArrayList<>();
            for (int i = 0; i < box.getSize(); i++) {
                if (box.getItem(i) != null) contents.add(i + ": " + describe(box.getItem(i), false));
            }
            b.append(", contents ").append(contents);
        }
        return b.toString();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java standin.StandInServer <plugin jar>");
            System.exit(2);
        }
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
        StandInServer server = start(loader, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            server.print("> " + line);
            server.handle(line);
        }
        server.stop();
    }
}
