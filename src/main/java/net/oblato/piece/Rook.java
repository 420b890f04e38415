package net.oblato.piece;

import java.awt.Image;

import net.oblato.gui.BoardView;
import net.oblato.options.Board;

/**
 * This class represents a Rook in Japanese Chess.
 */
public final class Rook extends Piece {
	
	/**
	 * Checks whether Rook can move to desired square.
	 */
	@Override
	public final boolean canMoveTo(int x, int y, Board b) {

		boolean t = false;
		// Runs before any test, since every pattern below is measured from file and rank.
		updatePosition(b);
		
		if (sente) {
			
			// A sente rook may land only on an empty square or a gote one; sente pieces
			// are its own side, which slideDefault also treats as blockers.
			if (b.isEmpty(x, y) || !b.isSente(x, y)) {
				if (!promoted)
					t = slideDefault(x, y, b);
				else
					t = promotedDefault(x, y, b);
			
			}
			
		} else {
			
			// Mirror of the rule above: a rook moving down the board may take only sente pieces.
			if (b.isEmpty(x, y) || b.isSente(x, y)) {
				if (!promoted)
					t = slideFlipped(x, y, b);
				else
					t = promotedFlipped(x, y, b);
			}
		}
		
		return t;
	}
	
	/**
	 * Checks the squares in all four orthogonal directions, up to the
	 * first piece in each, to see whether the target square is reachable.
	 */
	private boolean slideDefault(int x, int y, Board b) {
		
		// Each ray walks at most 8 steps, the longest line on a 9x9 board. Test order matters: a
		// sente piece ends the ray before the target test, so it can never be the target. A
		// gote piece is tested as the target first and then ends the ray, so it can be taken
		// but not jumped.
		boolean t = false;
		
		/* check for free squares upward */
		for (int i = 1; i < 9; i++) {
			
			int u, v;
			u = this.file;
			v = this.rank - i;
			
			/* break if out of board bounds */
			if (v < 0)
				break;
			else if (b.hasPiece(u, v) && b.isSente(u, v))
				break;
			else if (v == y && u == x) {
				t = true;
				break;
			}
			else if (b.hasPiece(u, v))
				break;
		}
		
		/* move down */
		for (int i = 1; i < 9; i++){
			
			int u, v;
			u = this.file;
			v = this.rank + i;
			
			/* break if out of board bounds */
			if (v > 8)
				break;
			else if (b.hasPiece(u, v) && b.isSente(u, v))
				break;
			else if (v == y && u == x) {
				t = true;
				break;
			}
			else if (b.hasPiece(u, v))
				break;
		}
				
		/* move left */
		for (int i = 1; i < 9; i++){
			
			int u, v;
			u = this.file - i;
			v = this.rank;
			
			/* break if out of board bounds */
			if (u < 0)
				break;
			else if (b.hasPiece(u, v) && b.isSente(u, v))
				break;
			else if (v == y && u == x) {
				t = true;
				break;
			}
			else if (b.hasPiece(u, v))
				break;
		}
		
		/* move right */
		for (int i = 1; i < 9; i++){
			
			int u, v;
			u = this.file + i;
			v = this.rank;
			
			/* break if out of board bounds */
			if (u > 8)
				break;
			else if (b.hasPiece(u, v) && b.isSente(u, v))
				break;
			else if (v == y && u == x) {
				t = true;
				break;
			}
			else if (b.hasPiece(u, v))
				break;
		}
		
		return t;
	}
	
	/** 
	 * Checks if promoted Rook can move to piece. Checks surrounding
	 * diagonal squares and calls <code>slideDefault</code> method
	 * to examine sliding orthogonal moves.
	 */
	private boolean promotedDefault(int x, int y, Board b) {
		
		// The four single diagonal steps are added on top of the full orthogonal slide; e.g. from
		// (4,4) the promoted rook also reaches (3,3), (5,3), (3,5) and (5,5).
		boolean t = false;
		
		//move out diagonally to upper left
		if (rank == y - 1 && x == file - 1) {

			t = true;
		}
		//move out diagonally to upper right
		else if (rank == y - 1 && x == file + 1) {

			t = true;
		}
		//move out diagonally to lower left
		else if (rank == y + 1 && x == file - 1) {

			t = true;
		}
		//move out diagonally to lower right
		else if (rank == y + 1 && x == file + 1) {

			t = true;
		}
		else
			t = slideDefault(x, y, b);
			
		return t;
	}
	
	/**
	 * Iterates through all possible moves until another piece
	 * is reached in the same manner as <code>slideDefault</code>,
	 * but for a piece that moves down the board.
	 */
	private boolean slideFlipped(int x, int y, Board b) {
		
		// Same walk as slideDefault with the sides swapped: gote pieces block, sente
		// pieces can be taken.
		boolean t = false;
		
		/* move down */
		for (int i = 1; i < 9; i++) {
			
			int u, v;
			u = this.file;
			v = this.rank + i;
			
			/* break if out of board bounds */
			if (v > 8)
				break;
			else if (b.hasPiece(u, v) && !b.isSente(u, v))
				break;
			else if (v == y && u == x) {
				t = true;
				break;
			}
			else if (b.hasPiece(u, v))
				break;
		}
		
		/* move up */
		for (int i = 1; i < 9; i++){
			
			int u, v;
			u = this.file;
			v = this.rank - i;
			
			/* break if out of board bounds */
			if (v < 0)
				break;
			else if (b.hasPiece(u, v) && !b.isSente(u, v))
				break;
			else if (v == y && u == x) {
				t = true;
				break;
			}
			else if (b.hasPiece(u, v))
				break;
		}

		
		/* move left */
		for (int i = 1; i < 9; i++){
			
			int u, v;
			u = this.file - i;
			v = this.rank;
			
			/* break if out of board bounds */
			if (u < 0)
				break;
			else if (b.hasPiece(u, v) && !b.isSente(u, v))
				break;
			else if (v == y && u == x) {
				t = true;
				break;
			}
			else if (b.hasPiece(u, v))
				break;
		}
		
		/* move right */
		for (int i = 1; i < 9; i++){
			
			int u, v;
			u = this.file + i;
			v = this.rank;
			
			/* break if out of board bounds */
			if (u > 8)
				break;
			else if (b.hasPiece(u, v) && !b.isSente(u, v))
				break;
			else if (v == y && u == x) {
				t = true;
				break;
			}
			else if (b.hasPiece(u, v))
				break;
		}
		
		return t;
	}
	
	/**
	 * Same as promotedDefault but uses <code>slideFlipped</code> for sliding moves.
	 */
	private boolean promotedFlipped(int x, int y, Board b) {
		
		boolean t = false;
		
		//move upward diagonally left
		if (rank == y - 1 && x == file - 1) {

			t = true;
		}
		//move upward diagonally right
		else if (rank == y - 1 && x == file + 1) {

			t = true;
		}
		//move lower left
		else if (rank == y + 1 && x == file - 1) {

			t = true;
		}
		//move lower right
		else if (rank == y + 1 && x == file + 1) {

			t = true;
		}
		else
			t = slideFlipped(x, y, b);
						
		return t;
	}

	@Override
	public final boolean threatens(int x, int y, Board b) {
		
		boolean t = false;
		updatePosition(b);
		
		if (!promoted) {
			// Trying both blocking conventions makes the target's side irrelevant. Any square
			// reached along a clear line counts, including one held by a piece of the rook's own
			// side.
			if (slideDefault(x, y, b) || slideFlipped(x, y, b))
				t = true;
		} else {
			if (promotedDefault(x, y, b) || promotedFlipped(x, y, b))
				t = true;
		}
		return t;
	}
	
	@Override
	public final String getName() {
		return "rook";
	}
	
	@Override
	public final String getSymbol() {
		
		String s;
		
		if (promoted)
			s = "+R";
			
		else
			s = "R";
			
		return s;
	}
	
	/**
	 * Returns Japanese chess rook image.
	 */
	@Override
	public final Image getImage(boolean flipped) {
		// The sente image is used when sente differs from flipped; e.g. on a flipped board a rook
		// with sente false is drawn as sente.
		Image i;
		
		//determine sente piece based on self and any board flipping
		if ((flipped) ? !sente : sente) {
			//sente piece
			if (promoted)
				i = BoardView.variant.promotedBlackRook;
			else
				i = BoardView.variant.blackRook;
		} else {
			//gote piece
			if (promoted)
				i = BoardView.variant.promotedWhiteRook;
			else
				i = BoardView.variant.whiteRook;
		}

		return i;
	}
	
	@Override
	public final Object clone() {
		
		// Copies file, rank, sente, promoted and promotable by hand; any further state is not
		// carried over to the clone.
		Rook p = new Rook();
		p.file = file;
		p.rank = rank;
		p.sente = sente;
		p.promoted = promoted;
		p.promotable = promotable;
		
		return p;
	}
}
