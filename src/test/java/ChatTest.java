/*
 * UI tests of chat, the channel the server opens after login, the Commands menu and its input
 * boxes, and the trade invitation dialog. Each logs in through Emulator, acts by taps at fixed
 * screen points or by key codes, and reads the outcome from static game state, reading Notice's
 * private fields by reflection. The second connection of Emulator.OtherClient plays the other
 * player where one is needed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Chat, the chat channel and the dialogs of the game screen, by taps and keys
 * against the stand-in.
 */
public class ChatTest {
	/** The soft-key bar, where dialogs have their buttons too: left, centre and right. */
	static final int BAR = 310, LEFT = 20, CENTRE = 120, RIGHT = 220;

	/**
	 * Reads a private static field of Notice by reflection.
	 */
	static Object noticeField(String name) throws Exception {
		java.lang.reflect.Field f = Notice.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void waitForNotice(final String from, final String text) throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				try {
					// The expected text is the receiver of equals, so a field still null gives
					// false.
					return text.equals(noticeField("subtitle")) && from.equals(noticeField("title"));
				} catch (Exception e) {
					// A reflection failure counts as not yet, so the wait goes on until its 5
					// seconds end.
					return false;
				}
			}
		}, 5000);
	}

	/** Logs in and closes the shop channel the server opens, with its Close soft key. */
	static void loginAndCloseChannel(String user, String pass) throws Exception {
		Emulator.loginAs(user, pass);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameScreen.getInstance().activeChannel != null;
			}
		}, 5000);
		// The right soft key closes the channel; it must be gone at once.
		Emulator.tap(RIGHT, BAR);
		assertNull(GameScreen.getInstance().activeChannel);
	}

	@Test
	public void chatIsSentAndClosedByTapsAndKeysAndItsNoticeShowsItsOwnText() throws Exception {
		loginAndCloseChannel("demo", "123456");
		Emulator.tap(LEFT, BAR); // Menu
		Emulator.tap(CENTRE, 76); // its first row, Chat
		ChatInput chat = ChatInput.getInstance();
		assertTrue(chat.visible);
		Emulator.typeIn("hi");
		Emulator.tap(LEFT, BAR); // Send
		waitForNotice("demo", "hi");
		// The player's own message must not show as a banner.
		assertFalse(Notice.banner);
		Thread.sleep(1000);
		Emulator.key('o');
		Emulator.key('k');
		// The left soft key sends, as the tap did for the first message.
		Emulator.key(-6); // Send
		waitForNotice("demo", "ok");
		Emulator.tap(RIGHT, BAR); // Close
		assertFalse(chat.visible);
	}

	@Test
	public void channelEntriesAnswerTapsAndKeysAlsoAfterATapPastTheLastOne() throws Exception {
		Emulator.loginAs("test", "123456");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameScreen.getInstance().activeChannel != null;
			}
		}, 5000);
		GameScreen screen = GameScreen.getInstance();
		// A tap on the second entry selects it, and Buy appears on the centre soft key.
		Emulator.tap(77, 118); // the second entry
		Emulator.tap(CENTRE, BAR); // its Buy
		assertTrue(Emulator.dialogText().indexOf("MP potion") >= 0);
		// The OK tap must close the dialog only and not also press Buy again on the channel
		// beneath.
		Emulator.tap(CENTRE, BAR); // the dialog's OK, and nothing under it
		Thread.sleep(300);
		assertNull(GameCanvas.activeDialog);
		// A tap below the last entry selects nothing, so the centre command is cleared.
		Emulator.tap(150, 118); // past the last entry
		assertNull(screen.centerCommand);
		// One key press brings a selection back, and with it Buy.
		Emulator.key(-4);
		assertEquals("Buy", screen.centerCommand.text);
		Emulator.tap(RIGHT, BAR); // Close
		assertNull(screen.activeChannel);
		// Closing the channel gives the left soft key back to the game menu.
		assertTrue(screen.leftCommand == screen.menuCommand);
	}

	@Test
	public void commandsMenuScrollsToItsLastRowAndItsBoxesAnswerTapsAndKeys() throws Exception {
		loginAndCloseChannel("bob", "654321");
		Emulator.tap(LEFT, BAR); // Menu
		Emulator.tap(CENTRE, 196); // Commands
		for (int i = 0; i < 3; i++) {
			// Three upward drags of 260 pixels each scroll the list to its end.
			Emulator.drag(CENTRE, 280, 20);
		}
		Emulator.tap(CENTRE, 298); // the last row, 88843: an input box
		Emulator.typeIn("");
		Emulator.tap(LEFT, BAR); // OK
		// An empty address is refused with noAddress.
		assertEquals(Texts.noAddress, Emulator.dialogText());
		Emulator.tap(CENTRE, BAR);

		Emulator.keys(-6, 1); // Menu
		Emulator.keys(-2, 5);
		Emulator.keys(-5, 1); // Commands
		Emulator.keys(-2, 34);
		// An empty gem count is refused with countOutOfRange.
		Emulator.keys(-5, 1); // 88835: a gem count, left empty
		Emulator.typeIn("");
		Emulator.keys(-6, 1); // OK
		assertEquals(Texts.countOutOfRange, Emulator.dialogText());
		Emulator.tap(CENTRE, BAR);

		Emulator.keys(-6, 1); // Menu
		Emulator.keys(-2, 5);
		Emulator.keys(-5, 1); // Commands
		Emulator.keys(-2, 20);
		Emulator.keys(-5, 1); // 88820: Yes opens its sub-menu
		Emulator.keys(-6, 1);
		Emulator.keys(-2, 1);
		Emulator.keys(-5, 1); // its second option, sent with the row of 88820
		// The reply names row 20 and option 1, the second option counted from 0.
		assertTrue(Emulator.dialogText().indexOf("option 20/1") >= 0);
	}

	@Test
	public void tradeInvitationsYesStillAnswersAfterAMapUpdate() throws Exception {
		loginAndCloseChannel("bob", "654321");
		Emulator.OtherClient other = new Emulator.OtherClient("trader", "1234");
		try {
			other.send(24, (short) TileMap.mapId);
			other.send(7, (byte) TileMap.zoneId, (byte) -1);
			// Sends this player's charId; the invitation dialog then starts with the trader's
			// name.
			other.send(19, Char.getMyChar().charId);
			assertTrue(Emulator.dialogText().startsWith("trader"));
			other.send(14, (byte) 1); // its PK mode: the zone gets a new map message
			Emulator.waitFor(new Emulator.Condition() {
				public boolean holds() {
					for (int i = 0; i < GameScreen.chars.size(); i++) {
						Char c = (Char) GameScreen.chars.elementAt(i);
						if (c.name.equals("trader") && c.pkType == 1) {
							return true;
						}
					}
					return false;
				}
			}, 5000);
			// A short pause lets the map update finish before Yes is pressed.
			Thread.sleep(200);
			Emulator.tap(LEFT, BAR); // Yes
			Emulator.waitFor(new Emulator.Condition() {
				public boolean holds() {
					// After Yes, the trade is open in state 0.
					return GameScreen.getInstance().tradeState == 0;
				}
			}, 5000);
		} finally {
			other.close();
		}
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameScreen.getInstance().tradeState == 3; // the trader left, the trade is off
			}
		}, 5000);
	}
}
