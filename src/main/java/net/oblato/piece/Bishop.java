/*
 * Decides bishop movement and attack on a 9x9 board whose files and ranks run 0 to 8. Each public
 * check first calls updatePosition to find this piece on the given board, then walks diagonal
 * rays; the sente and gote walks differ only in which side's pieces block. A promoted bishop also
 * reaches the four orthogonally adjacent squares. canMoveTo filters the target by occupancy before
 * walking, threatens runs both walks, and clone builds an independent copy of the piece's fields.
 */
package net.oblato.piece;

import java.awt.Image;

import net.oblato.gui.BoardView;
import net.oblato.options.Board;

/** Concrete class which represents a piece of Bishop. */
public final class Bishop extends Piece {
	
	/** Checks if the bishop may move to the given square. */
	public final boolean canMoveTo(int f, int r, Board b) {
		boolean ret = false;
		// Refreshes file and rank by scanning b; if this piece is not on b, the previous
		// coordinates (initially -1, -1) stay and the rays start from there.
		updatePosition(b);
		if(sente) {
			// A target holding a sente piece is rejected up front, so only empty squares or gote
			// pieces reach the ray walk.
			if(b.isEmpty(f, r) || !b.isSente(f, r)) {
				if(!promoted) {
					ret = this.slidesDiagonally(f, r, b);
				} else {
					ret = this.horseStep(f, r, b);
				}
			}
		} else {
			// View from gote's perspective
			if(b.isEmpty(f, r) || b.isSente(f, r)) {
				if(!promoted) {
					ret = this.slidesDiagonallyOther(f, r, b);
				} else {
					ret = this.horseStepOther(f, r, b);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Walks the four diagonals outward from the current square. A ray stops at the board edge,
	 * stops before a sente-occupied square, and stops after any other occupied square unless that
	 * square is the target.
	 */
	private boolean slidesDiagonally(int f, int r, Board b) {
		boolean ret = false;
		// offset runs 1 to 8, enough to cross the board, and the edge test ends a ray sooner.
		// Example: a bishop on (2,2) aiming at (0,0) visits (1,1) then (0,0), returning true if
		// (1,1) is empty.
		for(int offset = 1; offset < 9; offset++) {
			int tf = file - offset;
			int tr = rank - offset;
			if(tr < 0 || tf < 0) {
				break;
			} else if(b.hasPiece(tf, tr) && (b.isSente(tf, tr) == true)) {
				break;
			}
			if((tr == r) && (tf == f)) {
				ret = true;
				break;
			}
			// Any other piece that is not the target ends the ray, since the bishop cannot pass
			// it.
			if(b.hasPiece(tf, tr)) {
				break;
			}
		}
		for(int offset = 1; offset < 9; offset++) {
			int tf = file + offset;
			int tr = rank - offset;
			if(tr < 0 || tf > 8) {
				break;
			} else if(b.hasPiece(tf, tr) && (b.isSente(tf, tr) == true)) {
				break;
			}
			if((tr == r) && (tf == f)) {
				ret = true;
				break;
			}
			if(b.hasPiece(tf, tr)) {
				break;
			}
		}
		for(int offset = 1; offset < 9; offset++) {
			int tf = file + offset;
			int tr = rank + offset;
			if(tr > 8 || tf > 8) {
				break;
			} else if(b.hasPiece(tf, tr) && (b.isSente(tf, tr) == true)) {
				break;
			}
			if((tr == r) && (tf == f)) {
				ret = true;
				break;
			}
			if(b.hasPiece(tf, tr)) {
				break;
			}
		}
		for(int offset = 1; offset < 9; offset++) {
			int tf = file - offset;
			int tr = rank + offset;
			if(tr > 8 || tf < 0) {
				break;
			} else if(b.hasPiece(tf, tr) && (b.isSente(tf, tr) == true)) {
				break;
			}
			if((tr == r) && (tf == f)) {
				ret = true;
				break;
			}
			if(b.hasPiece(tf, tr)) {
				break;
			}
		}
		return ret;
	}
	
	private boolean horseStep(int f, int r, Board b) {
		boolean ret = false;
		// Promoted bishop: the four orthogonal neighbours are accepted with no occupancy check
		// here, relying on canMoveTo's filter; any other square falls back to the diagonal walk.
		if((rank == (r - 1)) && (f == file)) {
			ret = true;
		} else if((rank == (r + 1)) && (f == file)) {
			ret = true;
		} else if((rank == r) && (f == (file - 1))) {
			ret = true;
		} else if((rank == r) && (f == (file + 1))) {
			ret = true;
		} else {
			ret = this.slidesDiagonally(f, r, b);
		}
		return ret;
	}
	
	/**
	 * Mirror of slidesDiagonally for gote: rays stop before squares that are occupied but not
	 * sente-held.
	 */
	private boolean slidesDiagonallyOther(int f, int r, Board b) {
		boolean ret = false;
		for(int offset = 1; offset < 9; offset++) {
			int tf = file - offset;
			int tr = rank + offset;
			if(tr > 8 || tf < 0) {
				break;
			} else if(b.hasPiece(tf, tr) && (b.isSente(tf, tr) == false)) {
				break;
			}
			if((tr == r) && (tf == f)) {
				ret = true;
				break;
			}
			if(b.hasPiece(tf, tr)) {
				break;
			}
		}
		for(int offset = 1; offset < 9; offset++) {
			int tf = file + offset;
			int tr = rank + offset;
			if(tr > 8 || tf > 8) {
				break;
			} else if(b.hasPiece(tf, tr) && (b.isSente(tf, tr) == false)) {
				break;
			}
			if((tr == r) && (tf == f)) {
				ret = true;
				break;
			}
			if(b.hasPiece(tf, tr)) {
				break;
			}
		}
		for(int offset = 1; offset < 9; offset++) {
			int tf = file + offset;
			int tr = rank - offset;
			if(tr < 0 || tf > 8) {
				break;
			} else if(b.hasPiece(tf, tr) && (b.isSente(tf, tr) == false)) {
				break;
			}
			if((tr == r) && (tf == f)) {
				ret = true;
				break;
			}
			if(b.hasPiece(tf, tr)) {
				break;
			}
		}
		for(int offset = 1; offset < 9; offset++) {
			int tf = file - offset;
			int tr = rank - offset;
			if(tr < 0 || tf < 0) {
				break;
			} else if(b.hasPiece(tf, tr) && (b.isSente(tf, tr) == false)) {
				break;
			}
			if((tr == r) && (tf == f)) {
				ret = true;
				break;
			}
			if(b.hasPiece(tf, tr)) {
				break;
			}
		}
		return ret;
	}
	
	private boolean horseStepOther(int f, int r, Board b) {
		boolean ret = false;
		if((rank == (r - 1)) && (f == file)) {
			ret = true;
		} else if((rank == (r + 1)) && (f == file)) {
			ret = true;
		} else if((rank == r) && (f == (file - 1))) {
			ret = true;
		} else if((rank == r) && (f == (file + 1))) {
			ret = true;
		} else {
			ret = this.slidesDiagonallyOther(f, r, b);
		}
		return ret;
	}
	
    /** Checks if the piece threatens the given square. */
	public final boolean threatens(int f, int r, Board b) {
		boolean ret = false;
		updatePosition(b);
		if(!promoted) {
			// The bishop's own side is ignored: an empty square counts if either walk reaches it,
			// a sente-held square only through the gote walk, and a gote-held square only through
			// the sente walk.
			if(this.slidesDiagonally(f, r, b) || this.slidesDiagonallyOther(f, r, b)) {
				ret = true;
			}
		} else {
			if(this.horseStep(f, r, b) || this.horseStepOther(f, r, b)) {
				ret = true;
			}
		}
		return ret;
	}
	
    /** Get piece long name. */
    public final String getName() {
        return "bishop";
    }
    
    /** Get piece symbol. */
    public final String getSymbol() {
    	String ret = "";
    	if(promoted) {
    		ret = "+B";
    	} else {
    		ret = "B";
    	}
        return ret;
    }
    
	/** Implementation to get piece image. */
	public final Image getImage(boolean viewFromSente) {
		Image image = null;
		// Black images go to pieces of the side opposite the viewer: gote pieces when viewing from
		// sente, sente pieces otherwise.
		if(viewFromSente ? !sente : sente) {
			if(promoted) {
				image = BoardView.variant.promotedBlackBishop;
			} else {
				image = BoardView.variant.blackBishop;
			}
		} else {
			if(promoted) {
				image = BoardView.variant.promotedWhiteBishop;
			} else {
				image = BoardView.variant.whiteBishop;
			}
		}
		return image;
	}
	
	/** Duplicate a Bishop state obj. */
	public final Object clone() {
		// A fresh Bishop gets all five state fields copied, so moving or promoting the copy leaves
		// this piece untouched.
		Bishop duplicate = new Bishop();
		duplicate.file = this.file;
		duplicate.rank = this.rank;
		duplicate.sente = this.sente;
		duplicate.promoted = this.promoted;
		duplicate.promotable = this.promotable;
		return duplicate;
    }
	
}
