package dev.zzz.timelimit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.mcreator.kamenriderzzz.network.KamenRiderZzzModVariables;
import standin.Game;

/** A session of the stand-in game, started as the start command starts it: plays actions and returns what the player was shown. */
final class Play {
	final Game game;

	Play() throws Exception {
		game = new Game();
		// A new session's client has no recharge block left over from an earlier session in this JVM.
		ZzzTimeLimitClient.setRechargeTicks(0);
	}

	/** A new session with the player transformed, after its first tick (energy 100). */
	static Play transformed() throws Exception {
		Play play = new Play();
		play.act("belt", "press henshin", "release henshin", "tick 1");
		return play;
	}

	String act(String... actions) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		System.setOut(new PrintStream(shown, true));
		try {
			for (String action : actions) {
				game.act(action);
			}
		} finally {
			System.setOut(console);
		}
		console.print(shown);
		return shown.toString();
	}

	KamenRiderZzzModVariables.PlayerVariables variables() {
		return game.player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
	}

	int energy() {
		return TransformationEnergy.get(game.player);
	}

	static int count(String shown, String part) {
		return shown.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	int hudPixel() {
		return game.hud.getRGB(225, 190);
	}
}
