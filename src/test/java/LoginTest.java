/*
 * Drives the login flow with taps and keys, then checks the outcome: which port the session used,
 * which character is in the game, and what the account form and stored records hold. The tests
 * share static state, such as the GameCanvas screens, GameMidlet.port and the records behind Rms.
 * So each test starts with Emulator.toLoginScreen and then saveAccount to fix the stored account.
 * tapRow and pickServer turn a row or list index into screen coordinates, and typeIn fills a form
 * field through the phone's text box.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * Logging in as the user does it: taps and keys on the login screen, the account form and the
 * register form, against two stand-in servers on two ports.
 */
public class LoginTest {
	/** Taps a row of the login screen. */
	private static void tapRow(int row) throws Exception {
		// Rows are 35 pixels apart and are always tapped at the horizontal centre. With
		// screenHeight 320, row 0 is tapped at y 160 - 87 + 35 + 14 = 122 and row 3 at y 227.
		Emulator.tap(GameCanvas.halfWidth, GameCanvas.screenHeight / 2 - 87 + 35 + 14 + row * 35);
	}

	/** Taps the server row (the last of four) and then the server's entry of the list. */
	private static void pickServer(int index) throws Exception {
		tapRow(3);
		// The list is a block of two 24-pixel entries centred vertically, and the tap lands on the
		// middle of an entry. With screenHeight 320, index 0 is at (320 - 48) / 2 + 12 = 148 and
		// index 1 is at 172.
		Emulator.tap(GameCanvas.halfWidth, (GameCanvas.screenHeight - 2 * 24) / 2 + index * 24 + 12);
	}

	private static Displayable current() {
		return Display.getDisplay(GameMidlet.instance).getCurrent();
	}

	@Test
	public void theSavedServerOutlivesARestartAndAPickEndsTheOpenSession() throws Exception {
		Emulator.toLoginScreen();
		Emulator.saveAccount("demo", "wrong");
		pickServer(1);
		// a restart: the port as the MIDlet's start has it, and the login screen the MIDlet makes
		GameMidlet.port = ServerList.ports[0];
		GameCanvas.mainScreen = new LoginScreen();
		GameCanvas.mainScreen.show();
		// Row 0 logs in with the saved demo/wrong pair. The dialog naming a password shows the
		// login was refused, and the port equal to Emulator.otherPort shows the picked server 1
		// outlived the reset of GameMidlet.port.
		tapRow(0);
		assertTrue(Emulator.dialogText().toLowerCase().indexOf("password") >= 0);
		assertEquals(Emulator.otherPort, NetworkSession.lastPort);
		Emulator.key(-5);
		// Picking server 0, saving the right password and logging in again must reach the game
		// screen over Emulator.port as the demo character.
		pickServer(0);
		Emulator.saveAccount("demo", "123456");
		tapRow(0);
		Emulator.waitForScreen(GameScreen.getInstance());
		assertEquals(Emulator.port, NetworkSession.lastPort);
		assertEquals("demo", Char.getMyChar().name);
	}

	@Test
	public void theSelectedRowShowsAndPlayNowLogsInAsAGuestThatTheAccountFormShows() throws Exception {
		Emulator.toLoginScreen();
		Emulator.saveAccount("", "");
		Emulator.key(-2);
		// the selected row shows in the selected colour, inside its frame
		GameGraphics g = new GameGraphics();
		// Paints the login screen into an off-screen image of screen size so that one pixel can be
		// read back. The sample point is 70 pixels left of centre and 7 pixels above row 0's tap
		// point.
		Image shot = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.g = shot.getGraphics();
		GameCanvas.mainScreen.paint(g);
		int[] pixel = new int[1];
		shot.getRGB(pixel, 0, 1, GameCanvas.halfWidth - 70, GameCanvas.screenHeight / 2 - 87 + 35 + 7, 1, 1);
		// getRGB gives ARGB values, so the mask drops the alpha byte before the comparison with
		// the RGB colour.
		assertEquals(PopupPainter.selectedColor, pixel[0] & 0xFFFFFF);
		Emulator.key(-5);
		Emulator.waitForScreen(GameScreen.getInstance());
		// Key -5 acts on the selected row, and the character it reaches must be a guest whose name
		// starts with tmpusr.
		assertTrue(Char.getMyChar().name.startsWith("tmpusr"));
		Emulator.toLoginScreen();
		Emulator.key(-6);
		// Back on the login screen, key -6 must open a Form, or the cast fails. Its first two
		// fields must show the guest's name and the password stored under pass.
		Form form = (Form) current();
		assertEquals(Char.getMyChar().name, ((TextField) form.get(0)).getString());
		assertEquals(Rms.loadString("pass"), ((TextField) form.get(1)).getString());
		Emulator.softKey(form, "Back");
		// the release of a tap on the form's soft key reaches the canvas, over the register row: no tap
		MainCanvas.getInstance().pointerReleased(GameCanvas.halfWidth, GameCanvas.screenHeight / 2 - 87 + 35 + 2 * 35 + 14);
		Thread.sleep(300);
		// After 300 ms the login screen is still the active scene and no dialog is open, so the
		// release alone started nothing.
		assertTrue(GameCanvas.activeScene == GameCanvas.mainScreen && GameCanvas.activeDialog == null);
	}

	@Test
	public void registeringFromAFreshStartMakesAnAccountThatLogsIn() throws Exception {
		Emulator.toLoginScreen();
		Emulator.saveAccount("", "");
		tapRow(1);
		assertTrue(GameCanvas.activeScene == GameCanvas.startScreen);
		// The name differs from run to run and has at least four characters: a time ending in
		// 1234567 gives new34567, and a remainder of 0 gives new0.
		final String name = "new" + (System.currentTimeMillis() % 100000);
		typeIn(GameCanvas.formInput.firstField, name);
		typeIn(GameCanvas.formInput.secondField, "secret1");
		Emulator.key(-6);
		// Waits up to 10 s for LoginScreen.newUser to hold the name. Key -5 then moves on, and row
		// 0 logs in with the new account.
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return name.equals(LoginScreen.newUser);
			}
		}, 10000);
		Emulator.key(-5);
		tapRow(0);
		Emulator.waitForScreen(GameScreen.getInstance());
		assertEquals(name, Char.getMyChar().name);
		// The login must also have stored the new name as the record acc.
		assertEquals(name, Rms.loadString("acc"));
	}

	/** Taps a field of the form and types the text in the phone's text box. */
	private static void typeIn(ChatTextField field, String text) throws Exception {
		// Taps 5 pixels inside the field's top-left corner. The current displayable must then be a
		// TextBox, or the cast fails the test.
		Emulator.tap(field.x + 5, field.y + 5);
		TextBox box = (TextBox) current();
		box.setString(text);
		Emulator.softKey(box, "OK");
	}
}
