/*
 * Every fifth server tick, advances each map book a player carries outside both hands by calling
 * its item's inventoryTick as though in the main hand. Every twentieth tick it also reflectively
 * calls the item's sendMapUpdates and queues a call to mapBookSync, each found by name on the item
 * class or a superclass. Each found method is cached against the class it was looked up for, and
 * only the first failure is printed.
 */
package net.galrozo.mapbookhud;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class MapBookHudServer implements ModInitializer {
	private static final String[] MAP_BOOK_IDS = {"fixedminecraft:map_book", "jabsfixedtransport:map_book"};
	private static boolean warned;
	private static Class<?> syncHookClass;
	private static Method syncHook;
	private static Class<?> mapUpdateHookClass;
	private static Method mapUpdateHook;
	/**
	 * Keys of syncs queued on the server executor but not yet run, so a stack is never queued
	 * twice at once.
	 */
	private static final Set<String> pendingSyncs = new HashSet<>();

	@Override
	public void onInitialize() {
		ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
			// Multiples of 20 are also multiples of 5, so the twenty-tick branch below is reached.
			if (server.getTickCount() % 5 != 0) return;
			for (ServerPlayer player : server.getPlayerList().getPlayers()) updateInventoryBooks(player);
		});
	}

	private static void updateInventoryBooks(ServerPlayer player) {
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot += 1) {
			ItemStack stack = player.getInventory().getItem(slot);
			// Stacks in either hand are skipped by identity; only inventory books are ticked here.
			if (!isMapBook(stack) || stack == player.getMainHandItem() || stack == player.getOffhandItem()) continue;
			stack.getItem().inventoryTick(stack, player.level(), player, EquipmentSlot.MAINHAND);
			if (player.level().getServer().getTickCount() % 20 == 0) {
				invokeMapUpdateHook(stack.getItem().getClass(), stack, player);
				scheduleSync(stack.getItem().getClass(), stack, player);
			}
		}
	}

	private static void scheduleSync(Class<?> itemClass, ItemStack stack, ServerPlayer player) {
		// The key pairs the player UUID with the stack object's identity hash, so it tracks this
		// stack instance, not its contents.
		String key = player.getUUID() + ":" + System.identityHashCode(stack);
		if (!pendingSyncs.add(key)) return;
		// Runs later on the server thread; finally clears the key even if the hook throws, so the
		// stack can be queued again.
		player.level().getServer().execute(() -> {
			try {
				invokeSyncHook(itemClass, stack, player);
			} finally {
				pendingSyncs.remove(key);
			}
		});
	}

	private static boolean isMapBook(ItemStack stack) {
		String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
		return id.equals(MAP_BOOK_IDS[0]) || id.equals(MAP_BOOK_IDS[1]);
	}

	private static void invokeSyncHook(Class<?> itemClass, ItemStack stack, ServerPlayer player) {
		try {
			// A single cache slot: a different item class triggers a new lookup, and a null result
			// is cached too, skipping calls until the class changes.
			if (syncHookClass != itemClass) {
				syncHookClass = itemClass;
				syncHook = findMethod(itemClass, "mapBookSync", ServerPlayer.class, ItemStack.class);
			}
			if (syncHook != null) syncHook.invoke(stack.getItem(), player, stack);
		} catch (ReflectiveOperationException exception) {
			warn("Unable to synchronize an inventory map book", exception);
		}
	}

	private static void invokeMapUpdateHook(Class<?> itemClass, ItemStack stack, ServerPlayer player) {
		try {
			if (mapUpdateHookClass != itemClass) {
				mapUpdateHookClass = itemClass;
				mapUpdateHook = findMethod(itemClass, "sendMapUpdates", ServerPlayer.class, ItemStack.class);
			}
			if (mapUpdateHook != null) mapUpdateHook.invoke(stack.getItem(), player, stack);
		} catch (ReflectiveOperationException exception) {
			warn("Unable to send map pixels for an inventory map book", exception);
		}
	}

	private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
		Class<?> current = type;
		while (current != null) {
			try {
				// getDeclaredMethod with setAccessible reaches non-public methods; the walk climbs
				// to Object and returns null if nothing matches.
				Method method = current.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException exception) {
				current = current.getSuperclass();
			}
		}
		return null;
	}

	private static void warn(String message, Exception exception) {
		// warned is never reset, so at most one warning is printed per run across both hooks.
		if (warned) return;
		warned = true;
		if (exception == null) {
			System.err.println("[map_book_hud] " + message);
		} else {
			System.err.println("[map_book_hud] " + message + ": " + exception.getMessage());
		}
	}
}
