/*
 * Picks a data class from the ending of the material's name; unlike the game, printed bed data
 * leaves out the occupied property, and glass pane data prints a faces list where the game prints
 * north, east, south, west and waterlogged as separate properties.
 */
package org.bukkit.craftbukkit.standin;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Bed;
import org.bukkit.block.data.type.GlassPane;

/**
 * Stand-in server's block data: plain, or Bed, Directional or GlassPane data where the material
 * has it. Prints as the game does, e.g. minecraft:red_bed[facing=north,part=foot].
 */
public class StandInBlockData implements BlockData {
    private final Material material;

    StandInBlockData(Material material) {
        this.material = material;
    }

    public static BlockData create(Material material) {
        String name = material.name();
        if (name.endsWith("_BED")) {
            return new BedData(material);
        } else if (name.endsWith("GLASS_PANE")) {
            return new GlassPaneData(material);
        } else if (name.endsWith("GLAZED_TERRACOTTA") || name.endsWith("SHULKER_BOX")) {
            return new DirectionalData(material);
        }
        return new StandInBlockData(material);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public BlockData clone() {
        return new StandInBlockData(material);
    }

    String properties() {
        return "";
    }

    @Override
    public String toString() {
        String properties = properties();
        return "minecraft:" + material.name().toLowerCase(Locale.ROOT)
                + (properties.isEmpty() ? "" : '[' + properties + ']');
    }

    private static class DirectionalData extends StandInBlockData implements Directional {
        private BlockFace facing = BlockFace.NORTH;

        DirectionalData(Material material) {
            super(material);
        }

        @Override
        public BlockFace getFacing() {
            return facing;
        }

        @Override
        public void setFacing(BlockFace facing) {
            this.facing = facing;
        }

        @Override
        public DirectionalData clone() {
            DirectionalData copy = (DirectionalData) create(getMaterial());
            copy.facing = facing;
            return copy;
        }

        @Override
        String properties() {
            return "facing=" + facing.name().toLowerCase(Locale.ROOT);
        }
    }

    private static final class BedData extends DirectionalData implements Bed {
        private Part part = Part.FOOT;

        BedData(Material material) {
            super(material);
        }

        @Override
        public Part getPart() {
            return part;
        }

        @Override
        public void setPart(Part part) {
            this.part = part;
        }

        @Override
        public BedData clone() {
            BedData copy = (BedData) super.clone();
            copy.part = part;
            return copy;
        }

        @Override
        String properties() {
            return super.properties() + ",part=" + part.name().toLowerCase(Locale.ROOT);
        }
    }

    private static final class GlassPaneData extends StandInBlockData implements GlassPane {
        private final Set<BlockFace> faces = EnumSet.noneOf(BlockFace.class);

        GlassPaneData(Material material) {
            super(material);
        }

        @Override
        public Set<BlockFace> getFaces() {
            return EnumSet.copyOf(faces);
        }

        @Override
        public void setFace(BlockFace face, boolean has) {
            if (has) {
                faces.add(face);
            } else {
                faces.remove(face);
            }
        }

        @Override
        public GlassPaneData clone() {
            GlassPaneData copy = new GlassPaneData(getMaterial());
            copy.faces.addAll(faces);
            return copy;
        }

        @Override
        String properties() {
            return "faces=" + faces.toString().toLowerCase(Locale.ROOT).replace(" ", "");
        }
    }
}
