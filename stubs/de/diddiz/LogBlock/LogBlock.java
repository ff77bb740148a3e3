package de.diddiz.LogBlock;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Replacement for the LogBlock plug-in (not the real one): its consumer keeps the queued block
 * changes in memory.
 */
public class LogBlock extends JavaPlugin {
    private static LogBlock instance;
    private Consumer consumer;

    @Override
    public void onEnable() {
        instance = this;
        consumer = new Consumer();
    }

    public static LogBlock getInstance() {
        return instance;
    }

    public Consumer getConsumer() {
        return consumer;
    }
}
