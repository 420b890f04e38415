package net.oblato.store;

import static net.oblato.Windows.click;
import static net.oblato.Windows.find;
import static net.oblato.Windows.waitForWindow;
import static org.junit.Assert.assertEquals;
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
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.oblato.KagiPurchaseListener;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import store.StoreStandIn;

/**
 * Runs one purchase through the program's KagiPurchaseListener and the store client against the
 * stand-in server (stubs/store), as a user would, and sees it end declined (2000) and reported.
 * Needs a display (xvfb-run), ports 80 and 443 (root) and the surefire argLine's hosts file and
 * trust store. KrmLoader allows one instance per JVM: keep one purchase test in this class.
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
		if (server != null) {
			server.stop();
		}
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test(timeout = 120000)
	public void purchaseIsDeclinedAndReported() throws Exception {
		// as MainFrame's field makes it and the Purchase menu item and start-up dialog start it
		new KagiPurchaseListener().openPurchase();

		Window form = waitForWindow("Purchase From Kagi");
		assertTrue("the startup screen came first", Arrays.stream(Window.getWindows())
			.anyMatch(w -> w.getClass().getSimpleName().equals("StartupScreen")));
		SwingUtilities.invokeAndWait(() -> {
			type(form, "firstName", "Taro");
			type(form, "lastName", "Yamada");
			type(form, "email", "taro@example.com");
			choose(form, "country", "United States");
			choose(form, "ccType", "Visa");
			type(form, "ccNumber", "4111 1111 1111 1111");
			choose(form, "expiryYear", String.valueOf(Year.now().getValue() + 1));
			type(form, "securityID", "123");
			type(form, "ccZipcode", "12345");
		});
		click(form, "Purchase");
		click(waitForWindow("Continue With Purchase?"), "Continue With Purchase");

		Window status = waitForWindow("Order Status");
		String message = String.valueOf(find(status, JOptionPane.class, p -> true).getMessage());
		assertTrue(message, message.contains("declined"));
		click(status, "Close");

		// KagiPurchaseListener reports the outcome (2000) in a message of its own
		Window report = waitForWindow("Message");
		message = String.valueOf(find(report, JOptionPane.class, p -> true).getMessage());
		assertTrue(message, message.startsWith("Purchase from kagi.com cancelled. Denied."));
		click(report, "OK");
	}

	/** The field a user sees next to the label the client names (DataEntryScreen's setName calls). */
	private static <T extends JComponent> T fieldOf(Window form, String labelName, Class<T> type) {
		JLabel label = find(form, JLabel.class, l -> labelName.equals(l.getName()));
		Container row = label.getParent();
		Component next = row.getComponent(Arrays.asList(row.getComponents()).indexOf(label) + 1);
		return type.isInstance(next) ? type.cast(next) : find((Container) next, type, c -> true);
	}

	private static void type(Window form, String labelName, String text) {
		fieldOf(form, labelName, JTextField.class).setText(text);
	}

	private static void choose(Window form, String labelName, String item) {
		JComboBox<?> box = fieldOf(form, labelName, JComboBox.class);
		box.setSelectedItem(item);
		assertEquals(item, box.getSelectedItem());
	}
}
