/*
 * Logs in through Emulator, then drives the game screen with keys, taps, pointer drags and menu
 * picks. It checks the client state that the server's answers leave behind: the map and its
 * weather, the character's position and chest, notices, item details, dialog lines and colours,
 * and the Players menu. Most steps wait on a condition with a time limit before they assert.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The world on the game screen and the parts joined to it.
 */
public class WorldTest {
	/** Play now from the login screen (its second row, under a saved account): a new guest in the village, the shop closed. */
	private static void playNow() throws Exception {
		Emulator.toLoginScreen();
		Emulator.saveAccount("demo", "123456");
		// Taps the login screen's second row, 35 pixels below row 0, to play as a guest even
		// though demo/123456 is saved. The wait needs both the game screen and a tmpusr name, so a
		// login as demo would not pass it.
		Emulator.tap(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 87 + 35 + 14 + 35);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameCanvas.activeScene == GameScreen.getInstance() && Char.getMyChar().name.startsWith("tmpusr");
			}
		}, 10000);
		// Half a second for a dialog to appear. If one is open, key -5 answers it before key -7
		// closes the shop.
		Thread.sleep(500);
		if (GameCanvas.activeDialog != null) {
			Emulator.key(-5);
		}
		Emulator.key(-7);
	}

	@Test
	public void theVillageSnowsAndTheChestBesideTheCharacterMovesAndIsPaintedWithIt() throws Exception {
		playNow();
		final Char me = Char.getMyChar();
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return me.chest != null && Layer.activeList.size() > 0;
			}
		}, 5000);
		// Weather 3 goes with a Drifter as the first active layer, and the map's objects and the
		// image keyed 13 must have loaded too.
		assertEquals(3, TileMap.weather);
		assertTrue(Layer.activeList.elementAt(0) instanceof Drifter);
		assertTrue(TileMap.objects.size() > 0);
		assertTrue(TileMap.images.get("13") != null);
		final int x = me.x;
		// Holding key -4 must carry the character more than 16 pixels to the right within 5 s. The
		// next step repeats this with a pointer drag of 40 pixels, from x 15 to x 55.
		MainCanvas.getInstance().keyPressed(-4);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return me.x > x + 16;
			}
		}, 5000);
		MainCanvas.getInstance().keyReleased(-4);
		final int x2 = me.x;
		MainCanvas.getInstance().pointerPressed(15, 250); // the stick, pushed to the right
		MainCanvas.getInstance().pointerDragged(55, 250);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return me.x > x2 + 16;
			}
		}, 5000);
		MainCanvas.getInstance().pointerReleased(55, 250);
		// After the release, slot 6 of keysHeld must clear within 2 s, so the drag leaves no key
		// held.
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return !GameCanvas.keysHeld[6];
			}
		}, 2000);
		assertTrue(GameScreen.cameraX >= 0);
		// The chest follows its owner: it has the same x and sits 40 pixels higher. The colour
		// 0xC06020 must be among those me.paint draws.
		assertEquals(me.x, me.chest.x);
		assertEquals(me.y - 40, me.chest.y);
		assertTrue(Emulator.colours(me::paint).contains(0xC06020));
	}

	@Test
	public void theServersNoticeIsABannerAndAGameNoticeShowsItsOwnTextUntilItsTimerRunsOut() throws Exception {
		Emulator.loginAs("test", "123456");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				// The server's welcome first shows as a banner whose text starts with Welcome
				// test.
				return Notice.banner && Announcement.text.startsWith("Welcome test");
			}
		}, 5000);
		Emulator.openMenu(false);
		Emulator.choose(1, 8, false); // Auto
		Emulator.choose(3, 6, false); // the task bot, which a character under level 20 may not run
		// The refusal must come as a game notice, not a banner, with its own title read through
		// ChatTest.noticeField. A read that throws counts as not yet.
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				try {
					return !Notice.banner && "Chưa đủ cấp!".equals(ChatTest.noticeField("title"));
				} catch (Exception e) {
					return false;
				}
			}
		}, 5000);
		// The notice must then go away on its own within 5 s.
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return !Notice.visible;
			}
		}, 5000);
	}

	@Test
	public void itemDetailsEquippedItemsAndSlotsComeFromTheServersItems() throws Exception {
		Emulator.loginAs("bob", "654321");
		final Char me = Char.getMyChar();
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return me.ninja_DC != null;
			}
		}, 5000);
		// The character's ninja_DC array has 5 entries and equipped slot 1 holds item 94. The
		// detail dialog that menu(4, 1) opens for inventory item 1 must show the item's name, its
		// slot count and its expiry text, each computed by the Item itself.
		assertEquals(5, me.ninja_DC.length);
		assertEquals(94, me.equippedItems[1].info.id);
		Emulator.key(-7);
		Emulator.menu(4, 1);
		Item item = me.items[1];
		String text = Emulator.dialogText();
		assertTrue(text, text.indexOf(item.info.name) >= 0);
		assertTrue(text, text.indexOf("Slots: " + item.slotCapacity()) >= 0);
		assertTrue(text, text.indexOf(item.expiryText()) >= 0);
	}

	@Test
	public void rankingLinesAreShownLineByLineInTheirColours() throws Exception {
		Emulator.loginAs("test", "123456");
		Emulator.key(-7); // the shop closes
		Emulator.menu(5, 18); // Commands -> 88819: talk to the map's first NPC, the zone keeper
		Emulator.key(-5); // its Yes
		final MessageDialog dialog = GameCanvas.dialog;
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameCanvas.activeDialog == dialog && java.util.Arrays.asList(dialog.lineFonts).contains(MessageDialog.colorFonts[2]);
			}
		}, 10000);
		// Needs at least four lines. No line may still start with c0, c1 or c2, or carry
		// lineLabels[1] directly after a non-space character. The assert message names the
		// offending line.
		assertTrue(dialog.textLines.length >= 4);
		for (int i = 0; i < dialog.textLines.length; i++) {
			assertFalse(dialog.textLines[i], dialog.textLines[i].matches("c[012].*|.*\\S" + Texts.lineLabels[1].trim() + ".*"));
		}
		// The painted dialog must use all three of these colours.
		java.util.Set<Integer> colours = Emulator.colours(dialog::paint);
		assertTrue(colours.contains(0xFFFF66) && colours.contains(0x66FF66) && colours.contains(0xFF8080));
	}

	@Test
	public void commandQuantityIsSentWithinTheCharactersLimitAndRefusedAboveIt() throws Exception {
		Emulator.loginAs("test", "123456");
		Emulator.key(-7);
		// A quantity of 12 is accepted, because key -6 leads to a dialog naming ninja_BI. A
		// quantity of 13 is refused with the invalidQuantity notice title and no dialog.
		Emulator.menu(5, -11);
		Emulator.type("12");
		Emulator.key(-6);
		assertTrue(Emulator.dialogText().indexOf("ninja_BI") >= 0);
		Emulator.key(-5);
		Emulator.menu(5, -11);
		Emulator.type("13");
		Emulator.key(-6);
		assertEquals(Texts.invalidQuantity, ChatTest.noticeField("title"));
		assertTrue(GameCanvas.activeDialog == null);
	}

	@Test
	public void buyBuysTheEntryChosenInTheChannel() throws Exception {
		Emulator.loginAs("demo", "123456");
		// Keys -4 then -5 choose a shop entry, which is confirmed as MP potion. After that dialog
		// is answered, key -6 buys, and the purchase must be that same entry.
		Emulator.key(-4);
		Emulator.key(-5);
		assertTrue(Emulator.dialogText().indexOf("You chose MP potion") >= 0);
		Emulator.key(-5);
		Emulator.key(-6);
		assertTrue(Emulator.dialogText().indexOf("Bought 1 x MP potion") >= 0);
	}

	@Test
	public void aGuestNamesItsAccountFromTheGameAndKeepsItsCharacter() throws Exception {
		playNow();
		String guest = Char.getMyChar().name;
		// menu(5, 1) takes the new account name and password, with key -2 pressed between the two
		// typed texts. The game screen must stay active, and the stored acc record must become
		// named1.
		Emulator.menu(5, 1);
		Emulator.type("named1");
		Emulator.key(-2);
		Emulator.type("pass1");
		Emulator.key(-6);
		assertTrue(Emulator.dialogText().indexOf("named1") >= 0);
		assertEquals("named1", Rms.loadString("acc"));
		assertTrue(GameCanvas.activeScene == GameScreen.getInstance());
		Emulator.toLoginScreen();
		// Logging in again from row 0 with the stored named1 account must bring back the guest's
		// character name, so only the account was renamed.
		Emulator.tap(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 87 + 35 + 14);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameCanvas.activeScene == GameScreen.getInstance();
			}
		}, 10000);
		Thread.sleep(500);
		assertEquals(guest, Char.getMyChar().name);
	}

	@Test
	public void aSkillUsedOnAMobDrawsItsEffectFromTheServersDataAndItsImage() throws Exception {
		Emulator.loginAs("bob", "654321");
		final Char me = Char.getMyChar();
		Emulator.key(-7);
		// menu(1, 0) must move the character to map 70 at x 1500 within 20 s. Holding key -3 then
		// walks it to x 960 or less, and holding key -5 must make me.paint draw 0xFFB040 within 3
		// s.
		Emulator.menu(1, 0);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return TileMap.mapId == 70 && me.x == 1500;
			}
		}, 20000);
		Emulator.menu(3);
		MainCanvas.getInstance().keyPressed(-3);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return me.x <= 960;
			}
		}, 10000);
		MainCanvas.getInstance().keyReleased(-3);
		MainCanvas.getInstance().keyPressed(-5);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Emulator.colours(me::paint).contains(0xFFB040);
			}
		}, 3000);
		MainCanvas.getInstance().keyReleased(-5);
	}

	@Test
	public void aRepeatedRequestFromTheMenuReachesTheServerEachTime() throws Exception {
		Emulator.loginAs("test", "123456");
		Emulator.openMenu(false);
		Emulator.choose(7, 8, false); // Repeat
		// The dialog must reach Request 77 received (5 so far). The count of 5 shows that the
		// menu's repeats each reached the server rather than being sent once.
		Emulator.enter("77");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameCanvas.activeDialog == GameCanvas.dialog && GameCanvas.dialog.textLines.length > 0
						&& String.join(" ", GameCanvas.dialog.textLines).indexOf("Request 77 received (5 so far)") >= 0;
			}
		}, 10000);
	}

	@Test
	public void thePlayersEntriesFollowACharacterThatLeavesTheZoneAndComesBack() throws Exception {
		Emulator.loginAs("demo", "123456");
		// A second connection logs in as visitor and uses commands 24 and 7 to join this client's
		// map and zone. The wait then finds visitor among the characters.
		Emulator.OtherClient visitor = new Emulator.OtherClient("visitor", "1234");
		visitor.send(24, (short) TileMap.mapId);
		visitor.send(7, (byte) TileMap.zoneId, (byte) -1);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return BotTest.find("visitor") != null;
			}
		}, 5000);
		Emulator.openMenu(false);
		Emulator.choose(6, 8, false); // Players
		// The Players menu entry for visitor must point at that same character object.
		final MenuItem entry = entry("visitor");
		assertTrue(entry.character == BotTest.find("visitor"));
		// Moving the visitor to the next zone, where 9 wraps to 0, must clear the entry's
		// character. Coming back must set it again to the character then found.
		visitor.send(7, (byte) ((TileMap.zoneId + 1) % 10), (byte) -1);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return entry.character == null;
			}
		}, 5000);
		visitor.send(7, (byte) TileMap.zoneId, (byte) -1);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return entry.character != null && entry.character == BotTest.find("visitor");
			}
		}, 5000);
		// Closes the second connection, then key -7 closes the menu.
		visitor.close();
		Emulator.key(-7);
	}

	private static MenuItem entry(String name) {
		// A linear search by entry text. A missing entry throws AssertionError, which fails the
		// test just as a failed assert does.
		for (int i = 0; i < GameScreen.charMenuItems.size(); i++) {
			MenuItem item = (MenuItem) GameScreen.charMenuItems.elementAt(i);
			if (item.text.equals(name)) {
				return item;
			}
		}
		throw new AssertionError("no entry " + name);
	}
}
