import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * Jobs 3 to 6: server list, login (account, guest, wrong password), the account form and
 * register, each through the login screen against the stand-in server.
 */
public class LoginTest {
	private static LoginScreen login() {
		return (LoginScreen) GameCanvas.mainScreen;
	}

	@Test
	public void pickingAServerSetsHostPortAndSavesIt() throws Exception {
		Emulator.toLoginScreen();
		login().perform(1002, null);
		assertTrue(GameCanvas.menuPanel.showing);
		login().perform(20001, null);
		assertFalse(GameCanvas.menuPanel.showing);
		assertEquals("localhost", GameMidlet.host);
		assertEquals(Emulator.port, GameMidlet.port);
		assertEquals(1, Rms.loadInt("indServer"));
		login().perform(1004, null);
		assertEquals("Update OK", Emulator.dialogText());
	}

	@Test
	public void savedAccountLogsInAndWrongPasswordShowsTheServersMessage() throws Exception {
		Emulator.toLoginScreen();
		LoginScreen.user = "demo";
		LoginScreen.password = "wrong";
		login().perform(1003, null);
		assertTrue(Emulator.dialogText().toLowerCase().indexOf("password") >= 0);
		assertTrue(GameCanvas.activeScene == GameCanvas.mainScreen);

		Emulator.toLoginScreen();
		LoginScreen.password = "123456";
		login().perform(1003, null);
		Emulator.waitForScreen(GameScreen.getInstance());
		assertEquals("demo", Char.getMyChar().name);
		assertTrue(TileMap.mapId >= 0);
		assertTrue(Char.getMyChar().items.length > 0);
	}

	@Test
	public void playNowLogsInAsAGuestAndKeepsTheAccount() throws Exception {
		Emulator.toLoginScreen();
		LoginScreen.user = "";
		LoginScreen.newUser = "";
		login().perform(1000, null);
		Emulator.waitForScreen(GameScreen.getInstance());
		assertTrue(LoginScreen.isGuest());
		assertTrue(Char.getMyChar().name.startsWith("tmpusr"));
		assertEquals(LoginScreen.user, Rms.loadString("acc"));
	}

	@Test
	public void accountFormSavesTheAccount() throws Exception {
		Emulator.toLoginScreen();
		login().perform(1005, null);
		AccountManager manager = (AccountManager) readField(login(), "screenHolder");
		Form form = manager.form;
		((TextField) form.get(0)).setString("bob");
		((TextField) form.get(1)).setString("654321");
		manager.commandAction((Command) readField(manager, "save"), form);
		assertEquals("bob", Rms.loadString("acc"));
		assertEquals("654321", LoginScreen.password);
		assertTrue(GameCanvas.activeScene == GameCanvas.mainScreen);
	}

	@Test
	public void registeringMakesAnAccountThatLogsIn() throws Exception {
		Emulator.toLoginScreen();
		LoginScreen.user = "";
		login().perform(1001, null);
		assertTrue(GameCanvas.activeScene == GameCanvas.startScreen);
		String name = "new" + (System.currentTimeMillis() % 100000);
		GameCanvas.formInput.ninja_AA.setText(name);
		GameCanvas.formInput.ninja_AB.setText("secret1");
		GameCanvas.connect();
		GameCanvas.instance.perform(1608, null);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return !LoginScreen.newUser.equals("");
			}
		}, 10000);
		assertEquals(name, LoginScreen.newUser);
		login().perform(1003, null);
		Emulator.waitForScreen(GameScreen.getInstance());
		assertEquals(name, Char.getMyChar().name);
		assertEquals(name, Rms.loadString("acc"));
	}

	static Object readField(Object target, String name) throws Exception {
		java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
