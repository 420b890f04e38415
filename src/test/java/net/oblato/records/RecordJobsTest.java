/*
 * Drives the running program through its game-record features from end to end: the program is
 * started once on a daemon thread, and each test clicks real menu items, buttons and table cells,
 * then answers the modal dialogs they open from the test thread. Any action that opens a modal
 * dialog is queued with invokeLater, so the test thread stays free to find and answer that dialog;
 * other actions run through onEdt and are waited for. Results are checked against the shared
 * GameController state and against private fields read by reflection. Board positions are compared
 * as text built by the same describe step, once from a packed move and once from the live board.
 * An After check fails any test during which an exception from the program's own code reached the
 * default handler.
 */
package net.oblato.records;

import static net.oblato.Windows.find;
import static net.oblato.Windows.showing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.oblato.SamuraiChess;
import net.oblato.gui.MainFrame;
import net.oblato.gui.NotationPanel;
import net.oblato.gui.RecordLoadFrame;
import net.oblato.model.GameRecord;
import net.oblato.model.HandicapType;
import net.oblato.model.Move;
import net.oblato.notation.BoardDecoder;
import net.oblato.options.Board;
import net.oblato.piece.Piece;
import net.oblato.prefs.GameController;

/**
 * Issue 7: game records. The program is started as a user starts it; each test drives the menu
 * items, buttons and dialogs the program registers, and answers the file dialogs with a path.
 */
public class RecordJobsTest {

	/**
	 * The folder lives for the whole class, so each test writes under its own file name. The
	 * program's state also carries over between tests, which is why each test loads its own record
	 * before it checks anything.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** Exceptions thrown on any thread (the event thread included) while a test runs. */
	private static final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());

	/** An even game with a capture, a promotion, a drop, comments and a tag of its own. */
	private static final String EVEN_GAME = "[Date \"2024/05/06\"]\n[Sente \"Maria\"]\n[Gote \"Owen\"]\n"
			+ "[Event \"Club Night\"]\n[Handicap \"Even\"]\n[Annotator \"Kim\"]\n{A short game}\n"
			+ "1.P7g-7f 2.P3c-3d 3.B8hx2b+ {the bishop trade} 4.S3ax2b 5.B*4e\n\n";

	/** A bishop handicap game: white (the handicap giver) moves first after the "..." placeholder. */
	private static final String BISHOP_GAME = "[Date \"2007/01/02\"]\n[Sente \"Hana\"]\n[Gote \"Jiro\"]\n"
			+ "[Handicap \"Bishop\"]\n[Round \"3\"]\n"
			+ "1.... 2.P3c-3d 3.P7g-7f {opens the diagonal} 4.P8c-8d 5.P2g-2f\n\n";

	/**
	 * Starts the program once for all tests. It returns only when the main window is showing and
	 * the controller holds a board view and a record, since every test reads both.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		// Installed before main runs, so exceptions thrown during startup are recorded too.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			// Swing's own paint errors from the program's table updates off the event thread are not counted.
			if (java.util.Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().startsWith("net.oblato."))) {
				uncaught.add(e);
			}
		});
		// Main runs on a thread of its own because the start ends in a modal dialog that must be
		// answered from here. The thread is a daemon so it cannot keep the JVM alive after the
		// tests finish.
		Thread main = new Thread(() -> SamuraiChess.main(new String[0]), "program main");
		main.setDaemon(true);
		main.start();
		// Not activated: the start ends by asking for activation.
		answerOptionDialog("Later");
		// Up to 60 seconds, checked every 50 ms by waitFor.
		waitFor("the main window", 60, () -> MainFrame.instance != null && MainFrame.instance.isShowing()
				&& GameController.getBoardView() != null && GameController.getRecord() != null);
	}

	/**
	 * Fails the test that just ran if anything was recorded while it ran.
	 */
	@After
	public void nothingThrown() {
		// Copies and then clears, so a failure is reported against this test only and not again
		// against the next one.
		List<Throwable> thrown = new ArrayList<Throwable>(uncaught);
		uncaught.clear();
		assertEquals("uncaught exceptions", Collections.emptyList(), thrown);
	}

	// ---------------------------------------------------------------- tests

	/** Without activation, Save Record, Load Record, << and Undo Move each ask for activation and do nothing else. */
	@Test
	public void recordJobsAskForActivationWhenNotActivated() throws Exception {
		// The flag is static and shared by all tests, so the finally block always sets it back to
		// true.
		SamuraiChess.activated = false;
		try {
			GameRecord record = GameController.getRecord();
			int moves = record.getMoveCount();
			int shown = GameController.game.getCurrentMove();
			JButton first = find(GameController.getMoveTable(), JButton.class, b -> "<<".equals(b.getText()));
			AbstractButton[] jobs = {menuItem("File", "Save Record"), menuItem("File", "Load Record"), first,
					menuItem("Edit", "Undo Move")};
			for (AbstractButton job : jobs) {
				// Queued rather than run with invokeAndWait: the click opens a modal dialog, and
				// invokeAndWait would block this thread until that dialog closed, so the dialog
				// could never be answered from here.
				SwingUtilities.invokeLater(job::doClick);
				// answerOptionDialog returns the title of the dialog it closed, so this checks
				// that each of the four jobs shows the activation dialog.
				assertEquals(job.getText(), "Feature Requires Serial Number", answerOptionDialog("Later"));
				settle();
				// After the dialog, each job must have left the browser hidden, opened no file
				// dialog, and kept the same record, move count and current move.
				assertFalse(job.getText(), RecordLoadFrame.instance.isShowing());
				assertNull(job.getText(), showing(w -> w instanceof FileDialog));
				assertSame(job.getText(), record, GameController.getRecord());
				assertEquals(job.getText(), moves, record.getMoveCount());
				assertEquals(job.getText(), shown, GameController.game.getCurrentMove());
			}
		} finally {
			SamuraiChess.activated = true;
		}
	}

	/**
	 * The record browser lists a file's records, shows the chosen one (header, other tags, summary,
	 * moves, a move's board and comment), and Use Record loads it into the game, which goes on.
	 */
	@Test
	public void browserShowsRecordsAndUseRecordLoadsOneIntoTheGame() throws Exception {
		SamuraiChess.activated = true;
		// Two records in one file. Each text ends with a blank line, which separates it from the
		// record that follows.
		File psn = write("two.psn", EVEN_GAME + BISHOP_GAME);
		RecordLoadFrame browser = openBrowser();
		JTable browserMoves = field(browser, "movesTable");
		// Nothing loaded yet: picking the moves table's empty row shows nothing and throws nothing.
		onEdt(() -> browserMoves.changeSelection(0, 0, false, false));
		settle();
		assertEquals("", ((JTextArea) field(browser, "commentArea")).getText());

		// Loading shows the first record, which is why its first player's name is in the header
		// field.
		loadPsn(browser, psn);
		assertEquals(2, browser.getRecordTable().getRowCount());
		assertEquals("Maria", text(browser, "senteField"));
		JButton next = find(browser, JButton.class, b -> ">".equals(b.getText()));
		JButton previous = find(browser, JButton.class, b -> "<".equals(b.getText()));
		// One click on > moves the selection from row 0 to row 1, the bishop game.
		onEdt(() -> next.doClick());
		settle();
		assertEquals(1, browser.getRecordTable().getSelectedRow());
		assertEquals("Hana", text(browser, "senteField"));
		assertEquals("Jiro", text(browser, "goteField"));
		assertEquals("3", text(browser, "roundField"));
		assertEquals("Bishop", ((JComboBox<?>) field(browser, "handicapBox")).getSelectedItem());
		// The bishop game has no braced text before its first move, so its summary is empty.
		assertEquals("", ((JTextArea) field(browser, "summaryArea")).getText());
		// A Handicap tag is a header field, not one of the other tags (the even game's, too).
		JTable attributes = field(browser, "attrTable");
		// An empty first row means the bishop game has no other tags, because its Round and
		// Handicap tags went to header fields.
		assertEquals("", attributes.getValueAt(0, 0));
		assertEquals(6, browserMoves.getRowCount());
		// Row 2 of the browser's move table is the record's move at index 2, P7g-7f. Its comment
		// and packed board are what the next checks compare.
		onEdt(() -> browserMoves.changeSelection(2, 1, false, false));
		settle();
		GameRecord shown = field(browser, "currentRecord");
		assertEquals("P7g-7f", shown.getMove(2).getNotation());
		assertEquals("opens the diagonal", ((JTextArea) field(browser, "commentArea")).getText());
		// Passing a Class to field reads a static field, here the board panel's packed board.
		assertArrayEquals(shown.getMove(2).getData(), (byte[]) field(net.oblato.gui.BoardPanel.class, "boardData"));
		onEdt(() -> previous.doClick());
		settle();
		assertEquals("Maria", text(browser, "senteField"));
		// The even game's Annotator tag is its only other tag, so row 1 is empty.
		assertEquals("Annotator", attributes.getValueAt(0, 0));
		assertEquals("Kim", attributes.getValueAt(0, 1));
		assertEquals("", attributes.getValueAt(1, 0));
		assertEquals("A short game", ((JTextArea) field(browser, "summaryArea")).getText());
		onEdt(() -> next.doClick());
		settle();

		GameRecord before = GameController.getRecord();
		// Use Record opens no modal dialog, so the click can run through onEdt and be waited for.
		onEdt(() -> browser.getUseRecordButton().doClick());
		waitForGame(before);
		assertFalse(browser.isShowing());
		GameRecord game = GameController.getRecord();
		assertEquals("Hana", game.getSente());
		assertEquals("Jiro", game.getGote());
		// GameController.turn holds the handicap type of the loaded game.
		assertSame(HandicapType.BISHOP, GameController.turn);
		assertTrue(((JMenuItem) menuItem("Handicap", "Bishop")).isSelected());
		assertFalse(((JMenuItem) menuItem("Handicap", "Even")).isSelected());
		JTextPane summary = find(GameController.getMoveTable(), JTextPane.class, p -> true);
		assertEquals("Black: Hana\nWhite: Jiro\n2007/01/02", summary.getText());
		Thread.sleep(1000);
		// The "..." placeholder is stored as the record's first move, so the five plies read as
		// five entries.
		assertEquals("[..., P3c-3d, P7g-7f, P8c-8d, P2g-2f]", game.getMoves().toString());
		JTable moveList = GameController.getMoveTable().getMovesTable();
		// The move list shows two plies per row in columns 1 and 2: ply 1 is at (0,1), ply 2 at
		// (0,2) and ply 5 at (2,1).
		assertEquals("...", moveList.getValueAt(0, 1));
		assertEquals("P3c-3d", moveList.getValueAt(0, 2));
		assertEquals("P2g-2f", moveList.getValueAt(2, 1));
		// After Use Record the live board shows the position after the last ply, index 4.
		assertEquals(position(game.getMove(4).getData()), livePosition());
		assertNull("the bishop handicap leaves 2b empty", GameController.getBoard().getPiece(7, 1));

		// White is to move in the loaded game: white's move on the board is recorded as white's.
		playOnBoard(5, 2, 5, 3);
		// Board column x is file 9−x and row y is rank letter y counted from a, so (5,2) to (5,3)
		// is 4c to 4d.
		waitFor("white's move", 20, () -> game.getMoveCount() == 6);
		assertEquals("P4c-4d", game.getMove(5).getNotation());
		assertEquals(position(game.getMove(5).getData()), livePosition());
		assertTrue(GameController.getBoard().getPiece(5, 3) != null && GameController.getBoard().getPiece(5, 2) == null);
	}

	/** A tag line with no quoted value gets an empty value, and the records after it still load. */
	@Test
	public void tagLineWithoutValueLoadsTheWholeFile() throws Exception {
		SamuraiChess.activated = true;
		RecordLoadFrame browser = openBrowser();
		// The second tag line has no quoted value. The bishop game after it checks that parsing
		// still goes on to the next record.
		loadPsn(browser, write("novalue.psn", "[Sente \"Maria\"]\n[Round]\n1.P7g-7f\n\n" + BISHOP_GAME));
		// The browser's record source holds every parsed record, not only the one shown.
		ArrayList<?> records = ((net.oblato.engine.RecordList) field(browser, "recordSource")).getRecords();
		assertEquals(2, records.size());
		assertEquals("", ((GameRecord) records.get(0)).getRound());
		assertEquals("Hana", ((GameRecord) records.get(1)).getSente());
		// Closes the browser so that a later openBrowser waits for it to show again.
		onEdt(() -> find(browser, JButton.class, b -> "Cancel".equals(b.getText())).doClick());
	}

	/** <<, <, >, >> and Edit › Undo Move / Redo Move show the position of the right ply. */
	@Test
	public void navigationShowsTheRightPosition() throws Exception {
		SamuraiChess.activated = true;
		useRecord(write("nav.psn", EVEN_GAME));
		GameRecord game = GameController.getRecord();
		assertEquals(5, game.getMoveCount());
		// Of the five plies, black played 1, 3 and 5, so the engine counts three moves.
		assertEquals("black's moves so far", 3, GameController.game.getEngine().getMoveCount());
		Container panel = GameController.getMoveTable();
		// The two arrays run in step: << goes to ply 1, each > adds one ply, < takes one back, and
		// >> goes to the last ply, 5.
		String[] buttons = {"<<", ">", ">", "<", ">>"};
		int[] plies = {1, 2, 3, 2, 5};
		for (int i = 0; i < buttons.length; i++) {
			String text = buttons[i];
			onEdt(() -> find(panel, JButton.class, b -> text.equals(b.getText())).doClick());
			settle();
			assertShows(text, game, plies[i]);
			if (i == 0) {
				// P7g-7f moved black's pawn from (2,6) to (2,5), by the column and row rule above.
				assertTrue("P7g-7f", GameController.getBoard().getPiece(2, 5) != null && GameController.getBoard().getPiece(2, 6) == null);
			}
		}
		assertEquals(-1, GameController.game.getCurrentMove());
		// Column 5, row 4 is 4e. The piece dropped there belongs to black, so its sente flag is
		// set.
		assertTrue("the drop on 4e", GameController.getBoard().getPiece(5, 4).sente);

		// Undo Move goes back two plies, from effective move 5 to 3, and Redo Move returns to 5.
		// The record keeps all five moves in both cases.
		onEdt(() -> menuItem("Edit", "Undo Move").doClick());
		waitFor("undo", 20, () -> GameController.game.getEffectiveMove() == 3);
		settle();
		assertShows("Undo Move", game, 3);
		onEdt(() -> menuItem("Edit", "Redo Move").doClick());
		waitFor("redo", 20, () -> GameController.game.getEffectiveMove() == 5);
		settle();
		assertShows("Redo Move", game, 5);
		assertEquals(5, game.getMoveCount());
	}

	/**
	 * The comment dialog's OK stores the comment with the move shown and shows it; Record Info's
	 * Cancel brings back what the record holds, OK stores the fields in the record.
	 */
	@Test
	public void commentAndRecordInfoEndUpInTheRecord() throws Exception {
		SamuraiChess.activated = true;
		// The bishop game has comments on some moves only, so the ply shown below starts with an
		// empty comment area.
		useRecord(write("info.psn", BISHOP_GAME));
		GameRecord game = GameController.getRecord();
		NotationPanel panel = GameController.getMoveTable();
		// From the last ply, 5, the < button shows ply 4, P8c-8d, which is move index 3 and has no
		// comment.
		onEdt(() -> find(panel, JButton.class, b -> "<".equals(b.getText())).doClick());
		settle();
		// The panel's first JTextArea is the comment area that the comment dialog fills in.
		JTextArea comment = find(panel, JTextArea.class, a -> true);
		assertEquals("", comment.getText());

		JDialog dialog = commentDialog();
		assertEquals("Comment Ply    P8c-8d", dialog.getTitle());
		onEdt(() -> {
			find(dialog, JTextArea.class, a -> true).setText("white pushes the rook pawn");
			find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		settle();
		assertFalse(dialog.isShowing());
		// The comment goes to the move shown, index 3. The comment read from the file on index 2
		// is unchanged.
		assertEquals("white pushes the rook pawn", game.getMove(3).getComment());
		assertEquals("white pushes the rook pawn", comment.getText());
		assertEquals("opens the diagonal", game.getMove(2).getComment());

		JDialog info = recordInfo();
		JTextField round = textField(info, "roundField");
		assertEquals("3", round.getText());
		onEdt(() -> {
			round.setText("changed and cancelled");
			find(info, JButton.class, b -> "Cancel".equals(b.getText())).doClick();
		});
		settle();
		assertFalse(info.isShowing());
		// Cancel leaves the record's round as it was and resets the field to it, so the next
		// opening of the dialog shows "3".
		assertEquals("3", game.getRound());
		assertEquals("3", round.getText());

		JTextPane summary = find(panel, JTextPane.class, p -> true);
		// A click on the summary pane opens Record Info. The comment area instead reacts to a
		// mouse release, see commentDialog.
		click(summary, MouseEvent.MOUSE_CLICKED);
		waitFor("Record Info", 10, info::isShowing);
		JTextField event = textField(info, "eventField");
		JTextField sente = textField(info, "senteField");
		JTextField result = textField(info, "resultField");
		JTextArea summaryArea = field(info, "summaryArea");
		JComboBox<?> senteRank = field(info, "senteRankBox");
		// Every field is set, and OK pressed, in one event-thread task, so no refresh can run
		// between the edits.
		onEdt(() -> {
			event.setText("Spring Cup");
			sente.setText("Mariko");
			result.setText("1-0");
			summaryArea.setText("A sharp opening");
			senteRank.setSelectedItem("3 Dan");
			find(info, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		settle();
		assertFalse(info.isShowing());
		assertEquals("Spring Cup", game.getEvent());
		// Round was not edited, so OK must keep the value the record already holds.
		assertEquals("3", game.getRound());
		assertEquals("Mariko", game.getSente());
		assertEquals("1-0", game.getResult());
		assertEquals("A sharp opening", game.getComment());
		assertEquals("3 Dan", game.getSenteRank());
		assertEquals("Jiro", game.getGote());
		assertEquals("Bishop", game.getHandicap());
		assertEquals(5, game.getMoveCount());
		// The summary pane is refreshed after OK, so the test polls until it shows the new name.
		waitFor("the summary", 10, () -> summary.getText().startsWith("Black: Mariko\nWhite: Jiro"));
	}

	/**
	 * A loaded game, continued on the board and saved with File › Save Record (twice to the same
	 * name: appended), loads back with the same moves, positions, header, tags and comments.
	 */
	@Test
	public void savedGameLoadsBackTheSame() throws Exception {
		SamuraiChess.activated = true;
		useRecord(write("start.psn", EVEN_GAME));
		GameRecord game = GameController.getRecord();
		// Column 0 is file 9, so the pawn move from row 2 to row 3 is recorded as P9c-9d.
		playOnBoard(0, 2, 0, 3);
		waitFor("white's move", 20, () -> game.getMoveCount() == 6);
		assertEquals("P9c-9d", game.getMove(5).getNotation());

		File saved = new File(tmp.getRoot(), "saved.psn");
		// Both saves must land in saved.psn, whose length must grow each time. A name without an
		// extension therefore gets .psn added, and the second save appends to the file.
		for (String name : new String[] {"saved", "saved.psn"}) {
			long before = saved.length();
			SwingUtilities.invokeLater(() -> menuItem("File", "Save Record").doClick());
			answerFileDialog(new File(tmp.getRoot(), name));
			waitFor("the file written", 10, () -> saved.length() > before);
			settle();
		}
		String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		// Splitting a text with n occurrences of the separator yields n+1 pieces, so 2 here means
		// exactly two Handicap tags.
		assertEquals("two records, one Handicap tag each", 2, text.split("\\[Handicap ").length - 1);

		RecordLoadFrame browser = openBrowser();
		loadPsn(browser, saved);
		ArrayList<?> records = ((net.oblato.engine.RecordList) field(browser, "recordSource")).getRecords();
		assertEquals(2, records.size());
		for (Object o : records) {
			GameRecord loaded = (GameRecord) o;
			assertEquals(game.getDate(), loaded.getDate());
			assertEquals("Maria", loaded.getSente());
			assertEquals("Owen", loaded.getGote());
			assertEquals("Club Night", loaded.getEvent());
			assertEquals("Even", loaded.getHandicap());
			assertEquals("A short game", loaded.getComment());
			// Date, players, Event and Handicap are header fields, so Annotator is the record's
			// only other tag.
			assertEquals(Collections.singleton("Annotator"), loaded.getTagNames());
			assertEquals("Kim", loaded.getTag("Annotator"));
			assertEquals(game.getMoveCount(), loaded.getMoveCount());
			for (int i = 0; i < game.getMoveCount(); i++) {
				Move m = game.getMove(i);
				Move l = loaded.getMove(i);
				assertEquals(m.getNotation(), l.getNotation());
				assertEquals("comment " + i, m.getComment(), l.getComment());
				assertArrayEquals("position " + i, m.getData(), l.getData());
			}
		}
		assertEquals("the bishop trade", ((GameRecord) records.get(0)).getMove(2).getComment());
		onEdt(() -> find(browser, JButton.class, b -> "Cancel".equals(b.getText())).doClick());
		assertFalse(browser.isShowing());
	}

	/**
	 * A click on a move in the move list shows that ply's position and side to move; not
	 * activated, it asks for activation and the position stays.
	 */
	@Test
	public void clickOnAMoveShowsItsPosition() throws Exception {
		SamuraiChess.activated = true;
		useRecord(write("click.psn", EVEN_GAME));
		GameRecord game = GameController.getRecord();
		JTable moveList = GameController.getMoveTable().getMovesTable();
		// Row 1, column 1 of the move list is ply 3, by the same layout that assertShows uses.
		clickCell(moveList, 1, 1);
		settle();
		assertShows("a click on ply 3", game, 3);
		assertFalse("white to move", GameController.isBlackToMove());

		SamuraiChess.activated = false;
		try {
			// Queued because the click opens the modal activation dialog, which must be answered
			// from this thread.
			SwingUtilities.invokeLater(() -> clickCell(moveList, 0, 2));
			assertEquals("Feature Requires Serial Number", answerOptionDialog("Later"));
			settle();
			// The refused click on ply 2 must leave ply 3 shown.
			assertEquals(3, GameController.game.getEffectiveMove());
			assertEquals(position(game.getMove(2).getData()), livePosition());
		} finally {
			SamuraiChess.activated = true;
		}
	}

	/**
	 * Record Info › OK keeps the record's own ranks, a custom one and an empty one, and a comment
	 * on two lines; all three come back from Save Record and Load Record as entered. After New
	 * Game, Record Info › OK writes no rank of the game before.
	 */
	@Test
	public void ranksAndCommentLinesKeepWhatWasEntered() throws Exception {
		SamuraiChess.activated = true;
		// A rank that is no list entry, and no gote rank at all.
		useRecord(write("ranks.psn", "[Sente \"Maria\"]\n[SenteRank \"Club Champion\"]\n1.P7g-7f 2.P3c-3d\n\n"));
		GameRecord game = GameController.getRecord();
		// OK with nothing edited must keep both ranks as the record holds them.
		pressOk(recordInfo());
		assertEquals("Club Champion", game.getSenteRank());
		assertEquals("", game.getGoteRank());

		// With two plies, < shows ply 1, so the comment goes on move index 0.
		onEdt(() -> find(GameController.getMoveTable(), JButton.class, b -> "<".equals(b.getText())).doClick());
		settle();
		JDialog dialog = commentDialog();
		onEdt(() -> {
			find(dialog, JTextArea.class, a -> true).setText("white opens\nthe bishop diagonal");
			find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		settle();

		File saved = new File(tmp.getRoot(), "ranks-saved.psn");
		SwingUtilities.invokeLater(() -> menuItem("File", "Save Record").doClick());
		answerFileDialog(saved);
		waitFor("the file written", 10, () -> saved.length() > 0);
		settle();
		RecordLoadFrame browser = openBrowser();
		loadPsn(browser, saved);
		// The saved file holds one record, and the browser shows the first record after a load.
		GameRecord loaded = field(browser, "currentRecord");
		assertEquals("Club Champion", loaded.getSenteRank());
		assertEquals("", loaded.getGoteRank());
		assertEquals("white opens\nthe bishop diagonal", loaded.getMove(0).getComment());
		onEdt(() -> find(browser, JButton.class, b -> "Cancel".equals(b.getText())).doClick());

		JDialog info = recordInfo();
		JComboBox<?> goteRank = field(info, "goteRankBox");
		onEdt(() -> goteRank.setSelectedItem("3 Dan"));
		pressOk(info);
		assertEquals("3 Dan", game.getGoteRank());
		// New Game starts a record with no moves. Its Record Info must not fill in the ranks of
		// the game before.
		onEdt(() -> menuItem("File", "New Game").doClick());
		settle();
		assertEquals(0, GameController.getRecord().getMoveCount());
		pressOk(recordInfo());
		assertEquals("", GameController.getRecord().getSenteRank());
		assertEquals("", GameController.getRecord().getGoteRank());
	}

	// ---------------------------------------------------------------- program paths

	/** File › Load Record, Load PSN with the file (its first record is shown), Use Record. */
	static void useRecord(File psn) throws Exception {
		RecordLoadFrame browser = openBrowser();
		loadPsn(browser, psn);
		GameRecord before = GameController.getRecord();
		onEdt(() -> browser.getUseRecordButton().doClick());
		waitForGame(before);
	}

	/** Waits until the main window's game holds a record other than {@code before}, shown in its move list. */
	static void waitForGame(GameRecord before) throws Exception {
		// Both parts are needed: the record is replaced first, and the move list's model is bound
		// to it after that.
		waitFor("the record in the game", 30, () -> GameController.getRecord() != before
				&& GameController.getMoveTable().getMovesTable().getModel() instanceof net.oblato.model.MoveTableModel
				&& ((net.oblato.model.MoveTableModel) GameController.getMoveTable().getMovesTable().getModel())
						.getRecord() == GameController.getRecord());
		settle();
	}

	/** A human move on the main board: a click on the piece, then one on the square. */
	static void playOnBoard(int fromX, int fromY, int toX, int toY) throws Exception {
		// The click points are 10 + 38·x + 19 and 10 + 49·y + 24, so column 5, row 2 is clicked at
		// (219, 132). Both clicks are mouse releases.
		click(GameController.getBoardView(), MouseEvent.MOUSE_RELEASED, 10 + 38 * fromX + 19, 10 + 49 * fromY + 24);
		// The second click is sent only once the game shows the first click's square as the
		// source, so the two cannot be handled as one.
		waitFor("the piece picked up", 10, () -> GameController.game.isAwaitingTarget()
				&& GameController.game.getFromColumn() == fromX && GameController.game.getFromRow() == fromY);
		click(GameController.getBoardView(), MouseEvent.MOUSE_RELEASED, 10 + 38 * toX + 19, 10 + 49 * toY + 24);
	}

	/**
	 * Checks that the game is at the ply, that the live board matches the packed board of move
	 * ply−1, and that the move list selects that ply.
	 */
	static void assertShows(String what, GameRecord game, int ply) throws Exception {
		assertEquals(what, ply, GameController.game.getEffectiveMove());
		assertEquals(what, position(game.getMove(ply - 1).getData()), livePosition());
		JTable moveList = GameController.getMoveTable().getMovesTable();
		// Two plies per row: ply 3 is at row (3−1)/2 = 1, column 1 + (3−1)%2 = 1, and ply 2 is at
		// row 0, column 2.
		assertTrue(what, moveList.isCellSelected((ply - 1) / 2, 1 + (ply - 1) % 2));
	}

	/**
	 * If the browser is already showing, this returns it at once.
	 */
	static RecordLoadFrame openBrowser() throws Exception {
		onEdt(() -> menuItem("File", "Load Record").doClick());
		waitFor("the record browser", 20, () -> RecordLoadFrame.instance.isShowing());
		return RecordLoadFrame.instance;
	}

	static void loadPsn(RecordLoadFrame browser, File psn) throws Exception {
		// A new model on the record table marks the end of the load, so the old one is kept for
		// comparison.
		TableModel old = browser.getRecordTable().getModel();
		// Queued because the button opens a modal file dialog.
		SwingUtilities.invokeLater(() -> browser.getLoadPsnButton().doClick());
		answerFileDialog(psn);
		// The test also waits for the button to be enabled again, because the new model can appear
		// while loading is still under way.
		waitFor("records listed", 20, () -> browser.getRecordTable().getModel() != old
				&& browser.getLoadPsnButton().isEnabled());
		settle();
	}

	/**
	 * Looks through the main window's menu bar by text and fails the test if the menu or item is
	 * missing.
	 */
	static JMenuItem menuItem(String menu, String item) {
		for (int i = 0; i < MainFrame.instance.getJMenuBar().getMenuCount(); i++) {
			JMenu m = MainFrame.instance.getJMenuBar().getMenu(i);
			if (m != null && menu.equals(m.getText())) {
				for (int j = 0; j < m.getItemCount(); j++) {
					// JMenu.getItem returns null for entries that are not menu items, such as
					// separators.
					if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) {
						return m.getItem(j);
					}
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	// ---------------------------------------------------------------- dialogs
	/** The comment dialog, opened as a click on the move list's comment area opens it. */
	static JDialog commentDialog() throws Exception {
		// The comment dialog opens on a mouse release over the move list's comment area. Its title
		// starts with "Comment Ply".
		click(find(GameController.getMoveTable(), JTextArea.class, a -> true), MouseEvent.MOUSE_RELEASED);
		return (JDialog) waitForWindow(w -> w instanceof JDialog && ((JDialog) w).getTitle().startsWith("Comment Ply"), "the comment dialog");
	}

	/** Edit › Record Info, shown. */
	static JDialog recordInfo() throws Exception {
		onEdt(() -> menuItem("Edit", "Record Info").doClick());
		// The Edit › Record Info dialog is titled "Record Details".
		return (JDialog) waitForWindow(w -> w instanceof JDialog && "Record Details".equals(((JDialog) w).getTitle()), "Record Info");
	}

	static void pressOk(JDialog dialog) throws Exception {
		onEdt(() -> find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick());
		settle();
	}

	/** A mouse click on the cell, as the table gets it: pressed, released, clicked. */
	static void clickCell(JTable table, int row, int column) {
		// Each event lands 3 pixels inside the cell's top-left corner. The events are sent
		// straight to the table on the calling thread.
		java.awt.Rectangle cell = table.getCellRect(row, column, false);
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
			table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 3, cell.y + 3, 1, false, MouseEvent.BUTTON1));
		}
	}


	/** Waits for the file dialog and answers it with the file, as if typed and confirmed. */
	static void answerFileDialog(File file) throws Exception {
		// Waits up to 30 seconds for any showing file dialog.
		FileDialog dialog = (FileDialog) waitForWindow(w -> w instanceof FileDialog, "a file dialog");
		// Gives the dialog time to finish showing before it is changed.
		Thread.sleep(300);
		// The directory is set with a trailing separator, and then the file name.
		dialog.setDirectory(file.getParent() + File.separator);
		dialog.setFile(file.getName());
		// Hiding the dialog returns control to the code that showed it, with this directory and
		// name in place of a typed answer.
		dialog.setVisible(false);
		waitFor("the file dialog closed", 10, () -> !dialog.isShowing());
	}

	/** Waits for a JOptionPane dialog and clicks the button with the text. */
	static String answerOptionDialog(String button) throws Exception {
		// Matches a JDialog that holds a JOptionPane and a button with the text, so another open
		// dialog with the same button text is not taken.
		Window dialog = waitForWindow(w -> w instanceof JDialog && find(w, JButton.class, b -> button.equals(b.getText())) != null
				&& find(w, javax.swing.JOptionPane.class, p -> true) != null, "a dialog with " + button);
		// The title is read before the click because the test compares it once the dialog has
		// closed.
		String title = ((Dialog) dialog).getTitle();
		onEdt(() -> find(dialog, JButton.class, b -> button.equals(b.getText())).doClick());
		waitFor("the dialog closed", 10, () -> !dialog.isShowing());
		return title;
	}

	static Window waitForWindow(Predicate<Window> test, String what) throws Exception {
		// Searches twice, once to wait and once to return the window.
		waitFor(what, 30, () -> showing(test) != null);
		return showing(test);
	}

	// ---------------------------------------------------------------- positions

	/** The pieces of a packed board, square by square, then both hands. */
	static String position(byte[] data) {
		int[][] rows = BoardDecoder.unpack(data);
		String[][] cells = new String[9][9];
		List<String> black = new ArrayList<String>();
		List<String> white = new ArrayList<String>();
		for (int i = 0; i < GameController.turn.getPieceCount(); i++) {
			String piece = rows[i][0] + (rows[i][1] == 0 ? "b" : "w") + (rows[i][2] == 1 ? "+" : "");
			int square = rows[i][3];
			// Squares up to 80 are on the board, placed at column 8 − square % 9 and row square /
			// 9. For example, square 10 goes to cells[7][1].
			if (square <= 80) {
				cells[8 - square % 9][square / 9] = piece;
			} else {
				(square == 82 ? black : white).add(rows[i][0] + "");
			}
		}
		return describe(cells, black, white);
	}

	/** The pieces of the main window's board and hands, in the same form. */
	static String livePosition() {
		// Uses the same cell text as position(): kind code, then b or w, then + when promoted.
		Board board = GameController.getBoard();
		String[][] cells = new String[9][9];
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				Piece p = board.getPiece(x, y);
				if (p != null) {
					cells[x][y] = code(p) + (p.sente ? "b" : "w") + (p.promoted ? "+" : "");
				}
			}
		}
		List<String> black = new ArrayList<String>();
		List<String> white = new ArrayList<String>();
		// Each hand is read from its history's items.
		for (Object p : GameController.getBlackHistory().items) {
			black.add(code((Piece) p) + "");
		}
		for (Object p : GameController.getWhiteHistory().items) {
			white.add(code((Piece) p) + "");
		}
		return describe(cells, black, white);
	}

	private static int code(Piece p) {
		// The index of the piece's class name in this list, so Pawn gives 7 and a name that is not
		// listed gives −1. Packed and live positions match only if the unpacked kinds use the same
		// order.
		return java.util.Arrays.asList("King", "Rook", "Bishop", "GoldGeneral", "Silver", "Lance", "Knight", "Pawn")
				.indexOf(p.getClass().getSimpleName());
	}

	private static String describe(String[][] cells, List<String> black, List<String> white) {
		StringBuilder s = new StringBuilder();
		// Writes one text line per row y, left to right over x, with "." for an empty square.
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 9; x++) {
				s.append(cells[x][y] == null ? "." : cells[x][y]).append(' ');
			}
			s.append('\n');
		}
		// Both hands are sorted, so the order in which pieces were taken does not affect the
		// comparison.
		Collections.sort(black);
		Collections.sort(white);
		return s.append("black hand ").append(black).append(", white hand ").append(white).toString();
	}

	// ---------------------------------------------------------------- helpers

	static void click(Component c, int id) throws Exception {
		// Clicks at (5,5) inside the component.
		click(c, id, 5, 5);
	}

	static void click(Component c, int id, int x, int y) throws Exception {
		// A single button-1 event, sent on the event thread, with the event id given by the
		// caller.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static String text(Object owner, String name) throws Exception {
		return textField(owner, name).getText();
	}

	static JTextField textField(Object owner, String name) throws Exception {
		return field(owner, name);
	}

	static File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		// A Class as owner means a static field, read with a null instance.
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		// getDeclaredField finds only fields declared on that exact class, not on its
		// superclasses.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner instanceof Class ? null : owner);
	}

	/**
	 * Runs the task on the event thread and waits for it. Any exception from the task is rethrown
	 * on the caller's thread as it was thrown.
	 */
	static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	static void onEdt(Runnable task) throws Exception {
		// Used for tasks with no result. An exception thrown here reaches the caller wrapped by
		// invokeAndWait.
		SwingUtilities.invokeAndWait(task);
	}

	/** Lets the worker threads the program starts (table refresh, engine restart) finish. */
	static void settle() throws Exception {
		// The fixed pause gives background work time to post its updates. The empty event-thread
		// task then returns only after every event queued before it has run.
		Thread.sleep(500);
		onEdt(() -> {
		});
	}

	static void waitFor(String what, int seconds, BooleanSupplier condition) throws Exception {
		// Polls every 50 ms on the calling thread and returns at once if the condition already
		// holds. Once the time is up it fails with the text of what it waited for.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
