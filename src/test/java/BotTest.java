/*
 * End-to-end tests of the auto bots: each logs in through Emulator, opens Menu -> Auto by keys or
 * taps, waits up to 40 seconds for the bot's effect on the game state, and stops it through the
 * menu. The @After hook also stops BotRunner, so a failed test leaves no bot running into the next
 * one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Each bot started as its user starts it, from Menu -> Auto by keys or taps, running
 * against the stand-in's world, and stopped by Stop auto.
 */
public class BotTest {
	@After
	public void stop() {
		BotRunner.getInstance().stop();
	}

	/** Menu -> Auto -> the entry of that row (6 rows). */
	private static void auto(int row, boolean taps) throws Exception {
		Emulator.openMenu(taps);
		// Row 1 of the 8-row game menu opens Auto; the second call picks the bot.
		Emulator.choose(1, 8, taps);
		Emulator.choose(row, 6, taps);
	}

	/** Menu -> Stop auto, again while the bot's name still shows (a map message may close the menu). */
	private static void stopAuto(boolean taps) throws Exception {
		// Always tries once (i == 0), then up to five times in all while the runner is still
		// active.
		for (int i = 0; i == 0 || i < 5 && BotRunner.getInstance().active; i++) {
			Emulator.openMenu(taps);
			Emulator.choose(3, 8, taps);
		}
		assertFalse(BotRunner.getInstance().active);
	}

	private static void waitFor(Emulator.Condition c) throws Exception {
		Emulator.waitFor(c, 40000);
	}

	static Char find(String name) {
		for (int i = 0; i < GameScreen.chars.size(); i++) {
			Char c = (Char) GameScreen.chars.elementAt(i);
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	private static int liveHp() {
		int hp = 0;
		for (int i = 0; i < GameScreen.mobs.size(); i++) {
			hp += ((Mob) GameScreen.mobs.elementAt(i)).hp;
		}
		return hp;
	}

	@Test
	public void autoPkGoesToItsSpotAndAttacksThePkPlayer() throws Exception {
		Emulator.loginAs("demo", "123456");
		auto(0, true);
		assertTrue(BotRunner.getInstance().bot instanceof AutoPk);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				Char reaper = find("Reaper");
				// Passes once the player stands at x 1500 on map 70 and Reaper has lost some hp.
				return TileMap.mapId == 70 && Char.getMyChar().x == 1500 && reaper != null && reaper.hp < reaper.maxHp;
			}
		});
		stopAuto(true);
	}

	@Test
	public void taskBotOfLevel20AnswersTheTaskMenuAndHuntsEachStep() throws Exception {
		Emulator.loginAs("hero", "123456");
		final Char me = Char.getMyChar();
		assertEquals(0, me.taskStep);
		auto(3, false);
		assertTrue(BotRunner.getInstance().bot instanceof Level20TaskBot);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				// subStep 1 shows the NPC's menu was answered and the step moved to hunting.
				return me.task.subStep == 1;
			}
		});
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return TileMap.mapId == 70 && liveHp() > 0;
			}
		});
		// The hp total is taken only once mobs are present, so a later drop shows the bot attacked
		// them.
		final int before = liveHp();
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return liveHp() < before;
			}
		});
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				// The bot must have carried step 0 through to step 2's hunting on its own.
				return me.taskStep == 2 && me.task.subStep == 1 && TileMap.mapId == 28;
			}
		});
		stopAuto(false);
	}

	@Test
	public void rollCallIsAnsweredNowOrSetForItsTime() throws Exception {
		Emulator.loginAs("bob", "654321");
		auto(5, true);
		// An empty time answers the roll call at once.
		Emulator.enter("");
		String text = Emulator.dialogText();
		assertTrue(text, text.indexOf("Roll call done") >= 0);
		assertEquals(22, TileMap.mapId);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return AutoConfig.rollCallTime > 0;
			}
		});
		stopAuto(true);
		auto(5, false);
		// A time such as "7:05" schedules the roll call at 7 hours 5 minutes and leaves
		// RollCallScreen as the bot.
		Emulator.enter("7:05");
		assertTrue(BotRunner.getInstance().bot instanceof RollCallScreen);
		assertTrue(AutoConfig.rollCallEnabled && AutoConfig.rollCallHour == 7 && AutoConfig.rollCallMinute == 5);
		stopAuto(false);
	}

	@Test
	public void groupTradeStopsOnStopAutoAndTradesTheTypedItems() throws Exception {
		Emulator.loginAs("test", "123456");
		final Emulator.OtherClient bob = new Emulator.OtherClient("idler", "1234");
		// The other client sends this player's map and zone ids, then the test waits until idler
		// shows among the characters.
		bob.send(24, (short) TileMap.mapId);
		bob.send(7, (byte) TileMap.zoneId, (byte) -1);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return find("idler") != null;
			}
		});
		auto(4, false);
		Emulator.enter("idler 257");
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				// Two invitations show the bot repeats its invite while it goes unanswered.
				return bob.invites >= 2;
			}
		});
		stopAuto(true);
		// After Stop auto, 1.5 seconds let any request in flight arrive; the next 3 seconds must
		// add no invite.
		Thread.sleep(1500);
		int sent = bob.invites;
		Thread.sleep(3000);
		assertEquals(sent, bob.invites);
		bob.close();

		auto(4, true);
		// The name comes first, then the item ids, which end up in AutoReceive.partnerName and
		// AutoConfig.itemIds.
		Emulator.enter("Partner 257");
		assertEquals("Partner", AutoReceive.partnerName);
		assertEquals("257", AutoConfig.itemIds);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				// Trade state 2 with item 257 gone and item 35 in the bag.
				return GameScreen.getInstance().tradeState == 2 && Char.findItem(257) == null && Char.findItem(35) != null;
			}
		});
		// Waits again to check item 35 is still there afterwards.
		Thread.sleep(2500);
		assertNotNull(Char.findItem(35));
	}
}
