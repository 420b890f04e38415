/*
 * One move: a board move from (xFrom, yFrom) to (xTo, yTo), or a drop onto (xTo, yTo) when isDrop
 * is set, with its piece.
 */
package net.oblato.players;

import net.oblato.piece.Piece;

/**
 * A class that represents each move.
 */
public class Play {
	public boolean isDrop=false;
	public boolean promote=false; // not included in the display.
	/**
	 * -1 marks a square not yet set.
	 */
	public int xFrom = -1;	// 0...8
	public int yFrom = -1;
	public int xTo = -1;
	public int yTo = -1;
	
	public Piece piece = null;
	
	public Play(){
	}
        @Override
        public String toString(){
            String string = "Play name...";
            // The piece name is printed only when a piece is set.
            if (this.piece != null )  {
                 string +=  this.piece.getName();
                 string += " isDrop=" + this.isDrop + " xFrom=" + this.xFrom + " yFrom=" + this.yFrom +
                    " xTo=" + this.xTo + " yTo=" + this.yTo ;
            } else  string += " isDrop="+ this.isDrop + " xFrom=" + this.xFrom + " yFrom=" + this.yFrom +
                    " xTo=" + this.xTo + " yTo=" + this.yTo ;
            return string;
        }
}
