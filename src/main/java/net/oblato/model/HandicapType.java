package net.oblato.model;

import java.util.ArrayList;
import java.util.List;

import net.oblato.notation.BoardDecoder;

/**
 * The handicaps a game can start with. Each one leaves some of white's pieces off the board; the
 * text is the one stored as a record's handicap and written in PSN.
 */
public enum HandicapType {
	/**
	 * Each number is a white square, rank * 9 + file index counted from white's back rank: 0 and 8
	 * are its lances, 1 and 7 its knights, 2 and 6 its silvers, 10 its bishop and 16 its rook.
	 */
	EVEN("Even"),
	LANCE("Lance", 0),
	BISHOP("Bishop", 10),
	ROOK("Rook", 16),
	ROOK_AND_LANCE("Rook & Lance", 16, 0),
	TWO_PIECES("Two Pieces", 16, 10),
	FOUR_PIECES("Four Pieces", 16, 10, 0, 8),
	SIX_PIECES("Six Pieces", 16, 10, 0, 8, 7, 1),
	EIGHT_PIECES("Eight Pieces", 16, 10, 0, 8, 7, 1, 6, 2);

	/** Piece codes of a back rank from file 1 to file 9: L N S G K G S N L. */
	private static final int[] BACK_RANK = {5, 6, 4, 3, 0, 3, 4, 6, 5};

	private final String name;

	/** The squares whose white pieces this handicap removes. */
	private final int[] removed;

	HandicapType(String name, int... removed) {
		this.name = name;
		this.removed = removed;
	}

	/** Matches a handicap text, ignoring case; any other text is an even game. */
	public static HandicapType fromName(String name) {
		// A null name matches no type and gives EVEN.
		for (HandicapType type : values()) {
			if (type.name.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return EVEN;
	}

	/** The number of pieces in play, which is the number of used entries of a packed board. */
	public final int getPieceCount() {
		// TWO_PIECES removes two squares, so 38 entries are used.
		return 40 - removed.length;
	}

	/** The packed start position, rows [type, owner, promoted, square] with owner 0 = black. */
	public final byte[] getInitialBoard() {
		List<int[]> rows = new ArrayList<int[]>();
		for (int file = 0; file < 9; file++) {
			rows.add(new int[] {BACK_RANK[file], 1, 0, file});
			rows.add(new int[] {7, 1, 0, 18 + file});
			rows.add(new int[] {7, 0, 0, 54 + file});
			rows.add(new int[] {BACK_RANK[file], 0, 0, 72 + file});
		}
		rows.add(new int[] {2, 1, 0, 10});
		rows.add(new int[] {1, 1, 0, 16});
		rows.add(new int[] {1, 0, 0, 64});
		rows.add(new int[] {2, 0, 0, 70});
		// Only white rows match, and each square holds one of them, so each entry removes at most
		// one row.
		for (int square : removed) {
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i)[1] == 1 && rows.get(i)[3] == square) {
					rows.remove(i);
				}
			}
		}
		BoardDecoder decoder = new BoardDecoder();
		decoder.load(rows.toArray(new int[0][]));
		return decoder.pack();
	}

	@Override
	public final String toString() {
		return name;
	}
}
