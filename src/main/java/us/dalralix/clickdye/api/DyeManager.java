package us.dalralix.clickdye.api;

import com.google.common.collect.ImmutableSet;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Represents an object capable of managing the dye logic of ClickDye.
 *
 */
public interface DyeManager {

    /**
     * Gets a colored version of the provided base material, or the material itself if there is none.
     *
     * @param base the base material
     * @param color the desired color
     * @return the colored variant of the material, or the base material
     */
    Material getColored(Material base, DyeColor color);

    /**
     * Gets a colored version of the provided base block's material, or the base block's material
     * itself if there is none.
     *
     * @param base the base block
     * @param color the desired color
     * @return the colored variant of the block's material, or the base block's material
     */
    default Material getColored(Block base, DyeColor color) {
        // Only the block's type is used, so its block data and state have no effect on the result.
        return getColored(base.getType(), color);
    }

    /**
     * Gets the matching dye color of the provided material.
     *
     * @param material the material
     * @return the dye color matching the provided material, it any
     */
    DyeColor getColorOf(Material material);

    /**
     * Gets the matching dye color of the provided block.
     *
     * @param block the block
     * @return the dye color matching the provided block, it any
     */
    default DyeColor getColorOf(Block block) {
        // Like getColored(Block, DyeColor), this reads only the block's type.
        return getColorOf(block.getType());
    }

    /**
     * Checks whether the supplied material may be colored.
     *
     * @param material the material
     * @return whether the material may be colored
     */
    boolean isDyeable(Material material);

    /**
     * Checks whether the provided block may be colored.
     *
     * @param block the block
     * @return whether the block may be colored
     */
    default boolean isDyeable(Block block) {
        // Dyeability depends only on the block's type, never on its data or state.
        return isDyeable(block.getType());
    }

    /**
     * Gets the supplied material's clear (or stripped) representation, or the material itself if
     * there is none.
     *
     * @param base the material
     * @return the stripped material
     */
    Material getErased(Material base);

    /**
     * Gets the provided block's material's clear (or stripped) variant, or the material itself if
     * there is none.
     *
     * @param base the block
     * @return the stripped material
     */
    default Material getErased(Block base) {
        // Delegates on the block's type, so two blocks of the same type always erase to the same
        // material.
        return getErased(base.getType());
    }

    /**
     * Gets an immutable collection of the materials that may be dyed by ClickDye.
     *
     * @return the immutable {@code Collection} of dyeable materials
     */
    ImmutableSet<Material> getDyeable();

    boolean isErasedUnique(Material material);
}
