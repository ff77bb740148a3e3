package us.dalralix.clickdye;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.standin.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Runs ClickDye as the start does: on the stand-in server, after the LogBlock and WorldGuard
 * replacements, from its plugin.yml. Once per test class; each class has a JVM of its own.
 */
final class TestServer {
    /** ClickDye's log, as "LEVEL: message". */
    static final List<String> LOG = new ArrayList<>();
    /**
     * LogManager keeps loggers only weakly. A static reference keeps this logger, and the handler
     * added below, alive.
     */
    private static final Logger LOGGER = Logger.getLogger("ClickDye");
    static StandInServer server;
    static File configFile;

    private TestServer() {
    }

    /** Starts the server; a given config.yml is put in ClickDye's data folder first. */
    static void start(String existingConfig) throws Exception {
        // A fresh temp folder means no config.yml from a former run.
        File plugins = Files.createTempDirectory("plugins").toFile();
        configFile = new File(plugins, "ClickDye/config.yml");
        // The file is written before loadPlugin so ClickDye finds it when it enables.
        if (existingConfig != null) {
            Files.createDirectories(configFile.getParentFile().toPath());
            Files.write(configFile.toPath(), existingConfig.getBytes(StandardCharsets.UTF_8));
        }
        // The handler is attached before the plugins load so the enable messages are captured.
        // start runs once per JVM, so records are not doubled.
        LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                LOG.add(record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        server = new StandInServer(plugins);
        // Same order as the example: the hooked plugins come before ClickDye.
        server.loadPlugin("de/diddiz/LogBlock/plugin.yml");
        server.loadPlugin("com/sk89q/worldguard/bukkit/plugin.yml");
        server.loadPlugin("plugin.yml");
    }

    /** Writes the bundled config.yml with these paths set, then runs /dyereload from the console. */
    static void reload(Object... pathsAndValues) {
        // none.yml is never written, so settings from earlier reloads don't carry over.
        FileConfiguration config = FileConfiguration.load(new File(configFile.getParent(), "none.yml"),
                ClickDye.class.getResourceAsStream("/config.yml"));
        // The arguments alternate path then value. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        // With copyDefaults, save writes every bundled key, not only the ones set here.
        config.options().copyDefaults(true);
        config.save(configFile);
        server.dispatchCommand(server.getConsoleSender(), "dyereload");
    }

    static Player player(World world, String... permissions) {
        Player player = new Player("Alex", new Location(world, 0.5, 65, 3.5));
        for (String permission : permissions) {
            player.addPermission(permission);
        }
        return player;
    }

    /** Sets the block at x, 64, 0. */
    static Block place(World world, int x, Material type) {
        // Tests vary only x. Every block sits at y 64, z 0.
        Block block = world.getBlockAt(x, 64, 0);
        block.setType(type);
        return block;
    }

    static PlayerInteractEvent click(Player player, Action action, Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, block, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        return event;
    }
}
