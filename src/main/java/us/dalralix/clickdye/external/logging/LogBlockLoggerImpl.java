/*
 * Adapts the plugin's BlockLogger interface to LogBlock. Each break, place or replace call turns
 * the Player into a LogBlock Actor and queues the change on the Consumer given at construction.
 * Name, version and plugin lookups go to the running LogBlock instance instead.
 */
package us.dalralix.clickdye.external.logging;

import de.diddiz.LogBlock.Actor;
import de.diddiz.LogBlock.Consumer;
import de.diddiz.LogBlock.LogBlock;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

import us.dalralix.clickdye.api.external.BlockLogger;

public final class LogBlockLoggerImpl implements BlockLogger {
	private Consumer consumer;

	public LogBlockLoggerImpl(Consumer consumer) {
		this.consumer = consumer;
	}

	@Override
	public String getVersion() {
		return LogBlock.getInstance().getDescription().getVersion();
	}

	@Override
	public String getName() {
		return "LogBlock";
	}

	public Consumer getConsumer() {
		return consumer;
	}

	@Override
	public void logBreak(Player p, Location l, BlockData data) {
		consumer.queueBlockBreak(actor(p), l, data);

	}

	@Override
	public void logPlace(Player p, Location l, BlockData data) {
		consumer.queueBlockPlace(actor(p), l, data);

	}

	@Override
	public void logReplace(Player p, Location l, BlockData dataOld, BlockData dataNew) {
		consumer.queueBlockReplace(actor(p), l, dataOld, dataNew);

	}

	/**
	 * All three log methods share this conversion, so every queued record names the player through
	 * the same Actor.
	 */
	private static Actor actor(Player p) {
		return Actor.actorFromEntity(p);
	}

	@Override
	public LogBlock getJavaPlugin() {
		return LogBlock.getInstance();
	}

}
