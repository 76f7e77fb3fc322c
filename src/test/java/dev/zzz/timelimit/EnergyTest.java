/*
 * Runs a transformed player through ticks, blows, dimensions and key presses, then checks the
 * energy the server holds, the value synced to the client, the printed messages and particles, and
 * pixels of the drawn HUD bar. Play.transformed has already run one tick, so the tick totals below
 * include that tick.
 */
package dev.zzz.timelimit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EnergyTest {
	@Test
	void energyDrainsOneAPassiveIntervalAndTheClientGetsIt() throws Exception {
		Play play = Play.transformed();
		assertEquals(100, ZzzTimeLimitClient.getEnergy());
		// That makes 199 ticks, one short of the 200-tick interval that the 10-second default
		// gives at 20 ticks a second, so the next tick drains to 99.
		play.act("tick 198");
		assertEquals(100, play.energy());
		assertTrue(play.act("tick 1").contains("[payload to client] EnergySyncPayload[energy=99]"));
		assertEquals(99, play.energy());
		assertEquals(99, ZzzTimeLimitClient.getEnergy());
	}

	@Test
	void nothingDrainsInTheDreamDimension() throws Exception {
		Play play = Play.transformed();
		play.act("dimension kamen_rider_zzz:dream", "tick 400");
		assertEquals(100, play.energy());
	}

	@Test
	void beingHurtOrHittingKeepsACombatWindowThatDrainsExtra() throws Exception {
		for (String blow : List.of("hurt", "hit")) {
			Play play = Play.transformed();
			// Blows 50 ticks apart keep the window open, so the extra drain lands 100 ticks after
			// the first blow.
			play.act(blow, "tick 50", blow, "tick 49");
			assertEquals(100, play.energy());
			play.act("tick 1");
			assertEquals(99, play.energy());
		}
		// A window that closes resets the count, so two spaced blows drain nothing extra.
		Play play = Play.transformed();
		play.act("hurt", "tick 60", "hurt", "tick 60");
		assertEquals(100, play.energy());
	}

	@Test
	void crossingTheCriticalLevelWarnsOnceThenSmokesAndShakesTheBar() throws Exception {
		Play play = Play.transformed();
		// Final, the passive drain at tick 200, a second final and a skill: 100 - 30 - 1 - 30 - 15
		// = 24.
		play.act("press final", "release final", "tick 200", "press final", "release final", "press skills", "release skills");
		assertEquals(24, play.energy());
		// Ticks now reach 1000, which adds passive drains at 400, 600, 800 and 1000 and leaves
		// energy at 20.
		assertEquals(1, Play.count(play.act("tick 799"), "Transformation energy critical!"));
		assertEquals(20, play.energy());
		String shown = play.act("tick 200");
		assertFalse(shown.contains("critical"));
		assertTrue(shown.contains("minecraft:campfire_cosy_smoke"));
		Set<Integer> barLeftEdges = new HashSet<>();
		for (int frame = 0; frame < 6; frame++) {
			play.act("tick 1");
			int x = 0;
			// The first non-transparent pixel in row 190 is the bar's left edge.
			while (play.game.hud.getRGB(x, 190) == 0) {
				x++;
			}
			barLeftEdges.add(x);
		}
		assertEquals(3, barLeftEdges.size());
	}

	@Test
	void reachingZeroForcesTheEndWithTheFullRecharge() throws Exception {
		Play play = Play.transformed();
		play.act("press final", "release final", "tick 200", "press final", "release final",
			"press skills", "release skills", "tick 40", "press skills", "release skills");
		// A second skill after its 40-tick cooldown takes 24 to 9, and the 241 ticks so far hold
		// only one passive drain.
		assertEquals(9, play.energy());
		// Drains at ticks 400 through 2000 take the last nine points and reach exactly 0.
		String shown = play.act("tick 1800");
		assertFalse(play.variables().henshin);
		assertTrue(shown.contains("Transformation energy empty") && shown.contains("[sound] minecraft:block.anvil.land"));
		assertTrue(shown.contains("RechargeSyncPayload[ticks=2400]") && shown.contains("minecraft:dust"));
	}

	@Test
	void hudBarColourFollowsTheLevelFlashesOnADropAndHidesWhenNotTransformed() throws Exception {
		Play play = Play.transformed();
		play.act("tick 5");
		assertEquals(0xFF2DE7FF, play.hudPixel());
		play.act("press final", "release final", "tick 1");
		assertEquals(0xFFFFFFFF, play.hudPixel());
		play.act("tick 5");
		assertEquals(0xFF2DE7FF, play.hudPixel());
		play.act("tick 200", "press final", "release final", "tick 6");
		assertEquals(0xFFFFD34D, play.hudPixel());
		play.act("press skills", "release skills", "tick 6");
		assertEquals(0xFFFF334D, play.hudPixel());
		play.act("press outhenshin", "release outhenshin", "tick 1");
		assertEquals(0, play.hudPixel());
	}
}
