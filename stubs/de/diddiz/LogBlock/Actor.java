package de.diddiz.LogBlock;

import org.bukkit.entity.Player;

/**
 * Replacement for LogBlock's Actor: who made a logged change.
 */
public class Actor {
    private final String name;

    public Actor(String name) {
        this.name = name;
    }

    public static Actor actorFromEntity(Player player) {
        return new Actor(player.getName());
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
