/*
 * Starts the app, which must open on the language screen, picks a language with keys -4 and -5,
 * and waits up to 5 s for a LoginScreen. The choice must be stored as language 1, and the login
 * text must be English.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsAndReachesTheLoginScreenAfterTheLanguageIsChosen() throws Exception {
		Emulator.start();
		assertTrue(Emulator.firstScreen == GameCanvas.languageScreen);
		GameCanvas.activeDialog = null;
		GameCanvas.languageScreen.show();
		Emulator.key(-4);
		Emulator.key(-5);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameCanvas.activeScene == GameCanvas.mainScreen;
			}
		}, 5000);
		assertTrue(GameCanvas.mainScreen instanceof LoginScreen);
		assertEquals(1, Rms.loadInt("indLanguage"));
		assertEquals("Log in", Texts.login);
	}
}
