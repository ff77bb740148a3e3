/*
 * Recolors a two-block bed by swapping each half's material for the colored variant the DyeManager
 * returns, while keeping the half's part and facing. setHalfColor is the single-block step and
 * reports the old and new color. setColor and dyeBedBulk each apply it to the given block and then
 * to the block found by getOtherBedHalf. setColor counts the changed halves, while dyeBedBulk also
 * shows the DyeEffect and only touches the other half once the first has actually changed.
 */
package us.dalralix.clickdye;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Bed;

import us.dalralix.clickdye.api.DyeEffect;
import us.dalralix.clickdye.api.DyeManager;
import us.dalralix.clickdye.util.Utils;

/**
 * Helper class to dye beds of all colors.
 */
public final class BedDyer {
    private final DyeManager dm;
    private final DyeEffect effect;
    public BedDyer(DyeManager dm, DyeEffect effect){
        this.dm = Objects.requireNonNull(dm);
        this.effect = Objects.requireNonNull(effect);
    }

    /**
     * Returns how many halves changed, 0 to 2: a red bed dyed red gives 0 and a white bed dyed red
     * gives 2. The other half is processed even when the first half was unchanged.
     */
    public int setColor(Block bed, DyeColor dyeColor, boolean physics){
        int dyed = 0;
        HalfDyeResult resFirst = setHalfColor(bed, dyeColor, physics);
        if(resFirst.isChange()){
            dyed++;
        }
        // The lookup comes after the first half has been rewritten, which still works because
        // setHalfColor copies part and facing into the new data.
        Block halfOther = getOtherBedHalf(bed);
        if(halfOther != null && !halfOther.isEmpty()) {
            HalfDyeResult resSecond = setHalfColor(halfOther, dyeColor, physics);
            if(resSecond.isChange()){
                dyed++;
            }
            // A mismatch is only printed to standard output, after both halves have already been
            // set to the new color.
            if(resFirst.colorOld != resSecond.colorOld){
                System.out.println("Old colors of bed halves do not match: " + resFirst.colorOld + " vs " + resSecond.colorOld);
            }
        }
        return dyed;
    }

    /**
     * When the manager's material for this color equals the current one, returns (old, old)
     * without touching the block. Otherwise it builds fresh data for the new material and copies
     * part and facing into it, because data created from a material alone holds default values and
     * a foot half could otherwise become a head or turn. colorNew is the requested color, not one
     * read back from the new material.
     */
    public HalfDyeResult setHalfColor(Block half, DyeColor dyeColor, boolean physics){
        Material type = half.getType();
        DyeColor colorOld = dm.getColorOf(type);
        Material matNew = dm.getColored(half, dyeColor);
        if(type == matNew){
            return new HalfDyeResult(colorOld, colorOld);
        }
        // Both the current and the newly created block data must be Bed data for these casts.
        Bed bd = bedData(half.getBlockData());
        Bed.Part part = bd.getPart();
        Bed bdNew = bedData(Bukkit.createBlockData(matNew));
        bdNew.setPart(part);
        bdNew.setFacing(bd.getFacing());
        half.setBlockData(bdNew, physics);
        return new HalfDyeResult(colorOld, dyeColor);
    }

    /**
     * Unlike setColor, the other half is examined only when the given half really changed. Each
     * effect uses that half's block data read after it was rewritten. otherHalf in the result is
     * null unless that half changed too, so callers can tell which blocks were touched.
     */
    public BulkDyeResult dyeBedBulk(Block bed, DyeColor dyeColor, boolean physics){
        boolean dyedFirstHalf = false;
        Block secondHalf = null;
        if(setHalfColor(bed, dyeColor, physics).isChange()) {
            dyedFirstHalf = true;
            World world = bed.getWorld();
            effect.show(bed.getBlockData(), world, bed.getLocation());
            Block secondHalfTemp = getOtherBedHalf(bed);
            if(secondHalfTemp != null && !secondHalfTemp.isEmpty() && setHalfColor(secondHalfTemp, dyeColor, physics).isChange()){
                secondHalf = secondHalfTemp;
                effect.show(secondHalf.getBlockData(), world, secondHalf.getLocation());
            }
        }
        return new BulkDyeResult(dyedFirstHalf, secondHalf);
    }

    public static Block getOtherBedHalf(Block half){
        BlockData blockData = half.getBlockData();
        if(blockData instanceof Bed){
            Bed bedData = (Bed) blockData;
            boolean isHead = bedData.getPart() == Bed.Part.HEAD;
            // A head half's partner lies opposite its facing and a foot half's lies in its facing:
            // a foot facing NORTH returns the block to its north. The returned block is not
            // checked to be a bed; null comes back only when this block is not a bed.
            BlockFace otherHalfDirection = isHead ? bedData.getFacing().getOppositeFace() : bedData.getFacing();
            return half.getRelative(otherHalfDirection);
        }
        return null;
    }

    public static class BulkDyeResult{
        public final boolean dyedThisHalf;
        public final Block otherHalf;
        private BulkDyeResult(boolean dyedThisHalf, Block otherHalf){
            this.dyedThisHalf = dyedThisHalf;
            this.otherHalf = otherHalf;
        }
    }
    private static class HalfDyeResult{
        final DyeColor colorOld;
        final DyeColor colorNew;
        private HalfDyeResult(DyeColor colorOld, DyeColor colorNew){
            this.colorOld = colorOld;
            this.colorNew = colorNew;
        }
        /**
         * The early return in setHalfColor passes the old color twice, so that case never counts
         * as a change.
         */
        boolean isChange(){
            return colorOld != colorNew;
        }
    }

    private static Bed bedData(BlockData blockData){
        return Utils.checkedCast(blockData, Bed.class);
    }
}
