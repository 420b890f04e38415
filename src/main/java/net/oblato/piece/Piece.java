package net.oblato.piece;

import java.awt.Image;

import net.oblato.options.Board;

/** Base class which represents a piece on the board. */
public abstract class Piece {
	
	/**
	 * -1 means no position yet; updatePosition sets it from the board.
	 */
	protected int file = -1;
	
	protected int rank = -1;
	
	public boolean sente = false;
	
	public boolean promoted = false;
	
	public boolean promotable = true;
	
    /** Checks if a piece is allowed to move to a square. */
    public boolean canMoveTo(int f, int r, Board b) {
    	return (b.isEmpty(f, r) || !b.isSente(f, r));
    }
    
    public boolean canDropAt(int f, int r, Board b) {
    	return b.isEmpty(f, r);
    }
    
    public boolean threatens(int f, int r, Board b) {
    	return true;
    }
    
    /** Get piece long name. */
    public String getName() {
        return "";
    }
    /** Get piece symbol. */
    public String getSymbol() {
        return "";
    }
    /** Get piece image. */
    public Image getImage(boolean viewFromSente) {
        return null;
    }
    protected final void updatePosition(Board b) {
    	// Scans the 9x9 board for this exact instance, compared by identity. If the piece is not
    	// found, the old file and rank are kept.
    	for(int x = 0; x < 9; x++) {
        	for(int y = 0; y < 9; y++) {
        		if(b.getPiece(x, y) == this) {
        			file = x;
        			rank = y;
        			return;
        		}
        	}
        }
    }
    /** Duplicate a piece state obj. */
    public Object clone() {
        return null;
    }
    
}
