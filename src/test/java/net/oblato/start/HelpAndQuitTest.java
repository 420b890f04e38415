/*
 * Tests the Help menu, the Support message and the two ways of quitting. The help test builds a
 * main frame on the event thread, finds the Help menu by its text, clicks each item and checks the
 * opened window's HTML heading and image count. The quit test runs this class's main in a child
 * JVM once per case through ProgramInFolder. The child prints the call chain that led into
 * SamuraiChess.exit from a shutdown hook, and the parent checks exit code 0 and that chain.
 */
package net.oblato.start;

import net.oblato.Windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.oblato.MenuActionListener;
import net.oblato.SamuraiChess;
import net.oblato.gui.MainFrame;

/** Issue 8: the Help menu, Support, and Quit. */
public class HelpAndQuitTest {

	/**
	 * A fresh folder per test holds each child's working folder and log.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Each Help item opens its window with the content its class writes; Support shows its message. */
	@Test
	public void helpItemsOpenTheirWindows() throws Exception {
		MainFrame frame = Windows.onEdt(() -> new MainFrame(MenuActionListener.getInstance()));
		// Yields null when no menu has the text Help.
		JMenu help = Windows.onEdt(() -> {
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
				if ("Help".equals(frame.getJMenuBar().getMenu(i).getText())) {
					return frame.getJMenuBar().getMenu(i);
				}
			}
			return null;
		});
		assertHelpWindow(help, "About Samurai Chess", "About Samurai Chess(tm)", "About Samurai Chess(tm)", 1);
		assertHelpWindow(help, "Rules", "Game Rules Help", "Rules of the Game", 14);
		assertHelpWindow(help, "Shogi Notation", "Game Notation Help", "Shogi Game Notation", 0);

		// Posted without waiting, so the test thread stays free to find and close the message
		// while the click is still in progress.
		SwingUtilities.invokeLater(() -> item(help, "Support and Suggestions").doClick());
		Window message = Windows.waitForWindow("Message");
		JOptionPane pane = Windows.onEdt(() -> Windows.find(message, JOptionPane.class, p -> true));
		assertTrue(String.valueOf(pane.getMessage()).contains("support@vendor.example"));
		Windows.click(message, "OK");
		// Polls at most 100 times 100 ms, about 10 s, for the message to close.
		for (int i = 0; i < 100 && message.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(message.isShowing());
	}

	/**
	 * The images argument is the number of IMG elements expected in the shown HTML, for example 14
	 * for Rules and 0 for notation.
	 */
	private static void assertHelpWindow(JMenu help, String itemText, String title, String heading, int images)
			throws Exception {
		Windows.onEdt(() -> {
			item(help, itemText).doClick();
			return null;
		});
		Window window = Windows.waitForWindow(title);
		Windows.onEdt(() -> {
			JEditorPane pane = Windows.find(window, JEditorPane.class, p -> true);
			assertNotNull(title + " has its content", pane);
			HTMLDocument doc = (HTMLDocument) pane.getDocument();
			assertTrue(title, doc.getText(0, doc.getLength()).contains(heading));
			int count = 0;
			for (HTMLDocument.Iterator it = doc.getIterator(HTML.Tag.IMG); it.isValid(); it.next()) {
				count++;
			}
			assertEquals(title + " images", images, count);
			return null;
		});
	}

	/**
	 * JMenu.getItem returns null for entries that are not menu items, such as separators, so those
	 * are skipped. An absent item fails the test with an AssertionError.
	 */
	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no item " + text);
	}

	/**
	 * Ctrl+Q (the accelerator of File › Quit Samurai Chess, whose click runs the same listener)
	 * and closing the main window end the started program through SamuraiChess.exit.
	 */
	@Test
	public void quitKeyAndClosingTheWindowReachExit() throws Exception {
		// Each case pairs the child's argument with the callers expected right after
		// SamuraiChess.exit, innermost first, as the hook joins them with " < ".
		String[][] cases = {
				{"ctrl-q", "net.oblato.gui.MainFrame.handleQuit < net.oblato.gui.ExitListener.actionPerformed"},
				{"close", "net.oblato.gui.MainFrame.handleWindowClosing < net.oblato.gui.WindowClosedHandler.windowClosed"}};
		for (String[] c : cases) {
			// Each case gets its own working folder and log, named after the case.
			ProgramInFolder.Result result = ProgramInFolder.run(tmp.newFolder(c[0]), tmp.newFile(c[0] + ".log"),
					HelpAndQuitTest.class, c[0]);
			assertEquals(c[0] + ":\n" + result.output, 0, result.exitCode);
			assertTrue(c[0] + ":\n" + result.output,
					result.output.contains("ended by net.oblato.SamuraiChess.exit < " + c[1]));
		}
	}

	/** Child side: starts the program, then quits it as args[0] says. */
	public static void main(String[] args) {
		// The thread that called System.exit waits in it while the hooks run: print its callers.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			// The hook runs on its own thread, so it scans every live thread's stack for the one
			// still inside SamuraiChess.exit.
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				String path = Arrays.stream(stack).map(e -> e.getClassName() + "." + e.getMethodName())
						.collect(Collectors.joining(" < "));
				if (path.contains(SamuraiChess.class.getName() + ".exit")) {
					// Cuts off the frames above SamuraiChess.exit, such as those inside
					// System.exit.
					System.out.println("ended by " + path.substring(path.indexOf(SamuraiChess.class.getName() + ".exit")));
				}
			}
		}));
		// The dialog check does nothing here; ProgramInFolder.start still answers Later.
		ProgramInFolder.start(dialog -> {
		}, () -> {
			MainFrame frame = MainFrame.instance;
			if (args[0].equals("ctrl-q")) {
				// Uses the platform's menu shortcut modifier, so the binding matches wherever the
				// accelerator was registered with it.
				SwingUtilities.invokeLater(() -> SwingUtilities.processKeyBindings(new KeyEvent(frame.getRootPane(),
						KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(), KeyEvent.VK_Q, KeyEvent.CHAR_UNDEFINED)));
			} else {
				// What the window system's close button hands to the frame.
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
			// A working quit ends the JVM during this wait; otherwise exit code 3 fails the
			// parent's check for 0.
			Thread.sleep(30000);
			System.out.println("still running 30 s after " + args[0]);
			System.exit(3);
		});
	}
}
