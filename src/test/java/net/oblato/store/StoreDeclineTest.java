package net.oblato.store;

import static net.oblato.Windows.click;
import static net.oblato.Windows.find;
import static net.oblato.Windows.showing;
import static net.oblato.Windows.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.time.Year;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.oblato.MenuActionListener;
import net.oblato.SamuraiChess;
import net.oblato.gui.MainFrame;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import store.StoreStandIn;

/**
 * Runs purchases through the program's Purchase menu item and the store client against the
 * stand-in server (stubs/store), as a user would, and sees each end declined (2000) and reported.
 * Needs a display (xvfb-run), ports 80 and 443 (root) and the surefire argLine's hosts file and
 * trust store.
 */
public class StoreDeclineTest {

	private StoreStandIn server;

	@Before
	public void startServer() throws Exception {
		Assume.assumeFalse("needs a display: run under xvfb-run", GraphicsEnvironment.isHeadless());
		server = StoreStandIn.start("stubs/store/keystore.p12", "standin");
	}

	@After
	public void stopServer() {
		// Null when the display check skipped the test or start threw.
		if (server != null) {
			server.stop();
		}
		// the main window stays: closing it ends the program
		for (Window w : Window.getWindows()) {
			if (!(w instanceof MainFrame)) {
				w.dispose();
			}
		}
	}

	@Test(timeout = 180000)
	public void eachPurchaseIsDeclinedAndReportedOnItsOwn() throws Exception {
		// Purchase › "Purchase Activation Key from Kagi Store..." of the main window, not activated
		MainFrame frame = new MainFrame(MenuActionListener.getInstance());
		JMenu purchase = frame.getJMenuBar().getMenu(frame.getJMenuBar().getMenuCount() - 1);
		JMenuItem item = find(purchase.getPopupMenu(), JMenuItem.class,
			i -> "Purchase Activation Key from Kagi Store...".equals(i.getText()));

		// the stand-in numbers its orders SI-1, SI-2, ...
		for (String order : new String[] {"SI-1", "SI-2"}) {
			// invokeLater, so the test thread stays free to fill in the form while the click's
			// work runs.
			SwingUtilities.invokeLater(item::doClick);
			Window form = waitForWindow("Purchase From Kagi");
			assertTrue("the startup screen came first", Arrays.stream(Window.getWindows())
				.anyMatch(w -> w.getClass().getSimpleName().equals("StartupScreen")));
			SwingUtilities.invokeAndWait(() -> {
				type(form, "firstName", "Taro");
				type(form, "lastName", "Yamada");
				type(form, "email", order + "@example.com");
				choose(form, "country", "United States");
				choose(form, "ccType", "Visa");
				type(form, "ccNumber", "4111 1111 1111 1111");
				// Next year, so the expiry is in the future; choose fails if that year is not
				// offered.
				choose(form, "expiryYear", String.valueOf(Year.now().getValue() + 1));
				type(form, "securityID", "123");
				type(form, "ccZipcode", "12345");
			});
			click(form, "Purchase");
			click(waitForWindow("Continue With Purchase?"), "Continue With Purchase");

			Window status = waitForWindow("Order Status");
			String message = String.valueOf(find(status, JOptionPane.class, p -> true).getMessage());
			assertTrue(message, message.contains("declined") && message.contains(order));
			click(status, "Close");

			// KagiPurchaseListener reports the outcome (2000) in a message of its own
			Window report = waitForWindow("Message");
			message = String.valueOf(find(report, JOptionPane.class, p -> true).getMessage());
			assertTrue(message, message.startsWith("Purchase from kagi.com cancelled. Denied."));
			click(report, "OK");
			// Waits up to 10 s for every window but the frame to close, so the next round's waits
			// do not find this round's windows.
			for (int i = 0; i < 100 && showing(w -> w != frame) != null; i++) {
				Thread.sleep(100);
			}
		}
		assertFalse(SamuraiChess.activated);
	}

	/** The field a user sees next to the label the client names (DataEntryScreen's setName calls). */
	private static <T extends JComponent> T fieldOf(Window form, String labelName, Class<T> type) {
		JLabel label = find(form, JLabel.class, l -> labelName.equals(l.getName()));
		Container row = label.getParent();
		// The field is the label's next sibling; a label placed last makes getComponent throw.
		Component next = row.getComponent(Arrays.asList(row.getComponents()).indexOf(label) + 1);
		// When the sibling wraps the field, find's match of the type inside it is taken.
		return type.isInstance(next) ? type.cast(next) : find((Container) next, type, c -> true);
	}

	private static void type(Window form, String labelName, String text) {
		fieldOf(form, labelName, JTextField.class).setText(text);
	}

	private static void choose(Window form, String labelName, String item) {
		JComboBox<?> box = fieldOf(form, labelName, JComboBox.class);
		box.setSelectedItem(item);
		// A non-editable JComboBox ignores an item that is not in its list, so this fails on a
		// missing choice.
		assertEquals(item, box.getSelectedItem());
	}
}
