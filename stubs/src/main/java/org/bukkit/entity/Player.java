// Stand-in for org.bukkit.entity.Player (Spigot API 1.16.3).
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    void updateInventory();

    Spigot spigot();

    /** Spigot's extra calls; the server's player overrides them. */
    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
