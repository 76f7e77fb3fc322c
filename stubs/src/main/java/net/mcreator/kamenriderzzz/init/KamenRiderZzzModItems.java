package net.mcreator.kamenriderzzz.init;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/** Stand-in for the base mod's items: the belt, worn in the legs slot. */
public final class KamenRiderZzzModItems {
	private static final Item ZZZBELT = new Item("kamen_rider_zzz:zzzbelt_leggings");
	public static final Supplier<Item> ZZZBELT_LEGGINGS = () -> ZZZBELT;
}
