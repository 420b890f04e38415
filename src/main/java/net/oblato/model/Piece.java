package net.oblato.model;

/** A kind of piece as the move decoder sees it on a packed board. */
public interface Piece {

	/** The piece code of a packed board: K0 R1 B2 G3 S4 L5 N6 P7. */
	int getType();

	/**
	 * Whether the mover's piece of this kind on the square fromFile/fromRank can go to
	 * toFile/toRank in the position data, the position before the move.
	 */
	boolean canMove(byte[] data, HandicapType handicap, boolean promoted, boolean blackToMove,
			int fromFile, String fromRank, int toFile, String toRank);
}
