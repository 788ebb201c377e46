/*
 * Lets the player edit the stored login in a MIDP form whose two fields start from
 * LoginScreen.user and LoginScreen.password. The constructor builds the form and makes the object
 * its own command listener. load copies the same static values into the fields again before each
 * showing. commandAction writes them back only on Save, and on every command hands the display
 * back to the main canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The form that edits the saved account: Save keeps it ("acc", "pass") and returns to the
 * login screen, Back returns without saving.
 */
public final class AccountManager implements CommandListener {
	public Form form;
	private final TextField account;
	private final TextField pass;
	private final Command save = new Command("Save", Command.OK, 1);
	private final Command back = new Command("Back", Command.BACK, 2);

	public AccountManager() {
		form = new Form("Account");
		// Both fields take at most 40 characters.
		account = new TextField("Account", LoginScreen.user, 40, TextField.ANY);
		pass = new TextField("Password", LoginScreen.password, 40, TextField.PASSWORD);
		form.append(account);
		form.append(pass);
		form.addCommand(save);
		form.addCommand(back);
		form.setCommandListener(this);
	}

	/** Fills the form with the saved account; the login screen calls it each time it opens the form. */
	public final void load() {
		account.setString(LoginScreen.user);
		pass.setString(LoginScreen.password);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == save) {
			// Only the account is trimmed; the password is kept exactly as typed, spaces included.
			LoginScreen.user = account.getString().trim();
			LoginScreen.password = pass.getString();
			// The record store and the static fields are updated together, so the values in memory
			// and the stored ones stay the same.
			Rms.saveString("acc", LoginScreen.user);
			Rms.saveString("pass", LoginScreen.password);
		}
		// Save and Back both reach this step, so Back only leaves the screen and keeps the old
		// values.
		Display.getDisplay(GameMidlet.instance).setCurrent(MainCanvas.getInstance());
		GameCanvas.mainScreen.show();
	}
}
