/*
 * Runs ClickDye on a StandInServer the way a live server would. LogBlock and WorldGuard are loaded
 * first and ClickDye last, each from its plugin.yml. One player right-click with red dye on white
 * wool is fired, and the block type, the dye left and LogBlock's queue are printed. It then runs
 * /paintbrush as the player and /dyereload from the console, printing the last reply each got.
 */
import de.diddiz.LogBlock.LogBlock;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.standin.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * The start: does the server's part on the stand-in server of stubs/. Loads the LogBlock and
 * WorldGuard replacements, then ClickDye from its plugin.yml, dyes a block as a player and runs
 * both commands.
 */
public final class ClickDyeExample {
    public static void main(String[] args) throws Exception {
        // SimpleFormatter reads this pattern once, so it is set before anything logs. %4$s is the
        // level, %3$s the logger name and %5$s the message, giving lines such as [INFO] [ClickDye]
        // text.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        // A new temporary folder on each run, so ClickDye finds no config.yml and writes its
        // bundled one.
        File plugins = Files.createTempDirectory("clickdye-plugins").toFile();
        StandInServer server = new StandInServer(plugins);
        // ClickDye comes last, after the two plugins it logs changes to and checks protection
        // with.
        server.loadPlugin("de/diddiz/LogBlock/plugin.yml");
        server.loadPlugin("com/sk89q/worldguard/bukkit/plugin.yml");
        server.loadPlugin("plugin.yml");

        World world = new World("world");
        Block block = world.getBlockAt(0, 64, 0);
        block.setType(Material.WHITE_WOOL);
        // The player stands beside the wool at 0, 64, 0; without clickdye.use the click would
        // change nothing.
        Player player = new Player("Alex", new Location(world, 0.5, 65, 2.5));
        player.addPermission("clickdye.use");
        player.getInventory().setItemInMainHand(new ItemStack(Material.RED_DYE, 5));
        System.out.println("Alex right-clicks " + block + " holding 5 red dye.");
        // For this click the tests expect red wool, 4 dye left and one more LogBlock change
        // queued.
        server.getPluginManager().callEvent(
                new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND));
        System.out.println("Block now: " + block.getType());
        System.out.println("Red dye left: " + player.getInventory().getItemInMainHand().getAmount());
        System.out.println("LogBlock queued: " + LogBlock.getInstance().getConsumer().getQueue());

        // Drops a stick named Paintbrush at the player's location rather than putting it in the
        // inventory, hence the printout of the world's dropped items.
        server.dispatchCommand(player, "paintbrush");
        System.out.println("/paintbrush told Alex: " + last(player.getMessages()));
        System.out.println("Dropped at Alex: " + world.getDroppedItems());
        // The console can reload but not take a brush; /paintbrush from the console only replies
        // that a player is needed.
        server.dispatchCommand(server.getConsoleSender(), "dyereload");
        System.out.println("/dyereload told the console: " + last(server.getConsoleSender().getMessages()));
        System.out.println("Config file: " + new File(plugins, "ClickDye/config.yml"));
    }

    private static String last(List<String> messages) {
        // Takes the newest message and removes its color codes so the console prints plain text;
        // an empty list prints (nothing).
        return messages.isEmpty() ? "(nothing)" : ChatColor.stripColor(messages.get(messages.size() - 1));
    }
}
