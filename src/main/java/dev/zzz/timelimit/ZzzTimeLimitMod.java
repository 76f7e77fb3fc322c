/*
 * Enforces a time limit on the state marked by the henshin flag in the mod's player variables,
 * entirely on the server. Each server-player tick compares the flag with its value from the
 * previous tick to spot entering and leaving that state. While a recharge countdown runs, the
 * state is forced off and energy handling is skipped; otherwise TransformationEnergy is started,
 * ticked or removed. A death while the flag is set is cancelled and starts a recharge, and golden
 * apples shorten a running one. The remaining recharge is pushed to the client with
 * RechargeSyncPayload, and every exit plays a particle burst followed by falling ash.
 */
package dev.zzz.timelimit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.kamenriderzzz.init.KamenRiderZzzModItems;
import net.mcreator.kamenriderzzz.network.KamenRiderZzzModVariables;
import net.mcreator.kamenriderzzz.procedures.ZzzouthenshinkeyProcedure;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.joml.Vector3f;

@Mod(ZzzTimeLimitMod.MOD_ID)
public final class ZzzTimeLimitMod {
    public static final String MOD_ID = "kamen_rider_zzz_time_limit";
    /**
     * In this dimension the energy is not advanced by onEntityTick.
     */
    private static final ResourceLocation DREAM_DIMENSION = ResourceLocation.parse("kamen_rider_zzz:dream");

    /**
     * Remaining recharge in ticks for each player; a missing entry reads as 0, and entries are
     * removed when the countdown finishes.
     */
    private static final Map<UUID, Integer> rechargeTicks = new HashMap<>();
    /**
     * The henshin flag as it stood at the end of the previous tick. Setting it to false on a
     * forced exit stops the next tick from treating that exit as a manual one.
     */
    private static final Map<UUID, Boolean> previousHenshin = new HashMap<>();
    /**
     * Remaining ticks of the expanding burst, counting down from 10; a missing entry means no
     * burst.
     */
    private static final Map<UUID, Integer> destransformTicks = new HashMap<>();
    private static final Map<UUID, Integer> destransformColor = new HashMap<>();
    /**
     * Age of the falling ash that follows the burst: 0 or missing means none, and 1 to 60 means it
     * is drawn.
     */
    private static final Map<UUID, Integer> residueTicks = new HashMap<>();

    public ZzzTimeLimitMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, ZzzTimeLimitConfig.SPEC);
        // Registering this instance on the game bus is what delivers the @SubscribeEvent methods
        // below.
        NeoForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::registerPayloads);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under network version "1": two are sent from server to client
        // and one is sent from client to server.
        var registrar = event.registrar("1");
        registrar.playToClient(
            RechargeSyncPayload.TYPE,
            RechargeSyncPayload.STREAM_CODEC,
            (payload, context) -> RechargeSyncPayload.handle(payload, context)
        );
        registrar.playToClient(
            EnergySyncPayload.TYPE,
            EnergySyncPayload.STREAM_CODEC,
            (payload, context) -> EnergySyncPayload.handle(payload, context)
        );
        registrar.playToServer(
            DriveQuickUnequipPayload.TYPE,
            DriveQuickUnequipPayload.STREAM_CODEC,
            (payload, context) -> DriveQuickUnequipPayload.handle(payload, context)
        );
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Only server players count, so client-side deaths are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
        if (!variables.henshin) {
            return;
        }

        // Cancelling the death keeps the player alive. Health is then set to 1 and fire is
        // cleared, so the player is not left dead or burning right after.
        event.setCanceled(true);
        startDestransformEffect(player);
        ZzzouthenshinkeyProcedure.execute(player);
        TransformationEnergy.clear(player);
        // Marked as already out so the next tick does not run the manual-exit path or play a
        // second burst.
        previousHenshin.put(player.getUUID(), false);
        player.setHealth(1.0F);
        player.clearFire();

        // The setting is converted to ticks at 20 per second, so 60 seconds gives 1200. The count
        // is stored directly, not through startRecharge, so a setting of 0 stores 0, which
        // onEntityTick reads as no recharge.
        int rechargeDuration = ZzzTimeLimitConfig.RECHARGE_SECONDS.getAsInt() * 20;
        rechargeTicks.put(player.getUUID(), rechargeDuration);
        PacketDistributor.sendToPlayer(player, new RechargeSyncPayload(rechargeDuration));
        player.displayClientMessage(Component.translatable("message.kamen_rider_zzz_time_limit.forced_end"), true);
        player.playNotifySound(SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.65F, 0.9F);
    }

    @SubscribeEvent
    public void onItemUseFinished(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack stack = event.getItem();
        int reductionSeconds;
        // Only these two items shorten the recharge; reduceRecharge does nothing when no recharge
        // is running.
        if (stack.is(Items.ENCHANTED_GOLDEN_APPLE)) {
            reductionSeconds = 50;
        } else if (stack.is(Items.GOLDEN_APPLE)) {
            reductionSeconds = 30;
        } else {
            return;
        }

        reduceRecharge(player, reductionSeconds);
    }

    @SubscribeEvent
    public void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // The damaged player and the player shown as the source are checked separately, so one
        // player hitting another can mark both as in combat.
        if (event.getEntity() instanceof ServerPlayer target) {
            KamenRiderZzzModVariables.PlayerVariables variables = target.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
            if (variables.henshin) {
                TransformationEnergy.markCombat(target);
            }
        }

        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            KamenRiderZzzModVariables.PlayerVariables variables = attacker.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
            if (variables.henshin) {
                TransformationEnergy.markCombat(attacker);
            }
        }
    }

    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        UUID id = player.getUUID();
        KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
        boolean henshin = variables.henshin;
        // On a player's first tick there is no entry, so it counts as false and a player who is
        // already transformed is seen as just entering the state.
        boolean wasHenshin = previousHenshin.getOrDefault(id, false);

        // Leaving the state without passing through a forced path: the manual cooldown is read
        // before the energy state is cleared, and a cooldown of 0 or less starts no recharge.
        if (wasHenshin && !henshin) {
            int cooldown = TransformationEnergy.manualCooldownSeconds(player);
            TransformationEnergy.clear(player);
            if (cooldown > 0) {
                startRecharge(player, cooldown);
            }
            startDestransformEffect(player);
        }
        // Effects are ticked before the recharge early return, so the burst and ash still play
        // during a recharge.
        tickDestransformEffect(player);
        previousHenshin.put(id, henshin);

        // While a recharge runs, each tick lowers it by one and forces the state off again. The
        // method then returns, so no energy is started or ticked.
        int recharge = rechargeTicks.getOrDefault(id, 0);
        if (recharge > 0) {
            recharge--;
            rechargeTicks.put(id, recharge);

            if (henshin) {
                ZzzouthenshinkeyProcedure.execute(player);
                previousHenshin.put(id, false);
                TransformationEnergy.clear(player);
            }

            // Shown once per second. With 1200 ticks the first message comes at 1199, and
            // formatTime rounds (1199+19)/20 up to 60, giving "01:00".
            if (recharge % 20 == 19 && recharge > 0) {
                player.displayClientMessage(Component.translatable(
                    "message.kamen_rider_zzz_time_limit.recharge",
                    formatTime(recharge)
                ), true);
            }

            // Completion removes the entry and sends 0 so the client stops showing a recharge.
            if (recharge == 0) {
                rechargeTicks.remove(id);
                PacketDistributor.sendToPlayer(player, new RechargeSyncPayload(0));
                player.displayClientMessage(Component.translatable("message.kamen_rider_zzz_time_limit.recharge_complete"), true);
                player.playNotifySound(SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.PLAYERS, 0.8F, 1.6F);
            }
            return;
        }

        // Not transformed and not recharging: the player's energy record is dropped.
        if (!henshin) {
            TransformationEnergy.remove(player);
            return;
        }

        // The tick that enters the state starts the energy record.
        if (!wasHenshin) {
            TransformationEnergy.start(player);
        }

        if (!player.level().dimension().location().equals(DREAM_DIMENSION)) {
            TransformationEnergy.tick(player);
            int energy = TransformationEnergy.get(player);
            // Smoke every 4th tick while the energy is above 0 and at or below the critical
            // percent. For example, with critical 20 and energy 10, intensity = 6+10 = 16
            // particles and spread = 0.35 + 0.9×0.35 = 0.665, with a taller vertical spread of
            // 1.415.
            if (energy > 0 && energy <= ZzzTimeLimitConfig.CRITICAL_ENERGY_PERCENT.getAsInt() && player.tickCount % 4 == 0) {
                int intensity = Math.max(1, 6 + (ZzzTimeLimitConfig.CRITICAL_ENERGY_PERCENT.getAsInt() - energy));
                double spread = 0.35D + ((1.0D - energy / 100.0D) * 0.35D);
                ((ServerLevel) player.level()).sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    player.getX(),
                    player.getY() + 0.9D,
                    player.getZ(),
                    intensity,
                    spread,
                    0.75D + spread,
                    spread,
                    0.012D
                );
            }
        }

    }

    /**
     * Ends the state the same way as a cancelled death but leaves health alone, and uses the full
     * configured recharge through startRecharge. It does nothing when the flag is already off.
     */
    public static void forceEnergyDepletion(ServerPlayer player) {
        UUID id = player.getUUID();
        KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
        if (!variables.henshin) {
            return;
        }

        startDestransformEffect(player);
        ZzzouthenshinkeyProcedure.execute(player);
        TransformationEnergy.clear(player);
        previousHenshin.put(id, false);
        startRecharge(player, ZzzTimeLimitConfig.RECHARGE_SECONDS.getAsInt());
        player.displayClientMessage(Component.translatable("message.kamen_rider_zzz_time_limit.energy_empty"), true);
        player.playNotifySound(SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.5F, 1.25F);
    }

    private static void reduceRecharge(ServerPlayer player, int seconds) {
        UUID id = player.getUUID();
        int currentTicks = rechargeTicks.getOrDefault(id, 0);
        if (currentTicks <= 0) {
            return;
        }

        // Example: 1200 ticks left, then a golden apple (30 s = 600 ticks) leaves 600, shown as
        // "00:30". A later enchanted apple (1000 ticks) clamps the count to 0 and completes the
        // recharge.
        int reductionTicks = Math.max(0, seconds * 20);
        int newTicks = Math.max(0, currentTicks - reductionTicks);
        if (newTicks == 0) {
            rechargeTicks.remove(id);
            PacketDistributor.sendToPlayer(player, new RechargeSyncPayload(0));
            player.displayClientMessage(Component.translatable("message.kamen_rider_zzz_time_limit.recharge_complete"), true);
            player.playNotifySound(SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.PLAYERS, 0.8F, 1.6F);
        } else {
            rechargeTicks.put(id, newTicks);
            PacketDistributor.sendToPlayer(player, new RechargeSyncPayload(newTicks));
            player.displayClientMessage(Component.translatable(
                "message.kamen_rider_zzz_time_limit.recharge",
                formatTime(newTicks)
            ), true);
        }
    }

    private static void startRecharge(ServerPlayer player, int seconds) {
        // A result of 0 or less clears any running recharge and syncs 0 instead of storing a
        // count.
        int ticks = Math.max(0, seconds * 20);
        if (ticks <= 0) {
            rechargeTicks.remove(player.getUUID());
            PacketDistributor.sendToPlayer(player, new RechargeSyncPayload(0));
            return;
        }

        rechargeTicks.put(player.getUUID(), ticks);
        PacketDistributor.sendToPlayer(player, new RechargeSyncPayload(ticks));
    }

    private static void startDestransformEffect(ServerPlayer player) {
        // Restarting sets the burst to 10 ticks and the residue to 0, so ash left over from an
        // earlier exit stops until this burst ends.
        destransformColor.put(player.getUUID(), 0xE8F0F5);
        destransformTicks.put(player.getUUID(), 10);
        residueTicks.put(player.getUUID(), 0);
    }

    private void tickDestransformEffect(ServerPlayer player) {
        UUID id = player.getUUID();
        int ticks = destransformTicks.getOrDefault(id, 0);
        int residueAge = residueTicks.getOrDefault(id, 0);
        // Nothing to draw unless a burst or ash phase is active.
        if (ticks <= 0 && residueAge <= 0) {
            return;
        }

        ServerLevel level = (ServerLevel) player.level();
        if (ticks > 0) {
            // age runs from 0 to 9 and progress from 0 to 1, so the radius grows from 0.25 to 2.4
            // blocks around a centre 0.95 above the feet.
            int age = 10 - ticks;
            double progress = age / 9.0D;
            double radius = 0.25D + progress * 2.15D;
            double yCenter = player.getY() + 0.95D;
            DustParticleOptions white = new DustParticleOptions(new Vector3f(0.92F, 0.96F, 1.0F), 1.15F);
            DustParticleOptions black = new DustParticleOptions(new Vector3f(0.025F, 0.025F, 0.025F), 1.25F);

            // Golden-angle sphere: y steps evenly from near +1 to near -1, and each point turns by
            // pi×(3-sqrt 5) radians, which spreads the points evenly over the shell. The count
            // grows from 42 to 132, and every fifth point (shifted by age) is black.
            int points = 42 + age * 10;
            double goldenAngle = Math.PI * (3.0D - Math.sqrt(5.0D));
            for (int i = 0; i < points; i++) {
                double yNorm = 1.0D - ((2.0D * i + 1.0D) / points);
                double ringRadius = Math.sqrt(Math.max(0.0D, 1.0D - yNorm * yNorm));
                double theta = i * goldenAngle + age * 0.18D;
                double x = player.getX() + Math.cos(theta) * ringRadius * radius;
                double y = yCenter + yNorm * radius;
                double z = player.getZ() + Math.sin(theta) * ringRadius * radius;
                level.sendParticles(((i + age) % 5 == 0) ? black : white, x, y, z, 1, 0.025D, 0.025D, 0.025D, 0.0D);
            }

            // A second ring sits at 82% of the radius, with particle speed rising from 0.02 to
            // 0.055 as progress reaches 1.
            int sparks = 10 + age * 2;
            for (int i = 0; i < sparks; i++) {
                double theta = Math.PI * 2.0D * i / sparks + age * 0.37D;
                double phi = ((i * 0.71D) % Math.PI) - Math.PI / 2.0D;
                double dx = Math.cos(phi) * Math.cos(theta);
                double dy = Math.sin(phi);
                double dz = Math.cos(phi) * Math.sin(theta);
                double x = player.getX() + dx * radius * 0.82D;
                double y = yCenter + dy * radius * 0.82D;
                double z = player.getZ() + dz * radius * 0.82D;
                level.sendParticles((i % 4 == 0) ? black : white, x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.02D + progress * 0.035D);
            }

            // Ash is spread at chest height, 5 pieces at age 0 up to 9 at age 9, at distances from
            // 0.45 to about 2.6.
            int launched = 5 + age / 2;
            for (int i = 0; i < launched; i++) {
                double angle = Math.PI * 2.0D * i / launched + age * 0.21D;
                double distance = 0.45D + ((i * 0.37D) % 1.6D) + progress * 0.55D;
                double x = player.getX() + Math.cos(angle) * distance;
                double z = player.getZ() + Math.sin(angle) * distance;
                double y = player.getY() + 0.95D;
                level.sendParticles(((i + age) % 3 == 0) ? ParticleTypes.ASH : ParticleTypes.WHITE_ASH,
                    x, y, z, 1, 0.08D, 0.03D, 0.08D, 0.0D);
            }

            // On the last burst tick the residue is set to 1, and it is read again below, so the
            // ash starts in this same call.
            if (--ticks <= 0) {
                destransformTicks.remove(id);
                destransformColor.remove(id);
                residueTicks.put(id, 1);
            } else {
                destransformTicks.put(id, ticks);
            }
        }

        residueAge = residueTicks.getOrDefault(id, 0);
        if (residueAge > 0) {
            // The ash sinks over the first 12 ticks from 0.9 to 0.08 above the feet and then stays
            // there. It uses 7 particles for ages 1 to 17 and 3 after that.
            double fallProgress = Math.min(1.0D, residueAge / 12.0D);
            double baseY = player.getY() + 0.9D - fallProgress * 0.82D;
            int residue = residueAge < 18 ? 7 : 3;
            for (int i = 0; i < residue; i++) {
                double angle = residueAge * 0.28D + Math.PI * 2.0D * i / residue;
                double distance = 0.45D + ((i * 0.43D + residueAge * 0.06D) % 1.55D);
                double x = player.getX() + Math.cos(angle) * distance;
                double z = player.getZ() + Math.sin(angle) * distance;
                double y = baseY + ((i * 0.04D) % 0.08D);
                level.sendParticles(((i + residueAge) % 4 == 0) ? ParticleTypes.ASH : ParticleTypes.WHITE_ASH,
                    x, y, z, 1, 0.035D, 0.025D, 0.035D, 0.0D);
            }
            // The ash stops once its age passes 60, so it is drawn on 60 ticks.
            if (++residueAge > 60) {
                residueTicks.remove(id);
            } else {
                residueTicks.put(id, residueAge);
            }
        }
    }

    /**
     * Moves the item in the legs slot into the main inventory, but only while the flag is off and
     * only if that slot holds ZZZBELT_LEGGINGS. getFreeSlot returns -1 when the inventory is full,
     * and then the player gets a message and the item stays where it is.
     */
    public static void quickUnequipDrive(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        KamenRiderZzzModVariables.PlayerVariables variables = serverPlayer.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
        if (variables.henshin) {
            return;
        }

        ItemStack drive = serverPlayer.getItemBySlot(EquipmentSlot.LEGS);
        if (!drive.is(KamenRiderZzzModItems.ZZZBELT_LEGGINGS.get())) {
            return;
        }

        int emptySlot = serverPlayer.getInventory().getFreeSlot();
        if (emptySlot < 0) {
            serverPlayer.displayClientMessage(Component.translatable("message.kamen_rider_zzz_time_limit.drive_inventory_full"), true);
            player.playNotifySound(SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 0.55F, 1.0F);
            return;
        }

        // The slot is emptied first and a copy of the stack is placed in the free slot.
        serverPlayer.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        serverPlayer.getInventory().setItem(emptySlot, drive.copy());
        serverPlayer.displayClientMessage(Component.translatable("message.kamen_rider_zzz_time_limit.drive_unequipped"), true);
    }

    private static String formatTime(int ticks) {
        // Rounds up to whole seconds: 1 tick gives 1 s, 20 gives 1, and 21 gives 2.
        return formatSeconds((ticks + 19) / 20);
    }

    private static String formatSeconds(int seconds) {
        // Minutes and seconds, each at least two digits: 75 gives "01:15", and 6000 seconds gives
        // "100:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
