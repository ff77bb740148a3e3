/*
 * Gives the sending player a paintbrush item: only players get one, built from the current
 * configuration's paintbrush material and name and dropped at their feet, while any other sender
 * gets a refusal message.
 */
package us.dalralix.clickdye.command;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.dalralix.clickdye.config.ConfigContainer;
import us.dalralix.clickdye.config.Configuration;

public class CommandPaintbrush implements CommandExecutor {
	
	private final ConfigContainer config;
    
    public CommandPaintbrush(ConfigContainer config) {
    	// The container is held instead of a Configuration, so each command reads whichever
    	// configuration was last set in it.
    	this.config = Objects.requireNonNull(config);
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
        	Player p = (Player) sender;
            givePaintbrush(p);
        }else {
            sender.sendMessage("You must be a player.");
        }
        // Returning true for every sender keeps Bukkit from sending the command's usage text.
        return true;
    }
	
    private void givePaintbrush(Player p) {
		ItemStack brush = getBrushItem();
		if(brush == null) {
			p.sendMessage(ChatColor.GRAY + "The paintbrush tool is disabled.");
        }else {
            Location loc = p.getLocation();
            Item item = loc.getWorld().dropItem(loc, brush);
            // A pickup delay of zero lets the player take the dropped brush at once.
            item.setPickupDelay(0);
            p.sendMessage(ChatColor.GREEN + "Here's a paintbrush.");
		}
	}

    private ItemStack getBrushItem() {
    	Configuration conf = config.get();
    	Material mat = conf.getPaintbrushMaterial();
        // A null material is how the parser marks the paintbrush as disabled or as configured with
        // an unknown material.
        if(mat == null) return null;

        ItemStack brush = new ItemStack(mat);
        ItemMeta meta = brush.getItemMeta();
        // The display name is set whether or not paintbrush name checking is on.
        meta.setDisplayName(conf.getPaintbrushName());
        brush.setItemMeta(meta);
        return brush;
	}
}
