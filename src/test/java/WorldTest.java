import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * Jobs 7, 8 and 13 to 19: the world on the game screen and the parts joined to it.
 */
public class WorldTest {
	@Test
	public void arrowKeysMoveThePlayerAndAMapChangeReloadsTheScene() throws Exception {
		Emulator.loginAs("demo", "123456");
		GameScreen.getInstance().perform(990001, null);
		final int x = Char.getMyChar().x;
		MainCanvas.getInstance().keyPressed(-4);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Char.getMyChar().x > x + 16;
			}
		}, 5000);
		MainCanvas.getInstance().keyReleased(-4);
		assertTrue(GameScreen.cameraX >= 0);
		Service.getInstance().changeMap(28);
		TileMap.waitLoaded();
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameCanvas.bgType == TileMap.ninja_AM && Layer.activeList.size() > 0;
			}
		}, 5000);
		assertEquals(28, TileMap.mapId);
		assertTrue(Layer.activeList.elementAt(0) instanceof Drifter);
		assertTrue(GameScreen.mobs.size() > 0);
		assertTrue(TileMap.objects.size() > 0);
		assertTrue(TileMap.images.get("13") != null);
	}

	@Test
	public void serverNoticeShowsAsABannerUntilItsTimerRunsOut() throws Exception {
		Emulator.loginAs("test", "123456");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Announcement.text != null && Notice.banner;
			}
		}, 5000);
		Notice.show("a", null, 2);
		Notice.tick();
		assertTrue(Notice.visible);
		Notice.tick();
		assertFalse(Notice.visible);
	}

	@Test
	public void itemDetailsAndMapUpdatesComeFromTheServersItems() throws Exception {
		Emulator.loginAs("bob", "654321");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Char.getMyChar().ninja_DC != null && Char.getMyChar().ninja_DQ != null;
			}
		}, 5000);
		assertEquals(5, Char.getMyChar().ninja_DC.length);
		Item item = Char.findItem(257);
		GameCanvas.activeDialog = null;
		GameScreen.getInstance().perform(300, item);
		String text = Emulator.dialogText();
		assertTrue(text, text.indexOf(item.info.name) >= 0);
		assertTrue(text, text.indexOf("Slots: " + item.slotCapacity()) >= 0);
		assertTrue(text, text.indexOf(item.expiryText()) >= 0);
	}

	@Test
	public void rankingLinesAreParsedAndShown() throws Exception {
		Emulator.start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataOutputStream(bytes).writeUTF("Bob,1,1500,3\nbad line\n");
		GameCanvas.activeDialog = null;
		new MessageHandler().onMessage(new Message((byte) 15, bytes.toByteArray()));
		assertEquals("c1Bob " + Texts.lineLabels[2] + " 1.500 " + Texts.lineLabels[0] + " 3", Emulator.dialogText());
	}

	@Test
	public void skillEffectDataIsAskedFromTheServerAndAnimates() throws Exception {
		Emulator.loginAs("demo", "123456");
		assertEquals(0, new SkillEffectData((short) 42, 0L, 0).groups.size());
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return EffectStore.effectDataCache.get("42") != null;
			}
		}, 5000);
		SkillEffectData effect = new SkillEffectData((short) 42, 0L, 0);
		assertTrue(effect.groups.size() > 0);
		for (int i = 0; i < 100 && !effect.finished; i++) {
			effect.update();
		}
		assertTrue(effect.finished);
	}

	@Test
	public void repeatedRequestReachesTheServerEachTime() throws Exception {
		Emulator.loginAs("test", "123456");
		GameCanvas.activeDialog = null;
		new PlayTask(new RepeatRequest(77, 3)).run();
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameCanvas.activeDialog == GameCanvas.dialog && GameCanvas.dialog.ninja_AF[0].indexOf("77") >= 0
						&& (GameCanvas.dialog.ninja_AF[0] + " " + (GameCanvas.dialog.ninja_AF.length > 1 ? GameCanvas.dialog.ninja_AF[1] : "")).indexOf("3") >= 0;
			}
		}, 5000);
	}

	@Test
	public void menuItemsFollowTheCharactersOfTheMap() throws Exception {
		Emulator.loginAs("demo", "123456");
		Service.getInstance().changeMap(70);
		TileMap.waitLoaded();
		GameScreen.getInstance().perform(14, null);
		assertTrue(GameScreen.ninja_BG.size() > 0);
		MenuItem item = (MenuItem) GameScreen.ninja_BG.elementAt(0);
		assertNotNull(item.level);
		MenuItem.clearLevel(item.id);
		assertNull(item.level);
		MenuItem.refreshLevels();
		assertEquals(item.id, item.level.charId);
		GameCanvas.menuPanel.showing = false;
	}
}
