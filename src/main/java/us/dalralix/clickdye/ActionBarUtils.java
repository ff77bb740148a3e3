/*
 * Sends a line of text to a player's action bar by building a chat packet through reflection on
 * the server's internal classes. The static block resolves every handle once and sets enabled only
 * if all lookups succeed. sendActionBar then uses those handles on each call, or falls back to an
 * ordinary chat message when resolution failed.
 */
package us.dalralix.clickdye;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;

import us.dalralix.clickdye.ReflectionUtils.PackageType;

public final class ActionBarUtils {

	private static Method serializeChat;
	private static Constructor<?> packetPlayOutChat;
	private static Class<?> craftPlayer;
	private static Method getCraftPlayerHandle;
	private static Field playerConnection;
	private static Method sendPacket;
	private static boolean enabled;
	private static Class<?> chatMessageType;
	private static boolean newChatConstructor;
	/**
	 * Type value passed to the byte-typed packet constructor; used only when newChatConstructor is
	 * false.
	 */
	private static final byte chatType = 2;
	private static Object gameInfoType;

	static {
		try {
			serializeChat = ReflectionUtils.getMethod("IChatBaseComponent$ChatSerializer", PackageType.MINECRAFT_SERVER, "a", String.class);
			try {
				// Tries the constructor taking a byte first; if it is absent, the catch switches
				// to the one taking a ChatMessageType and keeps its GAME_INFO constant for later
				// calls.
				packetPlayOutChat = ReflectionUtils.getConstructor("PacketPlayOutChat", PackageType.MINECRAFT_SERVER, serializeChat.getReturnType(), byte.class);
			} catch (NoSuchMethodException | ClassNotFoundException e) {
				// Any failure in this fallback lookup escapes to the outer catch and leaves the
				// class disabled.
				chatMessageType = PackageType.MINECRAFT_SERVER.getClass("ChatMessageType");
				gameInfoType = chatMessageType.getField("GAME_INFO").get(null);
				packetPlayOutChat = ReflectionUtils.getConstructor("PacketPlayOutChat", PackageType.MINECRAFT_SERVER, serializeChat.getReturnType(), chatMessageType);
				newChatConstructor = true;
			}
			getCraftPlayerHandle = ReflectionUtils.getMethod("CraftPlayer", PackageType.CRAFTBUKKIT_ENTITY, "getHandle");
			craftPlayer = getCraftPlayerHandle.getDeclaringClass();
			playerConnection = ReflectionUtils.getField("EntityPlayer", PackageType.MINECRAFT_SERVER, false, "playerConnection");
			// sendPacket is looked up on the connection field's type with the packet class as
			// parameter, so it needs both earlier lookups to have succeeded.
			sendPacket = ReflectionUtils.getMethod(playerConnection.getType(), "sendPacket", packetPlayOutChat.getDeclaringClass());
			enabled = true;
		} catch (NoSuchMethodException | NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
			e.printStackTrace();
			enabled = false;
		}
	}
	
	private ActionBarUtils() {}

	public static void sendActionBar(final Player p, final String msg) {
		if (!enabled) {
			p.sendMessage(msg);
			return;
		}
		try {
			// Escape the message so it stays a single JSON string value
			final String text = String.valueOf(msg).replace("\\", "\\\\").replace("\"", "\\\"");
			final Object barmsg = serializeChat.invoke(null, "{\"text\":\"" + text + "\"}");
			final Object bar;
			// Passes whichever type argument matches the constructor resolved in the static block.
			if (newChatConstructor) {
				bar = packetPlayOutChat.newInstance(barmsg, gameInfoType);
			} else {
				bar = packetPlayOutChat.newInstance(barmsg, chatType);
			}
			// The player is cast to the CraftBukkit class to reach its server handle, whose
			// connection field holds the object that sends the packet.
			final Object handle = getCraftPlayerHandle.invoke(craftPlayer.cast(p));
			sendPacket.invoke(playerConnection.get(handle), bar);
		} catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
			e.printStackTrace();
		}
	}
	
}
