package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's Player. A client player is made from its server player and sees the same
 * id, data, equipment and inventory; each knows the other as its counterpart across the connection.
 */
public class Player extends Entity {
	private Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private Inventory inventory = new Inventory();
	public Player counterpart;

	public Player(Level level, Player server) {
		super(level);
		if (server != null) {
			uuid = server.uuid;
			data = server.data;
			equipment = server.equipment;
			inventory = server.inventory;
			counterpart = server;
			server.counterpart = this;
		}
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean isUsingItem() {
		return false;
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public void displayClientMessage(Component message, boolean actionBar) {
		System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
	}

	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
		System.out.println("[sound] " + sound.id());
	}
}
