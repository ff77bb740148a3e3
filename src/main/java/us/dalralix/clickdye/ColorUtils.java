/*
 * Maps each dye color to a chat formatting color, built once in a static EnumMap and read by
 * getChatByDye.
 */
package us.dalralix.clickdye;

import java.util.EnumMap;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;

public final class ColorUtils {

	private static final EnumMap<DyeColor, ChatColor> dyeMap;
	
	static {
		dyeMap = new EnumMap<>(DyeColor.class);
		dyeMap.put(DyeColor.BLACK, ChatColor.BLACK);
		dyeMap.put(DyeColor.BLUE, ChatColor.BLUE);
		// Chat colors have no brown, so brown is shown as DARK_RED.
		dyeMap.put(DyeColor.BROWN, ChatColor.DARK_RED);
		dyeMap.put(DyeColor.CYAN, ChatColor.DARK_AQUA);
		dyeMap.put(DyeColor.GRAY, ChatColor.DARK_GRAY);
		dyeMap.put(DyeColor.LIGHT_GRAY, ChatColor.GRAY);
		dyeMap.put(DyeColor.GREEN, ChatColor.DARK_GREEN);
		dyeMap.put(DyeColor.LIME, ChatColor.GREEN);
		dyeMap.put(DyeColor.LIGHT_BLUE, ChatColor.AQUA);
		dyeMap.put(DyeColor.MAGENTA, ChatColor.LIGHT_PURPLE);
		dyeMap.put(DyeColor.PURPLE, ChatColor.DARK_PURPLE);
		// MAGENTA and PINK both map to LIGHT_PURPLE, so the mapping cannot be inverted uniquely.
		dyeMap.put(DyeColor.PINK, ChatColor.LIGHT_PURPLE);
		dyeMap.put(DyeColor.RED, ChatColor.RED);
		dyeMap.put(DyeColor.ORANGE, ChatColor.GOLD);
		dyeMap.put(DyeColor.YELLOW, ChatColor.YELLOW);
		dyeMap.put(DyeColor.WHITE, ChatColor.WHITE);
	}
	
	/**
	 * Returns null for any key without an entry.
	 */
	public static ChatColor getChatByDye(final DyeColor dyeColor) {
		return dyeMap.get(dyeColor);
	}
	
}
