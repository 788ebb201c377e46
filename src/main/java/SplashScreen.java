/**
 * After about six updates, shows the main screen if a language index is saved (0 or more),
 * otherwise the language picker.
 */
public final class SplashScreen extends Screen {
	public static int counter;


	public final void update() {
		if (counter++ > 5) {
			if (Rms.loadInt("indLanguage") >= 0) {
				GameCanvas.clearInput();
				GameCanvas.mainScreen.show();
			} else {
				GameCanvas.clearInput();
				GameCanvas.languageScreen.show();
			}
		}
	}
}
