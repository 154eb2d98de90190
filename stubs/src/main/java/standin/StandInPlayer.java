// Stand-in server's player (CraftBukkit's CraftPlayer on a real 1.16.3 server): prints what it is
// sent, holds an inventory and at most one open window, and is an operator until deopped.
package standin;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final StandInPlayerInventory inventory = new StandInPlayerInventory();
    private InventoryView openView;
    private boolean op = true;
    private final Player.Spigot spigot = new Player.Spigot() {
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            ClickEvent click = component.getClickEvent();
            server.print(label() + component.toPlainText() + (click == null ? ""
                    : "  [click: " + click.getAction().name().toLowerCase() + " " + click.getValue() + "]"));
        }
    };

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Marks what another player than the console's own is sent. */
    private String label() {
        return this == server.player ? "" : "[to " + name + "] ";
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        server.print(label() + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return server.permits(name, op);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The open window, or null. */
    public InventoryView getOpenView() {
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }

            @Override
            public String getTitle() {
                return ((StandInInventory) inventory).getTitle();
            }
        };
        return openView;
    }

    /** As on the server, plugins hear of the close before the window is gone. */
    @Override
    public void closeInventory() {
        if (openView == null) return;
        server.callEvent(new InventoryCloseEvent(this, openView));
        openView = null;
    }

    /** The client sees every change at once here, so there is nothing to resend. */
    @Override
    public void updateInventory() {
    }

    @Override
    public Player.Spigot spigot() {
        return spigot;
    }
}
