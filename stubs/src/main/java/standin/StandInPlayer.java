// Stand-in server's one player (CraftBukkit's CraftPlayer on a real 1.16.3 server): prints what it is
// sent, holds an inventory and at most one open window, and is an operator until deopped.
package standin;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory();
    private InventoryView openView;
    private boolean op = true;
    private final Player.Spigot spigot = new Player.Spigot() {
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            ClickEvent click = component.getClickEvent();
            server.print(component.toPlainText() + (click == null ? ""
                    : "  [click: " + click.getAction().name().toLowerCase() + " " + click.getValue() + "]"));
        }
    };

    StandInPlayer(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print(message);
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

    @Override
    public void closeInventory() {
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
