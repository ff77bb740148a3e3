package us.dalralix.clickdye.util;

import org.bukkit.DyeColor;

/**
 * The 16 dye colors plus ERASE, which stands for the null (erased) color where a null key is not
 * allowed, as in a Table column.
 */
public enum CDyeColor {
	WHITE(DyeColor.WHITE),
	ORANGE(DyeColor.ORANGE),
	MAGENTA(DyeColor.MAGENTA),
	LIGHT_BLUE(DyeColor.LIGHT_BLUE),
	YELLOW(DyeColor.YELLOW),
	LIME(DyeColor.LIME),
	PINK(DyeColor.PINK),
	GRAY(DyeColor.GRAY),
	LIGHT_GRAY(DyeColor.LIGHT_GRAY),
	CYAN(DyeColor.CYAN),
	PURPLE(DyeColor.PURPLE),
	BLUE(DyeColor.BLUE),
	BROWN(DyeColor.BROWN),
	GREEN(DyeColor.GREEN),
	RED(DyeColor.RED),
	BLACK(DyeColor.BLACK),
	ERASE(null);

	private final DyeColor color;

	CDyeColor(DyeColor color) {
		this.color = color;
	}

	/**
	 * Null for ERASE.
	 */
	public DyeColor getColor() {
		return color;
	}

	/**
	 * A null color gives ERASE.
	 */
	public static CDyeColor fromBukkit(DyeColor color) {
		// This looks up by name, so every DyeColor constant needs a constant of the same name
		// here; an unmatched name throws IllegalArgumentException.
		return color == null ? ERASE : valueOf(color.name());
	}
}
