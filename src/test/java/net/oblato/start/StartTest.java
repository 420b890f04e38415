package net.oblato.start;

import net.oblato.Windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.oblato.MenuActionListener;
import net.oblato.SamuraiChess;
import net.oblato.gui.MainFrame;
import net.oblato.gui.NotationPanel;
import net.oblato.model.GameRecord;
import net.oblato.model.MoveTableModel;
import net.oblato.options.Board;
import net.oblato.options.BoardPanel;
import net.oblato.options.ItemList;
import net.oblato.piece.Piece;
import net.oblato.prefs.GameController;

/** Issue 4: the start opens the main window with the board. */
public class StartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Started in an empty working folder the program writes an empty sn.txt; started again with
	 * that sn.txt its key check fails. Both times the copy is not activated, the dialog offers
	 * Validate, Purchase and Later, and after Later the main window shows the board (checked in
	 * the child, see main).
	 */
	@Test
	public void startsNotActivatedWithTheBoardInTheStartPosition() throws Exception {
		// One folder for both runs, so the second start reads the sn.txt the first one wrote.
		File dir = tmp.newFolder("work");
		for (int run = 1; run <= 2; run++) {
			ProgramInFolder.Result result = ProgramInFolder.run(dir, tmp.newFile("run" + run + ".log"),
					StartTest.class);
			assertEquals("run " + run + ":\n" + result.output, 0, result.exitCode);
			Properties sn = new Properties();
			try (InputStream in = new FileInputStream(new File(dir, "sn.txt"))) {
				sn.load(in);
			}
			// getProperty gives null for a missing key, so this also checks that both keys were
			// written.
			assertEquals("", sn.getProperty("email"));
			assertEquals("", sn.getProperty("key"));
		}
	}

	/**
	 * Issue 18: the board panel starts the game thread; laying out its views afterwards, as
	 * SamuraiChess.main does with refreshLayout, keeps the board and hand lists that thread plays on.
	 */
	@Test
	public void boardLayoutKeepsTheBoardTheGameThreadPlaysOn() throws Exception {
		Windows.onEdt(() -> {
			MainFrame frame = new MainFrame(MenuActionListener.getInstance());
			BoardPanel.getInstance();
			assertTrue(GameController.game.getThreadStarted());
			Board board = GameController.getBoard();
			ItemList white = GameController.getWhiteHistory();
			ItemList black = GameController.getBlackHistory();
			// Identity, not equality: the game thread must still hold these very objects after the
			// layout.
			frame.refreshLayout();
			assertSame(board, GameController.getBoard());
			assertSame(white, GameController.getWhiteHistory());
			assertSame(black, GameController.getBlackHistory());
			return null;
		});
	}

	/** Child side: the start as the user sees it. */
	public static void main(String[] args) {
		ProgramInFolder.start(dialog -> {
			// Checked while the dialog is still open, before Later is chosen.
			assertFalse(SamuraiChess.activated);
			for (String text : new String[] {"Validate", "Purchase", "Later"}) {
				assertNotNull(text, Windows.find(dialog, AbstractButton.class, b -> text.equals(b.getText())));
			}
		}, () -> {
			Windows.onEdt(() -> {
				assertFalse(SamuraiChess.activated);
				MainFrame frame = MainFrame.instance;
				assertTrue(SwingUtilities.isDescendingFrom(GameController.getBoardView(), frame));
				assertTrue(SwingUtilities.isDescendingFrom(GameController.getSidePanel(), frame));
				assertTrue(GameController.getBoardView().isShowing());
				assertTrue(GameController.getSidePanel().isShowing());

				Board board = GameController.getBoard();
				List<String> rows = new ArrayList<>();
				// Rows run top to bottom by y; Sente pieces are upper case, the others lower case.
				for (int y = 0; y < 9; y++) {
					StringBuilder row = new StringBuilder();
					for (int x = 0; x < 9; x++) {
						Piece p = board.getPiece(x, y);
						row.append(p == null ? "." : p.sente ? p.getSymbol() : p.getSymbol().toLowerCase());
					}
					rows.add(row.toString());
				}
				// Gote's pieces fill the top three rows, Sente's the bottom three.
				assertEquals(Arrays.asList("lnsgkgsnl", ".r.....b.", "ppppppppp", ".........", ".........",
						".........", "PPPPPPPPP", ".B.....R.", "LNSGKGSNL"), rows);
				assertTrue(GameController.getWhiteHistory().items.isEmpty());
				assertTrue(GameController.getBlackHistory().items.isEmpty());
				assertTrue("black to move", GameController.isBlackToMove());
				assertTrue(GameController.isHumanToMove());

				NotationPanel notation = GameController.getMoveTable();
				assertTrue(SwingUtilities.isDescendingFrom(notation, frame) && notation.isShowing());
				JTable moves = notation.getMovesTable();
				GameRecord record = GameController.getRecord();
				assertSame(record, ((MoveTableModel) moves.getModel()).getRecord());
				assertEquals(0, record.getMoveCount());
				// One table row while no move is recorded.
				assertEquals(1, moves.getRowCount());
				assertEquals("the side panel's players", "Human Opponent", record.getSente());
				assertEquals("AI Esther", record.getGote());
				return null;
			});
			// Exit code 0 tells the parent that all checks passed.
			System.exit(0);
		});
	}
}
