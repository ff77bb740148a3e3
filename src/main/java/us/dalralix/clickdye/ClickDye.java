/*
 * Plugin entry point that builds the dyeing machinery at enable time and wires it into the server.
 * init creates the DyeManager from material-name families, the DyeEffect, the BedDyer and the
 * InteractListener. It then parses the configuration and hooks optional block-logging and
 * protection plugins into the listener, before registering the listener and the paintbrush
 * command. The parsed Configuration lives in one ConfigContainer shared by the listener, the
 * effect and the command, so a dyereload swaps it for all of them at once.
 */
package us.dalralix.clickdye;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import de.diddiz.LogBlock.LogBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import us.dalralix.clickdye.api.DyeEffect;
import us.dalralix.clickdye.api.DyeManager;
import us.dalralix.clickdye.api.external.BlockLogger;
import us.dalralix.clickdye.api.external.CompoundProtectionService;
import us.dalralix.clickdye.api.external.ProtectionService;
import us.dalralix.clickdye.command.CommandPaintbrush;
import us.dalralix.clickdye.config.ConfigContainer;
import us.dalralix.clickdye.config.Configuration;
import us.dalralix.clickdye.config.ConfigurationParser;
import us.dalralix.clickdye.external.logging.LogBlockLoggerImpl;
import us.dalralix.clickdye.external.protection.WorldGuardProtectionImpl;
import us.dalralix.clickdye.util.BlockLoggers;
import us.dalralix.clickdye.util.ColorUtils;
import us.dalralix.clickdye.util.Materials;
import us.dalralix.clickdye.util.ReflectionUtils;
import us.dalralix.clickdye.util.Utils;

public final class ClickDye extends JavaPlugin {
    /**
     * Marks logging as off. hookExternal compares the listener's logger to it by reference to
     * decide whether logging still has to be switched off.
     */
    private static final BlockLogger BLOCK_LOGGER_DEFAULT = BlockLoggers.NO_OP_BLOCKLOGGER;
    /**
     * Set by the first instance that initializes and never cleared here, so a later init on
     * another instance finds it set and skips all setup.
     */
    private static ClickDye instance;
    private Logger log;
    private InteractListener listener;
    private final ConfigContainer configContainer = new ConfigContainer();

    @Override
    public void onEnable() {
        // Any exception from init, such as a missing material in getStandardDyeManager, ends in a
        // stack trace, a severe log line and disablePlugin.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            getLogger().severe("Encountered an error while enabling " + getName() + ' ' + getDescription().getVersion() + ". Disabling.");
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    private void init() {
        log = getLogger();
        if (instance == null) {
            instance = this;
            saveDefaultConfig();
            addNewDefaults();
            DyeManager dyeManager = getStandardDyeManager();
            DyeEffect dyeEffect = new DyeEffectImpl(this.configContainer);
            // The listener must exist before loadConfiguration, since parseConfig rejects a null
            // listener and hookExternal sets the logger and protection on it.
            listener = new InteractListener(dyeManager, configContainer, new BedDyer(dyeManager, dyeEffect), dyeEffect);
            loadConfiguration();
            Utils.loadClass(ReflectionUtils.class, ColorUtils.class, Materials.class); // load utility classes at startup
            getCommand("paintbrush").setExecutor(new CommandPaintbrush(configContainer));
            // Events are registered last, so no interaction reaches the listener before its
            // configuration, logger and protection are set.
            getServer().getPluginManager().registerEvents(listener, this);
        } else {
            log.severe("It looks like ClickDye has already been loaded! It's highly recommended to restart the server.");
        }
    }

    private void loadConfiguration() {
        Configuration config = parseConfig();
        hookExternal(config);
        this.configContainer.set(config);
    }

    /**
     * Compares the full nested key sets of the file and the bundled defaults. Any difference,
     * including a key only the file has, triggers copyDefaults and a save; copyDefaults only adds
     * missing default keys, so existing user values stay.
     */
    private void addNewDefaults(){
        if(!keysMatchDefault(getConfig())) {
            log.warning("Configuration has changed, adding new options.");
            getConfig().options().copyDefaults(true); // add new options
            saveConfig();
        }
    }

    private static boolean keysMatchDefault(FileConfiguration configuration){
        return configuration.getKeys(true).equals(configuration.getDefaults().getKeys(true));
    }

    private Configuration parseConfig() throws IllegalStateException {
        if (listener == null) {
            throw new IllegalStateException("Listener has not been initialized yet!");
        }
        ConfigurationParser cp = new ConfigurationParser(this);
        return cp.parse();
    }


    /**
     * Runs on every load and reload. With logging on, whatever findBlockLogger returns, including
     * null when nothing was found, replaces the listener's logger. With logging off, the listener
     * is reset to the no-op default only if it holds something else, so the message appears once.
     * Protection is rebuilt each time.
     */
    private void hookExternal(Configuration configNew) {
        if (configNew.isLoggingEnabled()) {
            log.info("Looking for block logging plugin...");
            BlockLogger blockLogger = findBlockLogger();
            if (blockLogger == null) {
                log.warning("Block logging is enabled but no logging plugin was found.");
            } else {
                log.info("Hooked " + blockLogger.getName() + ' ' + blockLogger.getVersion() + " for logging.");
            }
            listener.setBlockLogger(blockLogger);
        } else {
            if(listener.getBlockLogger() != BLOCK_LOGGER_DEFAULT){
                log.info("Disabling block logging.");
                listener.setBlockLogger(BLOCK_LOGGER_DEFAULT);
            }
        }
        ProtectionService protMgr = buildProtectionManager(configNew);
        listener.setProtection(protMgr);
    }

    /**
     * Holds WorldGuard only when the config enables it and the plugin is present. Otherwise the
     * compound has no services and its canBuild allows every location.
     */
    private CompoundProtectionService buildProtectionManager(Configuration conf) {
        List<ProtectionService> pServices = new ArrayList<>();
        if (conf.isWorldGuardEnabled()) {
            log.info("Looking for protection plugin...");
            WorldGuardPlugin wg = getWorldGuard();
            if (wg == null) {
                log.warning("WorldGuard support is enabled but WorldGuard could not be found.");
            } else {
                WorldGuardProtectionImpl wgProt = new WorldGuardProtectionImpl(wg);
                pServices.add(wgProt);
                log.info("Hooked " + wgProt.getName() + ' ' + wgProt.getVersion() + " for protection.");
            }
        }
        return new CompoundProtectionServiceImpl(pServices);
    }

    /**
     * Handles only dyereload, yet returns true for every command routed here, so Bukkit never
     * sends a usage message.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if ("dyereload".equalsIgnoreCase(command.getName())) {
            loadConfiguration();
            sender.sendMessage(ChatColor.GREEN + "Configuration reloaded.");
        }
        return true;
    }

    /**
     * Needs both an enabled plugin named LogBlock and the expected LogBlock class. A same-named
     * plugin lacking that class gets a warning, and every other case returns null without a
     * message.
     */
    private BlockLogger findBlockLogger() {
        PluginManager pm = getServer().getPluginManager();
        Plugin pluginLb = pm.getPlugin("LogBlock");
        boolean wrongLb = false;
        if (pluginLb != null && pluginLb.isEnabled()) {
            if (Utils.classExists("de.diddiz.LogBlock.LogBlock")) {
                return new LogBlockLoggerImpl(LogBlock.getInstance().getConsumer());
            } else {
                wrongLb = true;
            }
        }
        if (wrongLb) {
            log.warning("Could not hook LogBlock because your version is a completely different plugin than the one that is supported," +
                    " it simply shares the same name. You can download the LogBlock plugin that ClickDye supports at https://dev.bukkit.org/projects/logblock");
        }
        return null;
    }

    private WorldGuardPlugin getWorldGuard() {
        Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
        // Yields null both when no plugin named WorldGuard is loaded and when one exists but is
        // not a WorldGuardPlugin.
        if (!(plugin instanceof WorldGuardPlugin)) {
            return null;
        }
        return (WorldGuardPlugin) plugin;
    }

    public static ClickDye getInstance() {
        return ClickDye.instance;
    }

    BlockLogger getBlockLogger() {
        return listener.getBlockLogger();
    }

    public Configuration getPluginConfiguration() {
        return configContainer.get();
    }

    /**
     * Builds one map per suffix family: the null key holds the family's erased material and each
     * DyeColor the material named color plus suffix, so RED with _BED gives RED_BED. A missing
     * material throws, which stops enabling through the catch in onEnable.
     */
    private static DyeManager getStandardDyeManager() {
        List<Map<DyeColor, Material>> mapList = new ArrayList<>();
        Map<String, Material> suffixMap = getSuffixMap();
        final DyeColor[] dyeColors = DyeColor.values();
        for (Map.Entry<String, Material> entry : suffixMap.entrySet()) {
            Map<DyeColor, Material> innerMap = new HashMap<>();
            innerMap.put(null, entry.getValue());
            String suffix = entry.getKey();
            for (DyeColor dyeColor : dyeColors) {
                String matName = dyeColor.name() + suffix; // WHITE_BED
                Material coloredMat = Material.getMaterial(matName);
                if (coloredMat == null) {
                    throw new IllegalStateException("No such material: " + matName);
                }
                innerMap.put(dyeColor, coloredMat);
            }
            // 17 is the 16 Bukkit dye colors plus the null erase key, so a different DyeColor
            // count fails here instead of yielding a partial family.
            int expectedSize = 17;
            if (innerMap.size() == expectedSize) { // sanity check
                mapList.add(innerMap);
            } else {
                throw new IllegalStateException("Expected " + expectedSize + " entries in " + suffix + " map but there are " + innerMap.size());
            }
        }
        return DyeManagerImpl.create(mapList);
    }

    /**
     * Maps each material-name suffix to the material a block takes when erased. For wool, carpet,
     * concrete, concrete powder, glazed terracotta and beds this is the white variant, so erasing
     * equals dyeing white. Stained glass, panes, shulker boxes and terracotta fall back to their
     * uncolored base.
     */
    private static Map<String, Material> getSuffixMap() {
        Map<String, Material> suffixMap = new HashMap<>();
        suffixMap.put("_WOOL", Material.WHITE_WOOL);
        suffixMap.put("_CARPET", Material.WHITE_CARPET);
        suffixMap.put("_STAINED_GLASS", Material.GLASS);
        suffixMap.put("_STAINED_GLASS_PANE", Material.GLASS_PANE);
        suffixMap.put("_CONCRETE", Material.WHITE_CONCRETE);
        suffixMap.put("_CONCRETE_POWDER", Material.WHITE_CONCRETE_POWDER);
        suffixMap.put("_SHULKER_BOX", Material.SHULKER_BOX);
        suffixMap.put("_TERRACOTTA", Material.TERRACOTTA);
        suffixMap.put("_GLAZED_TERRACOTTA", Material.WHITE_GLAZED_TERRACOTTA);
        suffixMap.put("_BED", Material.WHITE_BED);
        return suffixMap;
    }
}
