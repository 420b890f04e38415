/*
 * Checks a packed-board move by rebuilding the position. canMove unpacks the bytes and makes a
 * board piece for each row whose square is on the board, using forCode and then newPiece. It sets
 * each piece's side and promotion, then hands the question to the mover's own canMoveTo on that
 * board. The enum values only carry the codes; the move rules live in the board piece classes.
 */
package net.oblato.model;

import net.oblato.notation.BoardDecoder;
import net.oblato.options.Board;
import net.oblato.piece.Bishop;
import net.oblato.piece.GoldGeneral;
import net.oblato.piece.King;
import net.oblato.piece.Knight;
import net.oblato.piece.Lance;
import net.oblato.piece.Pawn;
import net.oblato.piece.Rook;
import net.oblato.piece.Silver;

/** The kinds of piece with their codes on a packed board; the moves are the board pieces' own. */
public enum PieceType implements Piece {
	KING(0), ROOK(1), BISHOP(2), GOLD(3), SILVER(4), LANCE(5), KNIGHT(6), PAWN(7);

	private final int type;

	PieceType(int type) {
		this.type = type;
	}

	@Override
	public final int getType() {
		return type;
	}

	@Override
	public final boolean canMove(byte[] data, HandicapType handicap, boolean promoted, boolean blackToMove,
			int fromFile, String fromRank, int toFile, String toRank) {
		// Lay the packed position out on a board, as the controller does, and ask the piece there.
		Board board = new Board();
		board.clear();
		int[][] rows = BoardDecoder.unpack(data);
		for (int i = 0; i < handicap.getPieceCount(); i++) {
			// Squares 0 to 80 are on the board; a row with a higher square is left off the board.
			if (rows[i][3] <= 80) {
				net.oblato.piece.Piece piece = forCode(rows[i][0]).newPiece();
				piece.sente = rows[i][1] == 0;
				piece.promoted = rows[i][2] == 1;
				// Square 19 is file 2, rank c: x = 8 - 19 % 9 = 7 and y = 19 / 9 = 2, the same x
				// that 9 - fromFile gives for file 2.
				board.setPiece(8 - rows[i][3] % 9, rows[i][3] / 9, piece);
			}
		}
		net.oblato.piece.Piece mover = board.getPiece(9 - fromFile, BoardDecoder.rankIndex(fromRank));
		// An empty from-square, or a piece of the side not to move, cannot make the move.
		if (mover == null || mover.sente != blackToMove) {
			return false;
		}
		// The caller's promoted flag replaces the packed one, so the piece is judged with the
		// moves the caller says it has.
		mover.promoted = promoted;
		return mover.canMoveTo(9 - toFile, BoardDecoder.rankIndex(toRank), board);
	}

	private static PieceType forCode(int code) {
		for (PieceType kind : values()) {
			if (kind.type == code) {
				return kind;
			}
		}
		// A code matching no kind is taken as a pawn.
		return PAWN;
	}

	private net.oblato.piece.Piece newPiece() {
		switch (this) {
		case KING: return new King();
		case ROOK: return new Rook();
		case BISHOP: return new Bishop();
		case GOLD: return new GoldGeneral();
		case SILVER: return new Silver();
		case LANCE: return new Lance();
		case KNIGHT: return new Knight();
		default: return new Pawn();
		}
	}
}
