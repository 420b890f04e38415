package net.oblato.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.BeforeClass;
import org.junit.Test;

import net.oblato.MenuActionListener;
import net.oblato.book.OpeningBook;
import net.oblato.gui.MainFrame;
import net.oblato.model.GameRecord;
import net.oblato.model.HandicapType;
import net.oblato.model.Move;
import net.oblato.notation.BoardDecoder;
import net.oblato.options.Board;
import net.oblato.options.ItemList;
import net.oblato.piece.Bishop;
import net.oblato.piece.GoldGeneral;
import net.oblato.piece.King;
import net.oblato.piece.Knight;
import net.oblato.piece.Lance;
import net.oblato.piece.Pawn;
import net.oblato.piece.Piece;
import net.oblato.piece.Rook;
import net.oblato.piece.Silver;
import net.oblato.players.MinmaxBridge;
import net.oblato.players.MinmaxGameRecord;
import net.oblato.players.MoveGenerator;
import net.oblato.players.Play;
import net.oblato.prefs.GameController;

/**
 * The five computer levels, chosen in the side panel's Black Player / White Player boxes, play
 * through GameThread and GameController: each one moves legally for either side, and two
 * computer players keep a game going by themselves.
 */
public class ComputerPlayersTest {

	private static final String PIERCE = "AI Pierce (Too Easy)";
	private static final String CHANCE = "AI Chance (Easy)";
	private static final String ESTHER = "AI Esther (Novice)";
	private static final String BRIDGET = "AI Bridget (Average)";
	private static final String GRANT = "AI Grant (Above Average)";

	/** A board move ("P7g-7f", "+B8hx2b+") or a drop ("P*5e"), as players.AiPlayer writes them. */
	private static final Pattern NOTATION = Pattern.compile(
			"(\\+?)([KRBGSNLP])(?:([1-9])([a-i])([-x])([1-9])([a-i])|\\*([1-9])([a-i]))[+=]?");

	@BeforeClass
	public static void openMainWindow() throws Exception {
		// Built as SamuraiChess.main builds it, without the activation prompt.
		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		// The window and GameController's state live across all tests. Each test sets the boxes
		// and the game it needs.
		new MainFrame(MenuActionListener.getInstance()).refreshLayout();
		// Settings > Announce Oute off: the check dialog would hold the game thread on a human turn.
		click(menuItem("Announce Oute (Check)"));
	}

	/**
	 * Each level is given the turn once as black and once as white. Bridget opens from its book
	 * (P1g-1f, P9c-9d); a minimax level chosen after that has no book and searches. Grant searches
	 * first, while no piece is in hand (a hand makes its search take minutes). The random levels
	 * play the first plies of a new game: they make no check test, so later on one may leave its
	 * king en prise, and the next one's king capture ends the game behind a "wins!" message box
	 * on the game thread.
	 */
	@Test
	public void eachLevelMakesALegalMoveForEitherSide() throws Exception {
		// Each level plays black then white, one ply each, so the first game reaches 8 plies and
		// the second 4.
		for (String[] levels : new String[][] {{BRIDGET, GRANT, ESTHER, BRIDGET}, {CHANCE, PIERCE}}) {
			newGameBetweenHumans();
			int ply = 0;
			for (String level : levels) {
				for (boolean black : new boolean[] {true, false}) {
					click(box(black, level));
					// 180 s allows for a searching level.
					awaitPlies(ply + 1, 180);
					GameRecord record = GameController.getRecord();
					// The record names the player by the box text before " (".
					assertEquals(level.substring(0, level.indexOf(" (")), black ? record.getSente() : record.getGote());
					// Switching back at once leaves the level one move, which the next assertion
					// checks.
					click(box(black, "Human"));

					assertEquals("one move, then the human's turn", ply + 1, record.getMoveCount());
					Move move = record.getMove(ply);
					assertLegal(ply, move.getNotation(), before(record, ply), move.getData());
					assertEquals(move.toString(),
							GameController.getMoveTable().getMovesTable().getValueAt(ply / 2, 1 + ply % 2));
					ply++;
				}
			}
		}
	}

	/** AI Esther against AI Esther: the book's moves, then the search's, with no one's help. */
	@Test
	public void twoComputerPlayersPlayOnByThemselves() throws Exception {
		newGameBetweenHumans();
		click(box(false, ESTHER));
		click(box(true, ESTHER));
		// Each side has nine book moves; plies 19 and 20 come from the search.
		awaitPlies(20, 60);
		click(box(true, "Human"));
		click(box(false, "Human"));

		GameRecord record = GameController.getRecord();
		for (int ply = 0; ply < 20; ply++) {
			assertLegal(ply, record.getMove(ply).getNotation(), before(record, ply), record.getMove(ply).getData());
		}
	}

	/**
	 * Handicap › Rook, then File › New Game against the computer White, game after game: the
	 * record holds black's "...", then one legal White move, and the board keeps its pieces.
	 */
	@Test
	public void handicapGamesAgainstTheComputerStartWithWhitesMove() throws Exception {
		click(box(true, "Human"));
		click(box(false, ESTHER));
		click(menuItem("Rook"));
		try {
			for (int game = 0; game < 12; game++) {
				click(menuItem("New Game"));
				// Ply 1 is black's "..." and ply 2 the computer's move.
				awaitPlies(2, 60);
				Thread.sleep(300);
				GameRecord record = GameController.getRecord();
				assertEquals("game " + game, 2, record.getMoveCount());
				assertEquals("...", record.getMove(0).getNotation());
				assertLegal(1, record.getMove(1).getNotation(), HandicapType.ROOK.getInitialBoard(), record.getMove(1).getData());
				// Pieces on the board plus both hands must add up to the handicap's count; a lost
				// or doubled piece changes it.
				int pieces = GameController.getBlackHistory().items.size() + GameController.getWhiteHistory().items.size();
				for (int x = 0; x < 9; x++) {
					for (int y = 0; y < 9; y++) {
						pieces += GameController.getBoard().hasPiece(x, y) ? 1 : 0;
					}
				}
				assertEquals("game " + game, HandicapType.ROOK.getPieceCount(), pieces);
			}
		}
		finally {
			// Puts back the even game the other tests assume.
			click(menuItem("Even"));
		}
	}

	/**
	 * AI Chance scores each candidate on GameController.simulateMove's board: a move there promotes
	 * as it would in play, in the promotion zone of the moving piece's side.
	 */
	@Test
	public void simulatedMovesPromoteInTheMoversZone() {
		Board board = new Board();
		board.clear();
		// x is 9 minus the file and y the rank, with a = 0.
		board.setPiece(4, 1, owned(new Pawn(), true));    // black 5b-5a
		board.setPiece(2, 3, owned(new Silver(), true));  // black 7d-7c
		board.setPiece(6, 4, owned(new Silver(), true));  // black 3e-3d
		board.setPiece(4, 7, owned(new Pawn(), false));   // white 5h-5i
		board.setPiece(2, 5, owned(new Silver(), false)); // white 7f-7g

		assertTrue("black pawn on rank a", GameController.simulateMove(board, 4, 1, 4, 0).isPromoted(4, 0));
		assertTrue("black silver into ranks a-c", GameController.simulateMove(board, 2, 3, 2, 2).isPromoted(2, 2));
		assertFalse("black silver outside ranks a-c", GameController.simulateMove(board, 6, 4, 6, 3).isPromoted(6, 3));
		assertTrue("white pawn on rank i", GameController.simulateMove(board, 4, 7, 4, 8).isPromoted(4, 8));
		assertTrue("white silver into ranks g-i", GameController.simulateMove(board, 2, 5, 2, 6).isPromoted(2, 6));
		// simulateMove returns another board; the one given keeps its pawn unpromoted on 5b.
		assertFalse("the board given is left as it was", board.isPromoted(4, 1) || board.hasPiece(4, 0));
	}

	/** The search adds the opening book's term to the positions it reaches, not only to its root. */
	@Test
	public void searchedPositionsAreScoredWithTheBook() {
		Board board = new Board();
		board.clear();
		board.setPiece(8, 8, owned(new King(), true));  // black 1i, a square of the book's castle
		board.setPiece(0, 0, owned(new King(), false)); // white 9a
		MinmaxGameRecord root = new MinmaxGameRecord();
		root.setBoard(board);
		root.setBlackReserve(new ItemList());
		root.setWhiteReserve(new ItemList());
		root.setOpeningBook(new OpeningBook());
		root.setBlackTurn(false);
		Play move = new Play(); // white 9a-8a
		move.piece = board.getPiece(0, 0);
		move.xFrom = 0;
		move.yFrom = 0;
		move.xTo = 1;
		move.yTo = 0;
		// The position built from root and the move is a searched one, not the root, and its score
		// must include the book's term.
		assertEquals(3000L, MinmaxBridge.mgrEvaluator(new MinmaxGameRecord(root, move)));
	}

	private static Piece owned(Piece piece, boolean black) {
		// sente true means black.
		piece.sente = black;
		return piece;
	}

	/** Both boxes on Human, then File > New Game; black (the human) is to move. */
	private static void newGameBetweenHumans() throws Exception {
		click(box(true, "Human"));
		click(box(false, "Human"));
		click(menuItem("New Game"));
		assertEquals(0, GameController.getRecord().getMoveCount());
		assertTrue(GameController.isBlackToMove());
	}

	/** Waits until the record holds the plies and the turn has passed on after the last one. */
	private static void awaitPlies(int plies, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (GameController.getRecord().getMoveCount() < plies
				|| GameController.isBlackToMove() != (plies % 2 == 0)) {
			if (System.currentTimeMillis() > end) {
				fail("after " + seconds + " s: " + GameController.getRecord().getMoveCount() + " of " + plies
						+ " plies: " + GameController.getRecord());
			}
			Thread.sleep(50);
		}
	}

	private static byte[] before(GameRecord record, int ply) {
		// Ply 0 starts from the even board; a handicap test passes its own board instead.
		return ply == 0 ? HandicapType.EVEN.getInitialBoard() : record.getMove(ply - 1).getData();
	}

	/**
	 * The notation is a move of the side to move in the position before it (the rules of
	 * MoveGenerator), and the recorded position after it shows that move.
	 */
	private static void assertLegal(int ply, String notation, byte[] before, byte[] after) {
		boolean black = ply % 2 == 0;
		String what = "ply " + (ply + 1) + " " + notation;
		Matcher m = NOTATION.matcher(notation);
		assertTrue(what, m.matches());
		assertNotNull(what + " not decoded", after);
		ItemList[] handsBefore = { new ItemList(), new ItemList() };
		ItemList[] handsAfter = { new ItemList(), new ItemList() };
		Board board = board(before, handsBefore);
		Board next = board(after, handsAfter);
		int mover = black ? 0 : 1;
		int gained = 0;
		int xTo;
		int yTo;
		if (m.group(8) != null) {
			// File 5 gives x 4 and rank e gives y 4, the same squares as board().
			xTo = 9 - Integer.parseInt(m.group(8));
			yTo = m.group(9).charAt(0) - 'a';
			assertTrue(what + " drops on a piece", board.isEmpty(xTo, yTo));
			assertTrue(what + " not in hand", handsBefore[mover].hasName(piece(m.group(2)).getName()));
			// A drop takes one piece from the mover's hand.
			gained = -1;
		}
		else {
			int xFrom = 9 - Integer.parseInt(m.group(3));
			int yFrom = m.group(4).charAt(0) - 'a';
			xTo = 9 - Integer.parseInt(m.group(6));
			yTo = m.group(7).charAt(0) - 'a';
			Piece piece = board.getPiece(xFrom, yFrom);
			assertNotNull(what + " from an empty square", piece);
			assertEquals(what + " moves the other side's piece", black, piece.sente);
			// A leading "+" means the piece was promoted before moving; the trailing mark is about
			// this move.
			assertEquals(what, "+".equals(m.group(1)) ? "+" + m.group(2) : m.group(2), piece.getSymbol());
			// "x" must appear exactly when the target square is occupied.
			assertEquals(what + " capture mark", board.hasPiece(xTo, yTo), "x".equals(m.group(5)));
			Play from = new Play();
			from.piece = piece;
			from.xFrom = xFrom;
			from.yFrom = yFrom;
			Vector<Play> from1 = new Vector<Play>();
			from1.add(from);
			boolean reachable = false;
			// Only reachability is checked, not whether the mover's king is left in check.
			for (Object o : MoveGenerator.generateMoves(from1, board)) {
				reachable |= ((Play) o).xTo == xTo && ((Play) o).yTo == yTo;
			}
			assertTrue(what + " is not a move of that piece", reachable);
			assertTrue(what + " leaves its square occupied", next.isEmpty(xFrom, yFrom));
			// A capture puts one piece in the mover's hand.
			gained = board.hasPiece(xTo, yTo) ? 1 : 0;
		}
		assertTrue(what + " not shown on its square", next.hasPiece(xTo, yTo));
		assertEquals(what, black, next.getPiece(xTo, yTo).sente);
		// Names, not symbols, are compared, so a piece promoting on this move still matches.
		assertEquals(what, piece(m.group(2)).getName(), next.getPiece(xTo, yTo).getName());
		assertEquals(what + " hand", handsBefore[mover].items.size() + gained, handsAfter[mover].items.size());
		assertEquals(what + " other hand", handsBefore[1 - mover].items.size(), handsAfter[1 - mover].items.size());
	}

	/** A position from the packed record format; hands[0] black's (82), hands[1] white's (81). */
	private static Board board(byte[] data, ItemList[] hands) {
		Board board = new Board();
		board.clear();
		int[][] rows = BoardDecoder.unpack(data);
		// The current game's piece count, so a handicap board reads fewer rows.
		for (int i = 0; i < GameController.turn.getPieceCount(); i++) {
			// The code indexes "KRBGSLNP", with L before N.
			Piece piece = piece("KRBGSLNP".substring(rows[i][0], rows[i][0] + 1));
			piece.sente = rows[i][1] == 0;
			piece.promoted = rows[i][2] == 1;
			int square = rows[i][3];
			// 0–80 are board squares, 82 black's hand and any other value white's. Square 40 is x
			// 4, y 4: 5e.
			if (square <= 80) {
				board.setPiece(8 - square % 9, square / 9, piece);
			}
			else {
				hands[square == 82 ? 0 : 1].items.add(piece);
			}
		}
		return board;
	}

	private static Piece piece(String symbol) {
		switch (symbol.charAt(0)) {
			case 'K': return new King();
			case 'R': return new Rook();
			case 'B': return new Bishop();
			case 'G': return new GoldGeneral();
			case 'S': return new Silver();
			case 'N': return new Knight();
			case 'L': return new Lance();
			// 'P' and any unknown letter give a pawn.
			default: return new Pawn();
		}
	}

	/** A box of the side panel's Black Player or White Player pane. */
	private static JCheckBox box(boolean black, String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof MainFrame) {
				AbstractButton b = find(w, text, black ? "Black Player" : "White Player");
				if (b != null) {
					return (JCheckBox) b;
				}
			}
		}
		throw new AssertionError("no box " + text);
	}

	private static JMenuItem menuItem(String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof MainFrame) {
				for (Component menu : ((MainFrame) w).getJMenuBar().getComponents()) {
					// A menu's items sit in its popup menu, not under the menu bar.
					AbstractButton b = find(((JMenu) menu).getPopupMenu(), text, null);
					if (b != null) {
						return (JMenuItem) b;
					}
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	private static AbstractButton find(Container c, String text, String pane) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
				// The pane title tells apart the same text in the Black and White panes. With pane
				// null, any button matches.
				JXTaskPane p = (JXTaskPane) SwingUtilities.getAncestorOfClass(JXTaskPane.class, k);
				if (pane == null || (p != null && pane.equals(p.getTitle()))) {
					return (AbstractButton) k;
				}
			}
			if (k instanceof Container) {
				AbstractButton b = find((Container) k, text, pane);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Clicks on the event thread, as the user's click would. */
	private static void click(final AbstractButton b) throws Exception {
		// Waits for the click's handlers, so what the test reads next already reflects the click.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}
}
