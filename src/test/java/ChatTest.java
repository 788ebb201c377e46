import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 9 to 11: chat, the chat channel and the dialog commands, against the stand-in.
 */
public class ChatTest {
	static Object noticeField(String name) throws Exception {
		java.lang.reflect.Field f = Notice.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void chatSendsOncePerSecondAndClosesWhenEmptied() throws Exception {
		Emulator.loginAs("demo", "123456");
		GameCanvas.activeDialog = null;
		GameScreen.getInstance().perform(2, null);
		ChatInput chat = ChatInput.getInstance();
		assertTrue(chat.visible);
		GameScreen.getInstance().keyPress('h');
		GameScreen.getInstance().keyPress('i');
		chat.perform(8000, null);
		assertEquals("", chat.chatField.getText());
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				try {
					return "hi".equals(noticeField("subtitle")) && "demo".equals(noticeField("title"));
				} catch (Exception e) {
					return false;
				}
			}
		}, 5000);
		chat.chatField.setText("x");
		chat.perform(8000, null);
		assertEquals("x", chat.chatField.getText());
		chat.perform(8001, null);
		assertFalse(chat.visible);
	}

	@Test
	public void channelEntryAndChannelActionsReachTheServer() throws Exception {
		Emulator.loginAs("test", "123456");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameScreen.getInstance().activeChannel != null;
			}
		}, 5000);
		GameScreen screen = GameScreen.getInstance();
		assertEquals(990002, screen.centerCommand.action);
		ChannelItem entry = (ChannelItem) screen.centerCommand.data;
		GameCanvas.activeDialog = null;
		screen.perform(990002, entry);
		assertTrue(Emulator.dialogText().indexOf(entry.name) >= 0);
		screen.perform(990001, null);
		assertNull(screen.activeChannel);
		assertFalse(GameScreen.isPaintChannel);
		assertTrue(screen.leftCommand == screen.menuCommand);
	}

	@Test
	public void dialogCommandsCheckTheirInputAndSendTheRest() throws Exception {
		Emulator.loginAs("bob", "654321");
		GameCanvas game = GameCanvas.instance;

		game.perform(88836, null);
		assertTrue(GameCanvas.activeDialog == GameCanvas.inputField);
		GameCanvas.inputField.ninja_AA.setText("123");
		GameCanvas.inputField.ninja_AC.fire();
		assertEquals(Texts.ninja_RQ, Emulator.dialogText());

		GameScreen.openCommand(88838);
		GameCanvas.formInput.ninja_AA.setText("012345");
		GameCanvas.formInput.ninja_AB.setText("123456");
		GameCanvas.formInput.ninja_AC.fire();
		assertEquals(Texts.ninja_RS, Emulator.dialogText());

		GameScreen.openCommand(88843);
		GameCanvas.inputField.ninja_AC.fire();
		assertEquals(Texts.ninja_SY, Emulator.dialogText());

		GameScreen.openCommand(88835);
		GameCanvas.inputField.ninja_AA.setText("0");
		GameCanvas.inputField.ninja_AC.fire();
		assertEquals(Texts.ninja_SX, Emulator.dialogText());

		GameCanvas.activeDialog = null;
		GameScreen.openCommand(88832);
		GameCanvas.inputField.ninja_AA.setText("sword");
		GameCanvas.inputField.ninja_AC.fire();
		assertTrue(Emulator.dialogText().indexOf("ninja_AO") >= 0);
	}
}
