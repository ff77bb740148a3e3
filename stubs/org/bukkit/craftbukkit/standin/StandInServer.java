package org.bukkit.craftbukkit.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server, in memory: it loads plug-ins from their plugin.yml, keeps
 * their commands and dispatches command lines. Its package gives the server version
 * ("standin") that ClickDye's ReflectionUtils reads; it has no net.minecraft classes.
 */
public final class StandInServer {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /**
     * Becomes the server Bukkit.getServer() answers.
     */
    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * Loads the plug-in whose plugin.yml is at this class path resource: creates its main class,
     * gives it its data folder (plugins/name) and commands, and enables it.
     */
    public JavaPlugin loadPlugin(String pluginYml) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(pluginYml)) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = Class.forName(description.getMain()).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        for (String name : description.getCommands()) {
            commands.putIfAbsent(name, new Command(name, plugin));
        }
        // Enabled at once, with no onLoad call; Bukkit loads every plug-in before it enables any.
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Runs a command line without its slash; false when no plug-in has the command.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
