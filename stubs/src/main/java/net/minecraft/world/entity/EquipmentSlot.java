package net.minecraft.world.entity;

/** Stand-in for Minecraft's equipment slots: the one the belt is worn in. */
public enum EquipmentSlot {
	LEGS
}
