// Stand-in for org.bukkit.entity.Entity (Bukkit API 1.16.3).
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
    UUID getUniqueId();
}
