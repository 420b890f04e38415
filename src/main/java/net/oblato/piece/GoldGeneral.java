/*
 * Decides gold general movement and attack over six squares: straight forward and back, the two
 * forward diagonals, and the two sideways neighbours, where forward means a lower rank for sente
 * and a higher rank for gote. canMoveTo adds an occupancy filter against the mover's own side;
 * threatens uses the same geometry without it.
 */
package net.oblato.piece;

import java.awt.Image;

import net.oblato.gui.BoardView;
import net.oblato.options.Board;

/** Concrete class which represents a piece of gold general. */
public final class GoldGeneral extends Piece {
	
	public GoldGeneral() {
		super();
		// Marks the gold as having no promoted form; getSymbol and getImage also ignore promoted.
		promotable = false;
	}
	
	public final boolean canMoveTo(int f, int r, Board b){
		boolean ret = false;
		updatePosition(b);
		if(sente) {
			if(b.isEmpty(f, r) || !b.isSente(f, r)) {
				// Okay to move here
				if(rank == (r + 1) && (f == file)){
					ret = true;
				} else if(rank == (r - 1) && (f == file)){
					ret = true;
				} else if(rank == (r + 1) && (f == (file - 1))){
					ret = true;
				} else if(rank == (r + 1) && (f == (file + 1))){
					ret = true;
				} else if((rank == r) && (f == (file - 1))) {
					ret = true;
				} else if((rank == r) && (f == (file + 1))) {
					ret = true;
				}
			}
		} else {
			if(b.isEmpty(f, r) || b.isSente(f, r)) {
				if(rank == (r + 1) && (f == file)){
					ret = true;
				} else if(rank == (r - 1) && (f == file)){
					ret = true;
				} else if(rank == (r - 1) && (f == (file - 1))){
					ret = true;
				} else if(rank == (r - 1) && (f == (file + 1))){
					ret = true;
				} else if((rank == r) && (f == (file - 1))) {
					ret = true;
				} else if((rank == r) && (f == (file + 1))) {
					ret = true;
				}
			}
		}
		return ret;
	}
	
    /** Checks if the piece threatens the given square. */
	public final boolean threatens(int f, int r, Board b) {
		boolean ret = false;
		updatePosition(b);
		// No occupancy test here, so a square holding a piece of either side counts as threatened
		// if it lies in the pattern.
		if(sente) {
			if(rank == (r + 1) && (f == file)){
				ret = true;
			} else if(rank == (r - 1) && (f == file)){
				ret = true;
			} else if(rank == (r + 1) && (f == (file - 1))){
				ret = true;
			} else if(rank == (r + 1) && (f == (file + 1))){
				ret = true;
			} else if((rank == r) && (f == (file - 1))) {
				ret = true;
			} else if((rank == r) && (f == (file + 1))) {
				ret = true;
			}
		} else {
			if(rank == (r + 1) && (f == file)){
				ret = true;
			} else if(rank == (r - 1) && (f == file)){
				ret = true;
			} else if(rank == (r - 1) && (f == (file - 1))){
				ret = true;
			} else if(rank == (r - 1) && (f == (file + 1))){
				ret = true;
			} else if((rank == r) && (f == (file - 1))) {
				ret = true;
			} else if((rank == r) && (f == (file + 1))) {
				ret = true;
			}
		}
		return ret;
	}
	
    /** Get piece long name. */
    public final String getName() {
        return "gold";
    }
    
    /** Get piece symbol. */
    public final String getSymbol() {
        return "G";
    }
    
	/** Implementation to get piece image. */
	public final Image getImage(boolean viewFromSente) {
		Image image = null;
		// Same colour rule as Bishop: pieces of the side opposite the viewer get the black image.
		if(viewFromSente ? !sente : sente) {
			image = BoardView.variant.blackGold;
		} else {
			image = BoardView.variant.whiteGold;
		}
		return image;
	}
	
	/** Duplicate a GoldGeneral state obj. */
	public final Object clone() {
		// The constructor sets promotable to false before it is overwritten with this piece's
		// value.
		GoldGeneral duplicate = new GoldGeneral();
		duplicate.file = this.file;
		duplicate.rank = this.rank;
		duplicate.sente= this.sente;
		duplicate.promoted = this.promoted;
		duplicate.promotable = this.promotable;
		return duplicate;
    }
	
}
