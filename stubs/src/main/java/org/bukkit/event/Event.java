// Stand-in for org.bukkit.event.Event (Bukkit API 1.16.3).
package org.bukkit.event;

public abstract class Event {
}
