/*
 * Sends text to a player's action bar by building a chat packet through server internals found
 * with reflection. The static block resolves the chat serializer, the packet constructor, the
 * player handle getter, the connection field and its sendPacket method. It sets enabled only after
 * all of these succeed. Until then, or if a lookup throws, sendActionBar falls back to an ordinary
 * chat message.
 */
package us.dalralix.clickdye.util;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;

public final class ActionBarUtils {
	private static MethodHandle serializeChat;
	private static MethodHandle packetPlayOutChat;
	private static Class<?> craftPlayer;
	private static MethodHandle getCraftPlayerHandle;
	private static Field playerConnection;
	private static MethodHandle sendPacket;
	/**
	 * Stays false unless the static initializer reaches its last statement, so a partial lookup
	 * never leads sendActionBar to call a missing handle.
	 */
	private static boolean enabled = false;
	private static Object gameInfoType;

	private ActionBarUtils() {
	}

	public static void sendActionBar(Player p, String msg) {
		if (!enabled) {
			p.sendMessage(msg);
			return;
		}
		try {
			// Escape the message so it stays a single JSON string value
			String text = msg == null ? null : msg.replace("\\", "\\\\").replace("\"", "\\\"");
			// The escaped text is spliced into a JSON object. Escaping backslashes before quotes
			// turns input a"b into a\"b rather than a\\"b.
			Object barmsg = serializeChat.invoke("{\"text\":\"" + text + "\"}");
			Object bar = packetPlayOutChat.invoke(barmsg, gameInfoType);
			Object handle = getCraftPlayerHandle.invoke(craftPlayer.cast(p));
			sendPacket.invoke(playerConnection.get(handle), bar);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	static {
		try {
			ReflectionUtils.Package mc = ReflectionUtils.Package.MINECRAFT;
			Method serializeChatMethod = mc.getMethod("IChatBaseComponent$ChatSerializer", "a", String.class);
			Class<?> chatMessageType = mc.getClass("ChatMessageType");
			// GAME_INFO is a static enum field, hence get(null). It is the message type that puts
			// the packet's text in the action bar rather than in chat.
			gameInfoType = chatMessageType.getField("GAME_INFO").get(null);
			Constructor<?> packetConstructor = mc.getConstructor("PacketPlayOutChat",
				serializeChatMethod.getReturnType(), chatMessageType);
			ReflectionUtils.Package cbEntity = ReflectionUtils.Package.CRAFTBUKKIT.getChild("entity");
			Method getCraftPlayerHandleMethod = cbEntity.getMethod("CraftPlayer", "getHandle");
			craftPlayer = getCraftPlayerHandleMethod.getDeclaringClass();
			playerConnection = mc.getField("EntityPlayer", "playerConnection", false);
			MethodHandles.Lookup lookup = MethodHandles.lookup();
			sendPacket = lookup.unreflect(ReflectionUtils.getMethod(playerConnection.getType(), "sendPacket", false,
				packetConstructor.getDeclaringClass()));
			getCraftPlayerHandle = lookup.unreflect(getCraftPlayerHandleMethod);
			packetPlayOutChat = lookup.unreflectConstructor(packetConstructor);
			serializeChat = lookup.unreflect(serializeChatMethod);
			enabled = true;
		} catch (NoSuchMethodException | NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
			e.printStackTrace();
		}

	}
}
