package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.standin.StandInServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's JavaPlugin. The StandInServer gives it its description, data folder and
 * logger; its config.yml lives in the data folder, with the bundled config.yml as defaults.
 */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private static final String CONFIG_FILE = "config.yml";
    private StandInServer server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;
    private FileConfiguration config;

    /**
     * Called by the server once, before the plug-in is enabled.
     */
    public final void init(StandInServer server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getName());
    }

    public void onEnable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final StandInServer getServer() {
        return server;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Enabling runs onEnable.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // Disabling runs nothing here, where Bukkit calls onDisable.
            if (enabled) {
                onEnable();
            }
        }
    }

    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /**
     * Copies the bundled config.yml into the data folder unless one is there.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, CONFIG_FILE);
        if (!file.exists()) {
            try (InputStream in = bundledConfig()) {
                Files.createDirectories(dataFolder.toPath());
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Without a bundled config.yml the null stream makes loading fail here, where Bukkit loads
        // the file without defaults.
        config = FileConfiguration.load(new File(dataFolder, CONFIG_FILE), bundledConfig());
    }

    public void saveConfig() {
        // An I/O failure surfaces as UncheckedIOException here, where Bukkit logs it.
        getConfig().save(new File(dataFolder, CONFIG_FILE));
    }

    private InputStream bundledConfig() {
        return getClass().getClassLoader().getResourceAsStream(CONFIG_FILE);
    }
}
