package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Replacement for the WorldGuard plug-in (not the real one); its regions are in
 * WorldGuard.getInstance().
 */
public class WorldGuardPlugin extends JavaPlugin {
    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer(player.getUniqueId());
    }
}
