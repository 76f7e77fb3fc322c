/*
 * Checks how death while transformed and a manual end start a recharge, how the recharge blocks
 * transforming and counts down each second to completion, and how golden apples shorten it.
 * Recharge lengths are read from the tick counts synced to the client.
 */
package dev.zzz.timelimit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RechargeTest {
	@Test
	void deathWhileTransformedBecomesAForcedEnd() throws Exception {
		Play play = Play.transformed();
		String shown = play.act("die");
		assertFalse(play.variables().henshin);
		assertEquals(1.0F, play.game.player.getHealth());
		assertEquals(0, play.game.player.getRemainingFireTicks());
		assertTrue(shown.contains("RechargeSyncPayload[ticks=2400]") && shown.contains("Transformation forced to end") && shown.contains("anvil"));
	}

	@Test
	void deathWhenNotTransformedIsNotCancelled() throws Exception {
		assertTrue(new Play().act("die").contains("[player] died"));
	}

	@Test
	void manualEndStartsACooldownForTheEnergySpent() throws Exception {
		String shown = Play.transformed().act("press final", "release final", "press outhenshin", "release outhenshin", "tick 1");
		// The recharge is 720 ticks for the 30 points the final used, and with nothing spent no
		// recharge starts.
		assertTrue(shown.contains("RechargeSyncPayload[ticks=720]") && shown.contains("minecraft:dust"));
		assertFalse(Play.transformed().act("press outhenshin", "release outhenshin", "tick 1").contains("RechargeSyncPayload"));
	}

	@Test
	void rechargeBlocksHenshinCountsDownAndCompletes() throws Exception {
		Play play = Play.transformed();
		play.act("die");
		assertFalse(play.act("press henshin", "release henshin").contains("zzzhenshinkey pressed"));
		// Setting the flag directly skips the key check, which shows that the tick itself ends a
		// transformation during a recharge.
		play.variables().henshin = true;
		String shown = play.act("tick 1");
		assertFalse(play.variables().henshin);
		shown += play.act("tick 2399");
		// 2400 ticks at 20 a second give 120 once-a-second lines, from 02:00 down to 00:01.
		assertEquals(120, Play.count(shown, "Recharging: "));
		assertTrue(shown.contains("Recharging: 02:00") && shown.contains("Recharging: 00:01"));
		assertTrue(shown.contains("RechargeSyncPayload[ticks=0]") && shown.contains("Recharge complete") && shown.contains("pling"));
		assertTrue(play.act("press henshin", "release henshin").contains("[henshin] transformed"));
	}

	@Test
	void goldenApplesCutOnlyARunningRecharge() throws Exception {
		Play play = Play.transformed();
		assertEquals("", play.act("eat golden_apple"));
		play.act("die");
		// A golden apple takes 600 off 2400 to leave 1800, an enchanted one takes 1000 more to
		// leave 800, and the next enchanted one finishes the recharge.
		assertTrue(play.act("eat golden_apple").contains("RechargeSyncPayload[ticks=1800]"));
		assertTrue(play.act("eat enchanted_golden_apple").contains("RechargeSyncPayload[ticks=800]"));
		assertTrue(play.act("eat enchanted_golden_apple").contains("Recharge complete"));
	}
}
