package net.oblato.store;

import static net.oblato.Windows.click;
import static net.oblato.Windows.find;
import static net.oblato.Windows.showing;
import static net.oblato.Windows.titled;
import static net.oblato.Windows.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.oblato.SamuraiChess;
import net.oblato.gui.MainFrame;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Purchase › Enter Activation Key… and the start-up dialog's Validate call MainFrame.prefs.promptForKey(),
 * which opens ActivationDialog; OK (or Enter on it) checks the fields, Enter on Cancel closes the dialog.
 * The decoder stand-in refuses every key, so every check ends in an error message.
 */
public class ActivationKeyTest {

	@Before
	public void needsDisplay() {
		Assume.assumeFalse("needs a display: run under xvfb-run", GraphicsEnvironment.isHeadless());
	}

	@After
	public void closeWindows() {
		// Disposes every window, so a dialog left open cannot be found by the next test's
		// waitForWindow.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test(timeout = 60000)
	public void okChecksTheFieldsAndRefuses() throws Exception {
		// The test relies on promptForKey returning while the dialog is open; otherwise
		// waitForWindow is never reached and the timeout fails the test.
		MainFrame.prefs.promptForKey();
		Dialog dialog = (Dialog) waitForWindow("Application Activation");
		click(dialog, "OK");
		assertEquals("No key was given...", answerKeyCheck());

		MainFrame.prefs.promptForKey();
		dialog = (Dialog) waitForWindow("Application Activation");
		// A copy that is not reassigned, for use in the lambda.
		Dialog d = dialog;
		SwingUtilities.invokeAndWait(() -> {
			field(d, 0).setText("taro@example.com");
			field(d, 1).setText("ABCD-EFGH-1234-5678");
		});
		pressEnter(dialog, "OK");
		assertEquals("Key is invalid...", answerKeyCheck());
		assertFalse(SamuraiChess.activated);
	}

	@Test(timeout = 60000)
	public void enterOnCancelClosesWithoutACheck() throws Exception {
		MainFrame.prefs.promptForKey();
		Dialog dialog = (Dialog) waitForWindow("Application Activation");
		SwingUtilities.invokeAndWait(() -> field(dialog, 1).setText("ABCD-EFGH-1234-5678"));
		pressEnter(dialog, "Cancel");
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse("the dialog closed", dialog.isShowing());
		// Gives a Key Check message time to appear before checking that none did.
		Thread.sleep(1000);
		assertNull("no key check was made", showing(titled("Key Check")));
	}

	/** Reads the key check's message and closes it with its OK button. */
	private static String answerKeyCheck() throws Exception {
		Dialog check = (Dialog) waitForWindow("Key Check");
		String message = String.valueOf(find(check, JOptionPane.class, p -> true).getMessage());
		click(check, "OK");
		return message;
	}

	/** The key listener the dialog registers on the button gets the key press. */
	private static void pressEnter(Dialog dialog, String button) {
		AbstractButton b = find(dialog, AbstractButton.class, x -> button.equals(x.getText()));
		// invokeLater, not invokeAndWait, so the test thread stays free to answer a message the
		// listener may show.
		SwingUtilities.invokeLater(() -> b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_PRESSED,
			System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
	}

	/** The dialog's text fields in order: 0 the e-mail, 1 the key. */
	private static JTextField field(Dialog dialog, int index) {
		List<JTextField> fields = new ArrayList<>();
		// add always returns true, so the predicate never matches and every field find visits is
		// collected.
		find(dialog, JTextField.class, f -> !fields.add(f));
		return fields.get(index);
	}
}
