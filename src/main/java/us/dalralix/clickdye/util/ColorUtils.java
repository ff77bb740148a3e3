/*
 * Pairs each DyeColor with a chat color and with the item material for that dye. Both maps are
 * filled in the static block, and class loading fails if any color is missing or added twice.
 * Materials are chosen by name through Utils.firstOf, so one table works whichever of the listed
 * names the server defines. Lookups go forward by dye, or from material back to dye through the
 * bimap's inverse.
 */
package us.dalralix.clickdye.util;

import com.google.common.collect.EnumBiMap;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;

/**
 * Holds data on matching bukkit colors with minecraft blocks and items.
 *
 */
public final class ColorUtils {
	private static final EnumMap<DyeColor, ChatColor> dyeMap = new EnumMap<>(DyeColor.class);
	/**
	 * A bimap, so each material belongs to just one dye and getDyeByMat can reverse the lookup
	 * without a second table.
	 */
	private static final EnumBiMap<DyeColor, Material> dyeMaterials = EnumBiMap.create(DyeColor.class, Material.class);

	private static <K, V> void tryPut(Map<K, V> map, K k, V v) {
		// Rejects null and repeated keys, so a slip in the tables stops class loading instead of
		// silently overwriting an earlier entry.
		if (k == null)
			throw new IllegalArgumentException("Key cannot be null");
		if (map.containsKey(k))
			throw new IllegalArgumentException("Key " + k + " already has a value");
		map.put(k, v);
	}

	private static <T extends Enum<T>> void checkAllEnumConstantsPresent(T[] constants, Set<T> set) {
		// Scans the constants only when the size check or a null key signals a gap, then reports
		// the first constant absent from the set.
		if (set.size() != constants.length || set.contains(null))
			for (T constant : constants)
				if (!set.contains(constant))
					throw new IllegalArgumentException("Missing constant: " + constant);
	}

	static {
		//Map chatcolors to dyecolors
		tryPut(dyeMap, DyeColor.BLACK, ChatColor.BLACK);
		tryPut(dyeMap, DyeColor.BLUE, ChatColor.BLUE);
		tryPut(dyeMap, DyeColor.BROWN, ChatColor.DARK_RED);
		tryPut(dyeMap, DyeColor.CYAN, ChatColor.DARK_AQUA);
		tryPut(dyeMap, DyeColor.GRAY, ChatColor.DARK_GRAY);
		tryPut(dyeMap, DyeColor.GREEN, ChatColor.DARK_GREEN);
		tryPut(dyeMap, DyeColor.LIGHT_BLUE, ChatColor.AQUA);
		tryPut(dyeMap, DyeColor.LIME, ChatColor.GREEN);
		tryPut(dyeMap, DyeColor.MAGENTA, ChatColor.LIGHT_PURPLE);
		tryPut(dyeMap, DyeColor.ORANGE, ChatColor.GOLD);
		// PINK shares LIGHT_PURPLE with MAGENTA. This is allowed because dyeMap is a plain
		// EnumMap, not a bimap.
		tryPut(dyeMap, DyeColor.PINK, ChatColor.LIGHT_PURPLE);
		tryPut(dyeMap, DyeColor.PURPLE, ChatColor.DARK_PURPLE);
		tryPut(dyeMap, DyeColor.RED, ChatColor.RED);
		tryPut(dyeMap, DyeColor.LIGHT_GRAY, ChatColor.GRAY);
		tryPut(dyeMap, DyeColor.WHITE, ChatColor.WHITE);
		tryPut(dyeMap, DyeColor.YELLOW, ChatColor.YELLOW);

		checkAllEnumConstantsPresent(DyeColor.values(), dyeMap.keySet());

		// map dye colors to dye materials

		tryPut(dyeMaterials, DyeColor.BLACK, Utils.firstOf(Material.class, "BLACK_DYE", "INK_SAC"));
		// firstOf returns the first listed name that the server's Material enum has, for example
		// BLACK_DYE where it exists and otherwise INK_SAC. It throws if none exists.
		tryPut(dyeMaterials, DyeColor.BLUE, Utils.firstOf(Material.class, "BLUE_DYE", "LAPIS_LAZULI"));
		tryPut(dyeMaterials, DyeColor.BROWN, Utils.firstOf(Material.class, "BROWN_DYE", "COCOA_BEANS"));
		tryPut(dyeMaterials, DyeColor.CYAN, Material.CYAN_DYE);
		tryPut(dyeMaterials, DyeColor.GRAY, Material.GRAY_DYE);
		tryPut(dyeMaterials, DyeColor.GREEN, Utils.firstOf(Material.class, "CACTUS_GREEN", "GREEN_DYE"));
		tryPut(dyeMaterials, DyeColor.LIGHT_BLUE, Material.LIGHT_BLUE_DYE);
		tryPut(dyeMaterials, DyeColor.LIME, Material.LIME_DYE);
		tryPut(dyeMaterials, DyeColor.MAGENTA, Material.MAGENTA_DYE);
		tryPut(dyeMaterials, DyeColor.ORANGE, Material.ORANGE_DYE);
		tryPut(dyeMaterials, DyeColor.PINK, Material.PINK_DYE);
		tryPut(dyeMaterials, DyeColor.PURPLE, Material.PURPLE_DYE);
		tryPut(dyeMaterials, DyeColor.RED, Utils.firstOf(Material.class, "ROSE_RED", "RED_DYE"));
		tryPut(dyeMaterials, DyeColor.LIGHT_GRAY, Material.LIGHT_GRAY_DYE);
		// White maps to white dye, or to bone meal on servers that have no white dye item.
		tryPut(dyeMaterials, DyeColor.WHITE, Utils.firstOf(Material.class, "WHITE_DYE", "BONE_MEAL"));
		tryPut(dyeMaterials, DyeColor.YELLOW, Utils.firstOf(Material.class, "DANDELION_YELLOW", "YELLOW_DYE"));

		checkAllEnumConstantsPresent(DyeColor.values(), dyeMaterials.keySet());
	}

	public static ChatColor getChatByDye(DyeColor dyeColor) {
		return dyeMap.get(dyeColor);
	}

	public static Material getMatByDye(DyeColor dyeColor) {
		return dyeMaterials.get(dyeColor);
	}

	/**
	 * Checks if a Material is tied to a DyeColor.
	 *
	 * @param mat The material to check
	 * @return True if {@link #getDyeByMat(Material)} finds a DyeColor for it
	 */
	public static boolean isDye(Material mat) {
		return getDyeByMat(mat) != null;
	}

	public static DyeColor getDyeByMat(Material mat) {
		// Returns null for any material not in the table, which is what isDye relies on.
		return dyeMaterials.inverse().get(mat);
	}
}
