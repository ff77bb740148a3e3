/*
 * Answers color questions through a table whose rows and cells are materials and whose columns are
 * target colors, built once from families of materials. Every member of a family becomes a row
 * mapping each color to that family's member, so recoloring works from any starting member.
 * getColorOf searches a row for the column that leads back to the material itself and remembers
 * the answer per material.
 */
package us.dalralix.clickdye;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.collect.Table;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.DyeColor;
import org.bukkit.Material;

import us.dalralix.clickdye.api.DyeManager;
import us.dalralix.clickdye.util.CDyeColor;

/**
 *
 * An implementation of {@link DyeManager} allowing particular pairs of {@link Material}s
 * and {@link DyeColor}s to be associated with each other. A cache is implemented to
 * expedite the process of getting a material's color, of which there are 17
 * possibilities including erased ({@code null} color).
 */
public class DyeManagerImpl implements DyeManager {
    /**
     * Row is a dyeable material, column a target color including the erase key, and cell the
     * resulting material: row RED_WOOL with column BLUE gives BLUE_WOOL.
     */
    private final Table<Material, CDyeColor, Material> table;
    private final ImmutableSet<Material> dyeable;
    /**
     * Null results are cached too. getColorOf checks containsKey, so a material with no color is
     * not searched again.
     */
    private final Map<Material, DyeColor> matColorCache = new EnumMap<>(Material.class); // lookup cache

    /**
     * requireNonNull guards only the list itself, not its maps.
     */
    public static DyeManager create(List<Map<DyeColor, Material>> mapList){
        Table<Material, CDyeColor, Material> converted = convert(Objects.requireNonNull(mapList));
        return new DyeManagerImpl(converted);
    }

    private DyeManagerImpl(Table<Material, CDyeColor, Material> table){
        this.table = table;
        // Immutable copy of the row keys. This class does not change the table after construction.
        this.dyeable = Sets.immutableEnumSet(table.rowKeySet());
    }

    @Override
    public Material getColored(Material mat, DyeColor color) {
        if(mat == null){
            return null;
        }
        // Null comes back when the material has no row or the color has no column in that row.
        return table.get(mat, CDyeColor.fromBukkit(color));
    }

    @Override
    public ImmutableSet<Material> getDyeable() {
        return dyeable;
    }

    @Override
    public Material getErased(Material mat) {
        return getColored(mat, null);
    }

    @Override
    public DyeColor getColorOf(Material mat) {
        if(mat == null){
            return null;
        }
        DyeColor color;
        if(!matColorCache.containsKey(mat)){ // cache lookups
            color = null;
            // In a bed row, both the erase column and WHITE map to WHITE_BED. Since a non-erase
            // match ends the search, WHITE_BED resolves to WHITE whichever column comes first. A
            // row whose only self-match is the erase column, such as GLASS, keeps that column's
            // color. A material with no row gives null.
            for (Map.Entry<CDyeColor, Material> cellEntry : table.row(mat).entrySet()) {
                if(cellEntry.getValue() == mat){
                    CDyeColor key = cellEntry.getKey();
                    color = key.getColor();
                    if (key != CDyeColor.ERASE) {  // keep looking for a real color if only ERASE matched
                        break;
                    }
                }
            }
            matColorCache.put(mat, color);
        } else {
            color = matColorCache.get(mat);
        }
        return color;
    }

    @Override
    public boolean isDyeable(Material mat) {
        return table.containsRow(mat);
    }

    @Override
    public boolean isErasedUnique(Material mat) {
        // Beds give WHITE_BED twice, so the result is false. Glass gives GLASS and
        // WHITE_STAINED_GLASS, so true. A material with no row gives null twice and false.
        Material erased = getErased(mat);
        Material white = getColored(mat, DyeColor.WHITE);
        return erased != white; // the representation of ERASE is unique if it's not the same as WHITE
    }

    /**
     * Each member of a family becomes a row holding the whole family, so a family of n materials
     * yields n rows with identical cells. A material in two families gets the cells of both, with
     * the later map winning on shared columns. The arguments 256 and 17 only presize the table.
     */
    private static Table<Material, CDyeColor, Material> convert( List<Map<DyeColor, Material>> mapList){
        Table<Material, CDyeColor, Material> table = HashBasedTable.create(256, 17);
        for (Map<DyeColor, Material> map : mapList) {
            for (Map.Entry<DyeColor, Material> rowEntry : map.entrySet()) {
                Material row = rowEntry.getValue();
                for (Map.Entry<DyeColor, Material> cellEntry : map.entrySet()) {
                    CDyeColor column = CDyeColor.fromBukkit(cellEntry.getKey());
                    Material cell = cellEntry.getValue();
                    table.put(row, column, cell);
                }
            }
        }
        return table;
    }

    private static Map<Material, Map<DyeColor,Material>> convertListToMap(List<Map<DyeColor, Material>> mapList){
        Map<Material, Map<DyeColor,Material>> result = new EnumMap<>(Material.class);
        for(Map<DyeColor, Material> inner : mapList){
            for(Map.Entry<DyeColor, Material> entry : inner.entrySet()){
                result.put(entry.getValue(), inner);
            }
        }
        return result;
    }

    private static Table<Material, DyeColor, Material> convertMapToTable(Map<Material, Map<DyeColor, Material>> map){
        Table<Material, DyeColor, Material> table = HashBasedTable.create();
        for(Map.Entry<Material, Map<DyeColor, Material>> rowEntry : map.entrySet()){
            Material row = rowEntry.getKey();
            for(Map.Entry<DyeColor, Material> cellEntry : rowEntry.getValue().entrySet()){
                table.put(row, cellEntry.getKey(), cellEntry.getValue());
            }
        }
        return table;
    }
}
