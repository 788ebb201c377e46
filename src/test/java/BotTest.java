import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Job 12: each bot started as the auto menu starts it, running against the stand-in's world.
 */
public class BotTest {
	@After
	public void stop() {
		Class_FI.ninja_AA().stop();
	}

	private static Char find(String name) {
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
		GameScreen.getInstance().perform(3, null);
		GameScreen.getInstance().perform(100, null);
		assertTrue(Class_FI.ninja_AA().bot instanceof AutoPk);
		assertTrue(Class_FI.ninja_AA().ninja_AB);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				Char reaper = find("Reaper");
				return TileMap.mapId == 70 && Char.getMyChar().x == 1500 && reaper != null && reaper.hp < reaper.maxHp;
			}
		}, 20000);
		GameScreen.getInstance().perform(5, null);
		assertFalse(Class_FI.ninja_AA().ninja_AB);
	}

	@Test
	public void taskBotFightsOnTheMapOfItsStep() throws Exception {
		Emulator.loginAs("test", "123456");
		Char.getMyChar().ninja_AS = 9;
		Char.getMyChar().level = 20;
		Char.getMyChar().classInfo = new CharClass(1);
		Class_FI.ninja_AA().start(new Class_CA(1));
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return TileMap.mapId == 28;
			}
		}, 15000);
		final int before = liveHp();
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return liveHp() < before;
			}
		}, 20000);
	}

	@Test
	public void rollCallGoesToTheVillageAndAnswersTheRollCall() throws Exception {
		Emulator.loginAs("bob", "654321");
		Service.getInstance().changeMap(70);
		TileMap.waitLoaded();
		assertEquals(70, TileMap.mapId);
		AutoConfig.rollCallNow = true;
		Class_FI.ninja_AA().start(new RollCallScreen());
		String text = Emulator.dialogText();
		assertTrue(text, text.toLowerCase().indexOf("roll call") >= 0);
		assertEquals(22, TileMap.mapId);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return AutoConfig.rollCallTime > 0;
			}
		}, 5000);
	}

	@Test
	public void receiveGroupTradesTheConfiguredItemsToThePartner() throws Exception {
		Emulator.loginAs("demo", "123456");
		Service.getInstance().changeMap(22);
		TileMap.waitLoaded();
		AutoConfig.itemIds = "257";
		final int index = Char.getItemIndex(257);
		assertTrue(index >= 0);
		AutoState.cancelled = false;
		AutoState.waitFor(-1L);
		AutoReceive.runGroup("Partner");
		assertEquals(2, GameScreen.getInstance().tradeState);
		assertNull(Char.getMyChar().items[index]);
	}
}
