/*
 * Classifies materials into colorable block families and dye items, each backed by an immutable
 * enum set built once in the static block. Most families come from scanning every Material name
 * for a suffix, so the sets follow whatever constants the running server defines. Terracotta also
 * drops glazed variants. The dye set lists the same materials ColorUtils maps to dye colors,
 * choosing between names through Utils.firstOf.
 */
package us.dalralix.clickdye.util;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

public enum Materials {
	;
	private static final ImmutableSet<Material> BEDS;
	private static final ImmutableSet<Material> WOOL;
	private static final ImmutableSet<Material> CARPETS;
	private static final ImmutableSet<Material> SHULKER_BOXES;
	private static final ImmutableSet<Material> GLAZED_TERRACOTTAS;
	private static final ImmutableSet<Material> TERRACOTTAS;
	private static final ImmutableSet<Material> STAINED_GLASS;
	private static final ImmutableSet<Material> STAINED_GLASS_PANES;
	private static final ImmutableSet<Material> CONCRETE;
	private static final ImmutableSet<Material> CONCRETE_POWDER;
	private static final ImmutableSet<Material> DYES;


	private static ImmutableSet<Material> allWithSuffix(String suffix) {
		return allWithSuffix(suffix, Material.values());
	}

	/**
	 * Keeps each constant whose name ends with the suffix. The match is on the end of the name, so
	 * _CONCRETE does not pick up WHITE_CONCRETE_POWDER, and no match yields an empty set.
	 */
	private static <E extends Enum<E>> ImmutableSet<E> allWithSuffix(String suffix, E[] constants) {
		List<E> l = new ArrayList<>();
		for (E e : constants) {
			if (e.name().endsWith(suffix)) {
				l.add(e);
			}
		}
		return Sets.immutableEnumSet(l);
	}

	// quality of life methods
	public static boolean isBed(Material mat) {
		return BEDS.contains(mat);
	}

	public static boolean isWool(Material mat) {
		return WOOL.contains(mat);
	}

	public static boolean isCarpet(Material mat) {
		return CARPETS.contains(mat);
	}

	public static boolean isShulkerBox(Material mat) {
		return SHULKER_BOXES.contains(mat);
	}

	public static boolean isGlazedTerracotta(Material mat) {
		return GLAZED_TERRACOTTAS.contains(mat);
	}

	public static boolean isTerracotta(Material mat) {
		return TERRACOTTAS.contains(mat);
	}

	public static boolean isStainedGlass(Material mat) {
		return STAINED_GLASS.contains(mat);
	}

	public static boolean isStainedGlassPane(Material mat) {
		return STAINED_GLASS_PANES.contains(mat);
	}

	public static boolean isConcrete(Material mat) {
		return CONCRETE.contains(mat);
	}
	
	public static boolean isConcretePowder(Material mat) {
		return CONCRETE_POWDER.contains(mat);
	}
	
	public static boolean isDye(Material mat) {
		return DYES.contains(mat);
	}

	static {
		// Each firstOf call resolves to whichever listed name exists on this server and throws if
		// none does, which aborts class loading.
		DYES = Sets.immutableEnumSet(
			Utils.firstOf(Material.class, "WHITE_DYE", "BONE_MEAL"),
			Utils.firstOf(Material.class, "CACTUS_GREEN", "GREEN_DYE"),
			Utils.firstOf(Material.class, "BROWN_DYE", "COCOA_BEANS"),
			Material.CYAN_DYE,
			Utils.firstOf(Material.class, "DANDELION_YELLOW", "YELLOW_DYE"),
			Material.GRAY_DYE,
			Utils.firstOf(Material.class, "BLACK_DYE", "INK_SAC"),
			Utils.firstOf(Material.class, "BLUE_DYE", "LAPIS_LAZULI"),
			Material.LIGHT_BLUE_DYE,
			Material.LIGHT_GRAY_DYE,
			Material.LIME_DYE,
			Material.MAGENTA_DYE,
			Material.ORANGE_DYE,
			Material.PINK_DYE,
			Material.PURPLE_DYE,
			Utils.firstOf(Material.class, "ROSE_RED", "RED_DYE")
		);
		
		BEDS = allWithSuffix("_BED");
		WOOL = allWithSuffix("_WOOL");
		CARPETS = allWithSuffix("_CARPET");
		SHULKER_BOXES = allWithSuffix("_SHULKER_BOX");
		// Glazed names such as WHITE_GLAZED_TERRACOTTA also end in _TERRACOTTA, which is why the
		// terracotta set below filters them out. The uncolored TERRACOTTA lacks the leading
		// underscore and lands in neither set.
		GLAZED_TERRACOTTAS = allWithSuffix("_GLAZED_TERRACOTTA");

		// Terracotta, excluding glazed terracotta
		TERRACOTTAS = Arrays.stream(Material.values())
			.filter(m -> m.name().endsWith("_TERRACOTTA"))
			.filter(m -> !m.name().contains("GLAZED"))
			.collect(Sets.toImmutableEnumSet());

		STAINED_GLASS = allWithSuffix("_STAINED_GLASS");
		// Pane names end in _STAINED_GLASS_PANE, not _STAINED_GLASS, so the two glass sets do not
		// overlap.
		STAINED_GLASS_PANES = allWithSuffix("_STAINED_GLASS_PANE");
		
		CONCRETE = allWithSuffix("_CONCRETE");
		CONCRETE_POWDER = allWithSuffix("_CONCRETE_POWDER");
	}
}
