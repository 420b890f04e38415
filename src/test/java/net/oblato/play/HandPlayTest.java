package net.oblato.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import net.oblato.MenuActionListener;
import net.oblato.gui.GameSetupPanel;
import net.oblato.gui.MainFrame;
import net.oblato.model.GameRecord;
import net.oblato.options.Board;
import net.oblato.options.ItemList;
import net.oblato.piece.Bishop;
import net.oblato.piece.GoldGeneral;
import net.oblato.piece.King;
import net.oblato.piece.Knight;
import net.oblato.piece.Pawn;
import net.oblato.piece.Piece;
import net.oblato.piece.Rook;
import net.oblato.prefs.GameController;

/**
 * Two people play by clicking, as a user does: the main frame is built as SamuraiChess.main builds
 * it, White Player is switched to Human in the side panel, and mouse releases are delivered to the
 * board and hand tray where BoardMouseAdapter and PieceClickListener listen. The game's dialogs
 * (promotion, "Oute!", the result, the unactivated copy's reminder) are answered from here.
 * Board cells are (x, y) with file = 9 - x and rank = 'a' + y; black moves toward y = 0.
 */
public class HandPlayTest {

	/**
	 * Milliseconds allowed for each waitFor before the test fails.
	 */
	private static final long TIMEOUT = 30000;

	private static MainFrame frame;

	/**
	 * Written by the test thread and read by the reminder thread's loop.
	 */
	private static volatile boolean closing;

	/**
	 * Windows whose COMPONENT_SHOWN event has been dispatched. A JOptionPane resets its value when
	 * that event arrives, so a button pressed while the dialog is visible but before then is lost
	 * and the dialog returns CLOSED_OPTION (a promotion would be read as declined).
	 */
	private static final Set<Window> shown = ConcurrentHashMap.newKeySet();

	@BeforeClass
	public static void openMainFrame() throws Exception {
		// Without a display the frame cannot be shown, so the tests are skipped rather than
		// failed.
		Assume.assumeFalse("needs a display: run under xvfb-run", GraphicsEnvironment.isHeadless());
		// Records every window's COMPONENT_SHOWN, which answer() waits for before pressing a
		// button.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof Window) {
				shown.add((Window) e.getSource());
			}
		}, AWTEvent.COMPONENT_EVENT_MASK);
		// Started before the frame is built, so a reminder appearing during startup is answered
		// too.
		startReminderCloser();
		// As SamuraiChess.main, without the licence check (this copy stays unactivated).
		frame = new MainFrame(MenuActionListener.getInstance());
		frame.refreshLayout();
		// clickBoard dispatches to the board view, so it must exist before any test clicks.
		waitFor("main window shown", () -> frame.isShowing() && GameController.getBoardView() != null);
		// Side panel › White Player › Human; Black is Human from the start.
		SwingUtilities.invokeAndWait(() -> GameSetupPanel.whiteHumanBox.doClick());
	}

	/** The frame is left open: closing it quits the program (System.exit). */
	@AfterClass
	public static void stopAnswering() {
		// Ends the reminder thread's loop; the frame itself stays open.
		closing = true;
	}

	/** Handicap › Even, then File › New Game: an empty record, black to move. */
	@Before
	public void newEvenGame() throws Exception {
		menu("Handicap", "Even");
		menu("File", "New Game");
		waitFor("a new game", () -> GameController.getRecord().getMoveCount() == 0);
		awaitTurn(true);
	}

	@Test
	public void movesCapturesAndDropsAreMadeByClicks() throws Exception {
		Board board = GameController.getBoard();
		// An illegal square is refused, a second click on the piece deselects it.
		select(2, 6);
		// A pawn cannot move two squares, so the click is refused and the selection kept.
		clickBoard(2, 4);
		settle();
		assertEquals(0, GameController.getRecord().getMoveCount());
		assertTrue("the pawn stays selected", GameController.game.isAwaitingTarget());
		clickBoard(2, 6);
		waitFor("deselected", () -> !GameController.game.isAwaitingTarget());
		// A release in the board's left margin is off the board, not on the edge file.
		select(0, 6);
		// x = 5 falls in the 10-pixel margin left of the first column; y is the centre of row 5.
		release(GameController.getBoardView(), 5, 10 + 49 * 5 + 24);
		settle();
		assertEquals(0, GameController.getRecord().getMoveCount());
		clickBoard(0, 6);
		waitFor("deselected", () -> !GameController.game.isAwaitingTarget());

		move(true, 2, 6, 2, 5, "P7g-7f");
		assertEquals("P7g-7f", GameController.getMoveTable().getMovesTable().getValueAt(0, 1));
		assertPiece(board, 2, 5, Pawn.class, true, false);
		assertNull(board.getPiece(2, 6));
		move(false, 6, 2, 6, 3, "P3c-3d");

		// Bishop takes bishop and promotes when asked.
		select(1, 7);
		clickBoard(7, 1);
		answer("Would you like to promote", "Promote token");
		awaitMove(3, "B8hx2b+", false);
		assertPiece(board, 7, 1, Bishop.class, true, true);
		assertHand(GameController.getBlackHistory(), Bishop.class, true);

		// The promoted bishop goes to white's hand unpromoted and white's.
		move(false, 6, 0, 7, 1, "S3ax2b");
		assertHand(GameController.getWhiteHistory(), Bishop.class, false);

		// Black drops its bishop: an occupied square is refused, an empty one taken.
		clickTray(true, "bishop");
		waitFor("bishop picked from the hand", () -> GameController.game.hasSelectedPiece()
				&& "bishop".equals(GameController.game.getSelectedPiece()));
		// 3d holds white's pawn, so the drop is refused and the move count stays at 4.
		clickBoard(6, 3);
		settle();
		assertEquals(4, GameController.getRecord().getMoveCount());
		clickBoard(4, 4);
		awaitMove(5, "B*5e", false);
		assertPiece(board, 4, 4, Bishop.class, true, false);
		assertEquals(0, GameController.getBlackHistory().items.size());
		// White's hand is at the top of the tray.
		clickTray(false, "bishop");
		waitFor("white's bishop picked", () -> GameController.game.hasSelectedPiece()
				&& "bishop".equals(GameController.game.getSelectedPiece()));
		clickBoard(4, 3);
		awaitMove(6, "B*5d", true);
		assertPiece(board, 4, 3, Bishop.class, false, false);
		assertEquals(0, GameController.getWhiteHistory().items.size());
	}

	@Test
	public void promotionIsForcedOnTheLastRanksAndOfferedInTheZone() throws Exception {
		Board board = GameController.getBoard();
		move(true, 2, 6, 2, 5, "P7g-7f");
		move(false, 8, 2, 8, 3, "P1c-1d");
		move(true, 1, 8, 2, 6, "N8i-7g");
		move(false, 8, 3, 8, 4, "P1d-1e");
		move(true, 2, 6, 1, 4, "N7g-8e");
		move(false, 8, 4, 8, 5, "P1e-1f");

		// Entering the zone: asked, declined ("=").
		select(1, 4);
		clickBoard(2, 2);
		answer("Would you like to promote", "Do not promote token");
		awaitMove(7, "N8ex7c=", false);
		assertPiece(board, 2, 2, Knight.class, true, false);
		// The same for white, entering rank g.
		select(8, 5);
		clickBoard(8, 6);
		answer("Would you like to promote", "Do not promote token");
		awaitMove(8, "P1fx1g=", true);

		// A knight reaching the last two ranks is promoted without a choice.
		select(2, 2);
		clickBoard(1, 0);
		// A forced promotion shows a notice with OK instead of the promote choice.
		answer("Your Knight is now promoted.", "OK");
		awaitMove(9, "N7cx8a+", false);
		assertPiece(board, 1, 0, Knight.class, true, true);

		// Inside the zone white is asked again; on the last rank its pawn must promote.
		select(8, 6);
		clickBoard(8, 7);
		answer("Would you like to promote", "Do not promote token");
		awaitMove(10, "P1g-1h=", true);
		move(true, 2, 5, 2, 4, "P7f-7e");
		select(8, 7);
		clickBoard(8, 8);
		answer("Your Pawn is now promoted.", "OK");
		awaitMove(12, "P1hx1i+", true);
		assertPiece(board, 8, 8, Pawn.class, false, true);
	}

	@Test
	public void checkIsAnnouncedAndTakingTheKingEndsTheGame() throws Exception {
		move(true, 2, 6, 2, 5, "P7g-7f");
		move(false, 0, 2, 0, 3, "P9c-9d");
		// The promoted bishop on 3c attacks the king on 5a through 4b.
		select(1, 7);
		clickBoard(6, 2);
		answer("Would you like to promote", "Promote token");
		// The move is recorded before the check is announced, and awaitTurn needs the "Oute!"
		// dialog closed first.
		waitFor("B8hx3c+ recorded", () -> GameController.getRecord().getMoveCount() == 3);
		answer("Oute!", "OK");
		awaitTurn(false);
		assertEquals("B8hx3c+", GameController.getRecord().getMove(2).getNotation());
		move(false, 0, 3, 0, 4, "P9d-9e");

		// Settings › Announce Oute (Check) off: the king is still attacked, nothing is said.
		menu("Settings", "Announce Oute (Check)");
		// The menu item toggles, and the finally block switches it back so later tests still get
		// the announcement.
		try {
			move(true, 2, 5, 2, 4, "P7f-7e");
			settle();
			assertNull("no Oute! when switched off", findDialog("Oute!"));
		}
		finally {
			menu("Settings", "Announce Oute (Check)");
		}
		move(false, 0, 4, 0, 5, "P9e-9f");

		select(6, 2);
		clickBoard(4, 0);
		answer("Black wins!", "OK");
		waitFor("the result", () -> "1-0".equals(GameController.getRecord().getResult()));
		GameRecord record = GameController.getRecord();
		assertEquals(7, record.getMoveCount());
		// Only the start of the notation is checked.
		assertTrue(record.getLastMove().getNotation(), record.getLastMove().getNotation().startsWith("+B3cx5a"));
	}

	@Test
	public void newGameStartsFromTheChosenHandicap() throws Exception {
		menu("Handicap", "Eight Piece");
		Board board = GameController.getBoard();
		// Choosing a handicap leaves the current board alone; white's rook on 8b is still there.
		assertTrue("the handicap waits for the next New Game", board.getPiece(1, 1) instanceof Rook);
		try {
			menu("File", "New Game");
			// White, the giver, moves first; black's turn is the "..." placeholder.
			waitFor("the handicap game", () -> GameController.getRecord().getMoveCount() == 1);
			awaitTurn(false);
			GameRecord record = GameController.getRecord();
			assertEquals("Eight Pieces", record.getHandicap());
			assertEquals("...", record.getMove(0).getNotation());
			board = GameController.getBoard();
			// White's rook, bishop, lances, knights and silvers, as board cells.
			int[][] removed = {{1, 1}, {7, 1}, {0, 0}, {8, 0}, {1, 0}, {7, 0}, {2, 0}, {6, 0}};
			for (int[] sq : removed) {
				assertNull("white piece left at " + sq[0] + "," + sq[1], board.getPiece(sq[0], sq[1]));
			}
			assertPiece(board, 4, 0, King.class, false, false);
			assertPiece(board, 3, 0, GoldGeneral.class, false, false);
			assertPiece(board, 7, 7, Rook.class, true, false);
			move(false, 4, 0, 5, 1, "K5a-4b");
			assertPiece(board, 5, 1, King.class, false, false);
		}
		finally {
			// Switches back to Even even if the test fails, so that later tests start from an even
			// game.
			menu("Handicap", "Even");
		}
	}

	// ---- playing as a user: clicks on the board and tray, menus, dialogs ----

	/** A mouse release on board cell (x, y), where BoardMouseAdapter maps it back to (x, y). */
	private static void clickBoard(int x, int y) throws Exception {
		// Cells start after a 10-pixel margin and are 38 wide and 49 tall; adding half a cell hits
		// the centre, so (2, 6) is pixel (105, 328).
		release(GameController.getBoardView(), 10 + 38 * x + 19, 10 + 49 * y + 24);
	}

	/** A mouse release on a hand piece's box in the tray (board not rotated). */
	private static void clickTray(boolean black, String piece) throws Exception {
		String[] names = {"rook", "bishop", "silver", "gold", "lance", "pawn", "knight"};
		// Box centres for white's hand; black's boxes use 456 - y, so black's rook is at (47,
		// 288).
		int[][] at = {{47, 168}, {84, 168}, {47, 108}, {84, 108}, {28, 48}, {66, 48}, {104, 48}};
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(piece)) {
				// Black's hand has the lower boxes, mirrored about the tray's middle.
				release(GameController.getSidePanel(), at[i][0], black ? 456 - at[i][1] : at[i][1]);
				return;
			}
		}
		fail("no box for " + piece);
	}

	private static void release(final Component c, final int px, final int py) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			long now = System.currentTimeMillis();
			// A press comes first so the release reaches the listeners as a complete click; both
			// are dispatched on the event thread and finished before invokeAndWait returns.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, px, py, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, px, py, 1, false, MouseEvent.BUTTON1));
		});
	}

	private static void select(final int x, final int y) throws Exception {
		clickBoard(x, y);
		// Waits until the game has recorded the selection; a target click sent earlier could be
		// taken as a new selection.
		waitFor("piece at " + x + "," + y + " selected", () -> GameController.game.isAwaitingTarget()
				&& GameController.game.getFromColumn() == x && GameController.game.getFromRow() == y);
	}

	/** Plays a move without a dialog and checks it is recorded as written. */
	private static void move(boolean black, int fx, int fy, int tx, int ty, String notation) throws Exception {
		awaitTurn(black);
		// Read before the clicks, so the awaited count is this count plus one.
		int count = GameController.getRecord().getMoveCount();
		select(fx, fy);
		clickBoard(tx, ty);
		// After the move the other side is to move.
		awaitMove(count + 1, notation, !black);
	}

	private static void awaitMove(final int count, String notation, boolean nextBlack) throws Exception {
		waitFor(notation + " recorded", () -> GameController.getRecord().getMoveCount() == count);
		assertEquals(notation, GameController.getRecord().getMove(count - 1).getNotation());
		awaitTurn(nextBlack);
	}

	/**
	 * The side is to move and the game thread waits for its click, with no dialog open and nothing
	 * selected (the last click's thread has finished).
	 */
	private static void awaitTurn(final boolean black) throws Exception {
		// WAITING means the game thread is blocked until the next click; findDialog("") matches
		// any open option dialog except the reminder.
		waitFor((black ? "black" : "white") + " to move", () -> GameController.isBlackToMove() == black
				&& GameController.game.getEngine().getState() == Thread.State.WAITING
				&& !GameController.game.isAwaitingTarget() && !GameController.game.hasSelectedPiece()
				&& findDialog("") == null);
	}

	private static void menu(String menuText, String itemText) throws Exception {
		final JMenuItem[] found = new JMenuItem[1];
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				JMenu m = bar.getMenu(i);
				if (m != null && menuText.equals(m.getText())) {
					for (int j = 0; j < m.getItemCount(); j++) {
						JMenuItem item = m.getItem(j);
						if (item != null && itemText.equals(item.getText())) {
							found[0] = item;
							// Clicked on the event thread; the assertion below fails if no such
							// item exists.
							item.doClick();
						}
					}
				}
			}
		});
		assertNotNull(menuText + " › " + itemText, found[0]);
	}

	/** Waits until a dialog of the game whose message contains text is shown and presses a button on it. */
	private static void answer(String text, String button) throws Exception {
		waitFor("dialog \"" + text + "\" shown", () -> {
			JDialog d = findDialog(text);
			// A dialog visible but not yet marked shown would lose the button press; see the shown
			// field.
			return d != null && shown.contains(d);
		});
		press(findDialog(text), button);
	}

	private static void press(final JDialog dialog, final String button) throws Exception {
		final AbstractButton b = findButton(dialog, button);
		assertNotNull(button, b);
		SwingUtilities.invokeAndWait(() -> b.doClick());
		// Waiting for the close keeps the next findDialog from returning this same dialog.
		waitFor("dialog closed", () -> !dialog.isShowing());
	}

	/** A showing option dialog containing text, leaving out the unactivated copy's reminder. */
	private static JDialog findDialog(String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane pane = findPane((JDialog) w);
				if (pane != null) {
					String message = String.valueOf(pane.getMessage());
					// The reminder is left to the reminder thread, so it is never pressed here and
					// does not count as the game's dialog.
					if (message.contains(text) && !message.contains("requires activation")) {
						return (JDialog) w;
					}
				}
			}
		}
		return null;
	}

	private static JOptionPane findPane(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane) {
				return (JOptionPane) child;
			}
			if (child instanceof Container) {
				JOptionPane p = findPane((Container) child);
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	private static AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = findButton((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The unactivated copy reminds of activation now and then; answer it "Later", as a user would. */
	private static void startReminderCloser() {
		Thread t = new Thread(() -> {
			while (!closing) {
				for (Window w : Window.getWindows()) {
					// The same shown check as answer(), so that a press is not lost.
					if (w instanceof JDialog && w.isShowing() && shown.contains(w)) {
						JOptionPane pane = findPane((JDialog) w);
						if (pane != null && String.valueOf(pane.getMessage()).contains("requires activation")) {
							AbstractButton later = findButton((JDialog) w, "Later");
							if (later != null) {
								// This thread is not the event thread, so the click is queued onto
								// it.
								SwingUtilities.invokeLater(() -> later.doClick());
							}
						}
					}
				}
				try {
					Thread.sleep(200);
				}
				catch (InterruptedException e) {
					return;
				}
			}
		});
		// A daemon thread does not keep the JVM alive after the tests end.
		t.setDaemon(true);
		t.start();
	}

	// ---- checks ----

	private static void assertPiece(Board board, int x, int y, Class<?> type, boolean black, boolean promoted) {
		Piece p = board.getPiece(x, y);
		assertNotNull("piece at " + x + "," + y, p);
		assertEquals(type, p.getClass());
		assertEquals("black at " + x + "," + y, black, p.sente);
		assertEquals("promoted at " + x + "," + y, promoted, p.promoted);
	}

	private static void assertHand(ItemList hand, Class<?> type, boolean black) {
		assertEquals(1, hand.items.size());
		Piece p = (Piece) hand.items.get(0);
		assertEquals(type, p.getClass());
		assertFalse("in hand unpromoted", p.promoted);
		assertEquals("owner of the hand piece", black, p.sente);
	}

	/** Lets a click that changes nothing run its course. */
	private static void settle() throws InterruptedException {
		// A refused click changes no state that could be waited for, so a fixed pause is used.
		Thread.sleep(700);
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	private static void waitFor(String what, Condition c) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		// The condition is tested before the first sleep, so one that already holds returns at
		// once.
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
