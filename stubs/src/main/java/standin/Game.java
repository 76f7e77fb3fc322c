package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.google.gson.Gson;

import net.mcreator.kamenriderzzz.init.KamenRiderZzzModItems;
import net.mcreator.kamenriderzzz.init.KamenRiderZzzModKeyMappings;
import net.mcreator.kamenriderzzz.network.KamenRiderZzzModVariables;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Stand-in for the game and its mod loader: a client with its integrated server and one player. Mods
 * are found, constructed and subscribed as NeoForge does; actions are read one a line and what the
 * player sees is printed, one line each.
 */
public final class Game {
	static final String USAGE = "actions: belt | press KEY | release KEY (KEY: henshin, skills, final, outhenshin)"
		+ " | tick N | hurt | hit | die | eat ITEM | dimension ID | fill | hud FILE.png | quit";
	private static final ResourceLocation OVERWORLD = ResourceLocation.parse("minecraft:overworld");
	private static boolean loaded;
	public final ServerPlayer player;
	public final Player client;
	private final Entity mob;
	public BufferedImage hud;

	public Game() throws Exception {
		load();
		player = new ServerPlayer(new ServerLevel(OVERWORLD));
		client = new Player(new Level(OVERWORLD), player);
		mob = new Entity(player.level());
		Minecraft.getInstance().player = client;
		Minecraft.getInstance().level = client.level();
		frame();
	}

	public static void main(String[] args) throws Exception {
		Game game = new Game();
		System.out.println("Stand-in game ready; " + USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			try {
				game.act(line);
			} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
				System.out.println(USAGE);
			}
		}
	}

	/** Loads each mod whose folder or jar holds META-INF/neoforge.mods.toml, once; Mixin must already be running. */
	private static synchronized void load() throws Exception {
		if (loaded) {
			return;
		}
		if (!MixinStandIn.applying) {
			throw new IllegalStateException("Mixin is not applied: start the game with -javaagent:<stand-in jar>");
		}
		NeoForge.EVENT_BUS.register(KamenRiderZzzModVariables.class);
		IEventBus modBus = BusBuilder.builder().build();
		for (URL modsToml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
			URI root = URI.create(modsToml.toString().replace("META-INF/neoforge.mods.toml", ""));
			Path top = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Map.of()).getPath("/") : Path.of(root);
			List<Path> classes;
			try (Stream<Path> files = Files.walk(top)) {
				classes = files.filter(file -> file.toString().endsWith(".class")).toList();
			}
			for (Path file : classes) {
				construct(modBus, new ClassReader(Files.readAllBytes(file)));
			}
		}
		modBus.post(new RegisterPayloadHandlersEvent());
		loaded = true;
	}

	/** Constructs a @Mod class, with its language, and puts an @EventBusSubscriber for the client on the game bus. */
	@SuppressWarnings("unchecked")
	private static void construct(IEventBus modBus, ClassReader reader) throws Exception {
		Set<String> annotations = new HashSet<>();
		reader.accept(new ClassVisitor(Opcodes.ASM9) {
			@Override
			public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
				annotations.add(descriptor);
				return null;
			}
		}, ClassReader.SKIP_CODE);
		if (!annotations.contains(Type.getDescriptor(Mod.class)) && !annotations.contains(Type.getDescriptor(EventBusSubscriber.class))) {
			return;
		}
		Class<?> type = Class.forName(reader.getClassName().replace('/', '.'));
		Mod mod = type.getAnnotation(Mod.class);
		if (mod != null) {
			try (InputStream lang = ClassLoader.getSystemResourceAsStream("assets/" + mod.value() + "/lang/en_us.json")) {
				if (lang != null) {
					Component.LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), Map.class));
				}
			}
			// Only an (IEventBus, ModContainer) constructor is looked up, while NeoForge also
			// accepts other parameter sets, such as none or one that includes Dist.
			type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.value(), Path.of("")));
		}
		EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
		if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
			NeoForge.EVENT_BUS.register(type);
		}
	}

	public void act(String line) throws IOException {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
			case "belt" -> player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(KamenRiderZzzModItems.ZZZBELT_LEGGINGS.get()));
			case "press", "release" -> key(words[1]).setDown(words[0].equals("press"));
			case "tick" -> {
				for (int i = Integer.parseInt(words[1]); i > 0; i--) {
					tick();
				}
			}
			case "hurt" -> NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(player, new DamageSource(mob)));
			case "hit" -> NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(mob, new DamageSource(player)));
			case "die" -> die();
			case "eat" -> NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, new ItemStack(switch (words[1]) {
				case "golden_apple" -> Items.GOLDEN_APPLE;
				case "enchanted_golden_apple" -> Items.ENCHANTED_GOLDEN_APPLE;
				default -> new Item(words[1]);
			})));
			case "dimension" -> {
				player.setLevel(new ServerLevel(ResourceLocation.parse(words[1])));
				client.setLevel(Minecraft.getInstance().level = new Level(ResourceLocation.parse(words[1])));
			}
			case "fill" -> {
				for (int slot = 0; slot < player.getInventory().items.length; slot++) {
					player.getInventory().setItem(slot, new ItemStack(new Item("minecraft:dirt")));
				}
			}
			case "hud" -> {
				ImageIO.write(hud, "png", new File(words[1]));
				System.out.println("[hud] saved " + words[1]);
			}
			default -> throw new IllegalArgumentException(words[0]);
		}
		runWork();
	}

	private static KeyMapping key(String name) {
		return switch (name) {
			case "henshin" -> KamenRiderZzzModKeyMappings.ZZZHENSHINKEY;
			case "skills" -> KamenRiderZzzModKeyMappings.ZZZSKILLS;
			case "final" -> KamenRiderZzzModKeyMappings.ZZZFINAL;
			case "outhenshin" -> KamenRiderZzzModKeyMappings.ZZZOUTHENSHINKEY;
			default -> throw new IllegalArgumentException(name);
		};
	}

	/** One game tick: the server player's tick, queued work, then one rendered frame; the particles sent are shown. */
	private void tick() {
		// Only the player's Post tick is fired, while the game fires Pre and Post for every entity
		// each tick.
		NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(player));
		runWork();
		player.tickCount++;
		client.tickCount++;
		frame();
		Map<String, Integer> particles = ((ServerLevel) player.level()).particlesSent;
		if (!particles.isEmpty()) {
			System.out.println("[particles] " + particles);
			particles.clear();
		}
	}

	private void frame() {
		// One frame per tick here, while the game renders frames at their own rate.
		hud = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
		NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(hud)));
	}

	/** A killing blow from a burning mob; unless the death is cancelled the player dies and respawns. */
	private void die() {
		// The same player object lives on, while the game replaces the player on respawn, so
		// nothing kept on this object is lost by dying here.
		player.setHealth(0.0F);
		player.setRemainingFireTicks(100);
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, new DamageSource(mob))).isCanceled()) {
			System.out.println("[player] alive, health " + player.getHealth() + (player.getRemainingFireTicks() > 0 ? ", burning" : ", not burning"));
		} else {
			System.out.println("[player] died");
			player.setHealth(20.0F);
			player.clearFire();
		}
	}

	private static void runWork() {
		for (Runnable task; (task = PacketDistributor.WORK.poll()) != null; ) {
			task.run();
		}
	}
}
