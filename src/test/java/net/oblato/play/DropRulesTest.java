/*
 * Checks which hand-piece drops canDropAt refuses or allows, once with black to move and once with
 * white, by placing pieces straight onto a Board and flipping the turn flag on
 * GameController.game. Each scenario clears the same Board first, so only the pieces placed after
 * the clear count. The white half mirrors the black half: the last ranks move from y = 0 to y = 8.
 */
package net.oblato.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.oblato.options.Board;
import net.oblato.piece.GoldGeneral;
import net.oblato.piece.King;
import net.oblato.piece.Knight;
import net.oblato.piece.Lance;
import net.oblato.piece.Pawn;
import net.oblato.piece.Piece;
import net.oblato.piece.Silver;
import net.oblato.prefs.GameController;

/**
 * The drop rules tryDropPiece asks of a hand piece (canDropAt), for the side whose turn the
 * game's flag shows. Board cells are (x, y), file = 9 - x, rank = 'a' + y; black moves toward y = 0.
 */
public class DropRulesTest {

	@Test
	public void dropsTheRulesForbidAreRefusedForBothSides() {
		Board b = new Board();

		// Black to move.
		GameController.game.setBlackToMove(true);
		b.clear();
		put(b, 4, 6, new Pawn(), true);
		assertFalse("occupied square", new Silver().canDropAt(4, 6, b));
		assertTrue(new Silver().canDropAt(4, 5, b));
		assertFalse("second pawn on a file", new Pawn().canDropAt(4, 3, b));
		assertTrue(new Pawn().canDropAt(3, 3, b));
		// The pawn on (4,6) is changed in place through getPiece, so the next checks reuse that
		// square instead of placing a new piece.
		b.getPiece(4, 6).promoted = true;
		assertTrue("a promoted pawn does not count", new Pawn().canDropAt(4, 3, b));
		b.getPiece(4, 6).sente = false;
		b.getPiece(4, 6).promoted = false;
		assertTrue("the other side's pawn does not count", new Pawn().canDropAt(4, 3, b));
		assertFalse("pawn on the last rank", new Pawn().canDropAt(3, 0, b));
		assertFalse("lance on the last rank", new Lance().canDropAt(3, 0, b));
		assertTrue(new Lance().canDropAt(3, 1, b));
		assertFalse("knight on the last rank", new Knight().canDropAt(3, 0, b));
		// A black knight on y = 1 would land on y = -1, off the board, so it could never move
		// again.
		assertFalse("knight on the last but one", new Knight().canDropAt(3, 1, b));
		assertTrue(new Knight().canDropAt(3, 2, b));

		// White king on 1a behind its lance on 2a; a black gold on 2c guards 1b and 2b.
		b.clear();
		put(b, 8, 0, new King(), false);
		put(b, 7, 0, new Lance(), false);
		put(b, 7, 2, new GoldGeneral(), true);
		// The pawn on 1b (8,1) checks the king on 1a, and 2a holds the king's own lance, so the
		// king has no reply.
		assertFalse("pawn drop mate", new Pawn().canDropAt(8, 1, b));
		put(b, 7, 1, new Silver(), true);
		// The silver on 2b (7,1) is covered by the gold on 2c, which steps straight forward to it.
		assertFalse("pawn drop mate, the king cannot take a guarded piece", new Pawn().canDropAt(8, 1, b));
		b.setPiece(7, 1, null);
		b.setPiece(7, 2, null);
		// With both black pieces gone, the king can take the pawn on 1b, so the drop is allowed.
		assertTrue("check the king can answer", new Pawn().canDropAt(8, 1, b));

		// White to move: the same rules toward rank i.
		GameController.game.setBlackToMove(false);
		b.clear();
		put(b, 4, 2, new Pawn(), false);
		assertFalse("second pawn on a file", new Pawn().canDropAt(4, 5, b));
		assertTrue(new Pawn().canDropAt(3, 5, b));
		assertFalse("pawn on the last rank", new Pawn().canDropAt(3, 8, b));
		assertFalse("lance on the last rank", new Lance().canDropAt(3, 8, b));
		assertTrue(new Lance().canDropAt(3, 7, b));
		assertFalse("knight on the last rank", new Knight().canDropAt(3, 8, b));
		// A white knight on y = 7 would jump to y = 9, past the last index 8.
		assertFalse("knight on the last but one", new Knight().canDropAt(3, 7, b));
		assertTrue(new Knight().canDropAt(3, 6, b));

		b.clear();
		put(b, 0, 8, new King(), true);
		put(b, 1, 8, new Lance(), true);
		put(b, 1, 6, new GoldGeneral(), false);
		assertFalse("pawn drop mate", new Pawn().canDropAt(0, 7, b));
		put(b, 1, 7, new Silver(), false);
		assertFalse("pawn drop mate, the king cannot take a guarded piece", new Pawn().canDropAt(0, 7, b));
		b.setPiece(1, 7, null);
		put(b, 0, 6, new GoldGeneral(), true);
		// A black gold on 9g (0,6) can step straight back onto 9h (0,7) and take the pawn, so the
		// drop is not mate.
		assertTrue("no mate when a piece can take the pawn", new Pawn().canDropAt(0, 7, b));
	}

	/**
	 * Sets the owner on the piece itself before placing it, because setPiece takes only the piece.
	 */
	private static void put(Board b, int x, int y, Piece p, boolean black) {
		p.sente = black;
		b.setPiece(x, y, p);
	}
}
