package net.oblato.notation;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

import net.oblato.model.HandicapType;
import net.oblato.model.PieceType;

/**
 * This class is responsible for compressing board state into a byte array
 * and unpacking it again. Each piece on the board is represented by the
 * location of the piece's square, which side it is on, the type of the piece,
 * and whether it is in a promoted state.
 * <p>
 * Each piece takes 12 bits; the packed format is a 60-byte array.
 */
public final class BoardDecoder {
	
	/* packed piece entries, one integer per piece */
	ArrayList entries;

	public BoardDecoder() {
				
		// Holds the Integer values built by load; pack casts this raw list to ArrayList<Integer>,
		// so nothing else may be added.
		entries = new ArrayList();
	}
	
	/** Clears board map and cache */
	public final void clear() {
		entries.clear();
	}
	
	/**
	 * Compiles board state into form to be saved. For each piece,
	 * the square location, side, type, and promoted status are
	 * kept track of. Resulting set can contain up to 60 pieces.
	 * 
	 * @param input
	 *            a 2 dimensional array representing a snapshot
	 *            of the board in its current state
	 */
	public final void load(int[][] input) {
		
		// Replaces rather than appends: earlier entries are discarded.
		entries.clear();
		
		for (int i = 0; i < input.length; i++) {
						
			// Each row is [f, s, r, id]. The fields share one int without masking, so f must fit
			// in 0..7, s and r in 0..1 and id in 0..127. Wider values spill into the neighbouring
			// field or past bit 11, which pack drops. E.g. f=5, s=1, r=0, id=40 gives
			// (40<<5)|(1<<3)|5 = 1293.
			int f, r, s, id;
			f = input[i][0];
			s = input[i][1];
			r = input[i][2];
			id = input[i][3];
			
			// Rows past the 60th are silently dropped.
			if (entries.size() < 60) {
				/* store square location, side, reverse type, and promoted status */
				entries.add((id << 5) | (r << 4) | (s << 3) | (f));

			}
		}
	}
	
	/*
	 * Packs the entries into a 60-byte array, 12 bits per entry.
	 */
	public final byte[] pack() {
		
		// compress into 12-bit pieces and then put in byte array
		byte[] target = new byte[60];
		// Entry j occupies bits j*12 to j*12+11, least significant bit first.
		int j = 0;

		BitSet bits = new BitSet(12 * entries.size());
		for (int i : (ArrayList<Integer>)entries) {

			bits.set((j*12), (i & 1) == 1);
			bits.set((j*12) + 1, (i >> 1 & 1) == 1);
			bits.set((j*12) + 2, (i >> 2 & 1) == 1);
			bits.set((j*12) + 3, (i >> 3 & 1) == 1);
			bits.set((j*12) + 4, (i >> 4 & 1) == 1);
			bits.set((j*12) + 5, (i >> 5 & 1) == 1);
			
			bits.set((j*12) + 6, (i >> 6 & 1) == 1);
			bits.set((j*12) + 7, (i >> 7 & 1) == 1);
			bits.set((j*12) + 8, (i >> 8 & 1) == 1);
			bits.set((j*12) + 9, (i >> 9 & 1) == 1);
			bits.set((j*12) + 10, (i >> 10 & 1) == 1);
			bits.set((j*12) + 11, (i >> 11 & 1) == 1);

			j++;
		}
		
		 // Byte i takes bits i*8 to i*8+7, least significant first. BitSet.size() is the allocated
		 // capacity, not the highest set bit, so bytes beyond it stay zero; bits past the last
		 // entry read as false in any case.
		 for (int i = 0; i < target.length; i++) {
		 	if ((i << 3) < bits.size()) {
			 	target[i] = (byte) (
			 		(bits.get(i*8) ? (byte)(1 << 0) : (byte)0) |
			 		(bits.get((i*8) + 1) ? (byte)(1 << 1) : (byte)0) |
					(bits.get((i*8) + 2) ? (byte)(1 << 2) : (byte)0) |
					(bits.get((i*8) + 3) ? (byte)(1 << 3) : (byte)0) |
					(bits.get((i*8) + 4) ? (byte)(1 << 4) : (byte)0) |
					(bits.get((i*8) + 5) ? (byte)(1 << 5) : (byte)0) |
			 		(bits.get((i*8) + 6) ? (byte)(1 << 6) : (byte)0) |
			 		(bits.get((i*8) + 7) ? (byte)(1 << 7) : (byte)0)
			 	);
		 	}
	 	}
	 	
	 	return target;
	}

	/**
	 * Convenience method for taking the compressed byte array and
	 * unpacking board state to be handled in a local situation.
	 * 
	 * @param input
	 *            a compressed value representing the current state of the board.
	 */
	public static int[][] unpack(byte[] input) {

		BitSet bits = new BitSet();

		// A null input raises NullPointerException at input.length in both loops; each is caught,
		// so the method then returns an empty array.
		try {

			for (int i = 0; i < input.length; i++) {

				// input[i] is a signed byte; sign extension only fills positions above bit 7, so
				// masking each shift with 1 still reads the right bit.
				bits.set((i << 3), (input[i] & 1) == 1);
				bits.set((i << 3) + 1, (input[i] >> 1 & 1) == 1);
				bits.set((i << 3) + 2, (input[i] >> 2 & 1) == 1);
				bits.set((i << 3) + 3, (input[i] >> 3 & 1) == 1);
				bits.set((i << 3) + 4, (input[i] >> 4 & 1) == 1);
				bits.set((i << 3) + 5, (input[i] >> 5 & 1) == 1);
				bits.set((i << 3) + 6, (input[i] >> 6 & 1) == 1);
				bits.set((i << 3) + 7, (input[i] >> 7 & 1) == 1);
			}

		} catch (NullPointerException n) {

			System.out.println("board does not match memory state during packing");
		}

		/* unpack into a list of 4-element piece arrays */
		ArrayList pieces = new ArrayList();

		try {

			// The row count is input.length * 8 / 12, rounded down; a 60-byte array yields 40
			// rows, unused trailing slots included.
			for (int i = 0; i < ((input.length << 3) / 12); i++) {

				int[] piece = new int[4];

				int x = ((bits.get(i * 12)) ? 1 : 0) + ((bits.get((i * 12) + 1)) ? 2 : 0) + ((bits.get((i * 12) + 2))
						? 4 : 0);
				int y = ((bits.get((i * 12) + 3)) ? 1 : 0);
				int r = ((bits.get((i * 12) + 4)) ? 1 : 0);
				int id = ((bits.get((i * 12) + 5)) ? 1 : 0) + ((bits.get((i * 12) + 6)) ? 2 : 0) +
						((bits.get((i * 12) + 7)) ? 4 : 0) + ((bits.get((i * 12) + 8)) ? 8 : 0) +
						((bits.get((i * 12) + 9)) ? 16 : 0) + ((bits.get((i * 12) + 10)) ? 32 : 0) +
						((bits.get((i * 12) + 11)) ? 64 : 0);

				// Rows use the same column order as the rows load reads.
				piece[0] = x;
				piece[1] = y;
				piece[2] = r;
				piece[3] = id;

				pieces.add(piece);
			}

		} catch (NullPointerException n) {

			System.out.println("board does not match memory state during packing");
		}

		int[][] p = new int[pieces.size()][4];
		int i = 0;
		for (Iterator k = pieces.iterator(); k.hasNext(); p[i++] = (int[]) k.next()) {
		}

		return p;
	}

	/*
	 * Returns a 9x9 grid marking the squares that hold pieces of side 1.
	 */
	public static boolean[][] ownPieceSquares(byte[] compressed_board, HandicapType handicap) {
		boolean[][] a = {
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false}
		};

		int[][] pieces = unpack(compressed_board);

		// pieces must have at least handicap.getPieceCount() rows, or this loop throws
		// ArrayIndexOutOfBoundsException. Column 3 is read as a square number n and marked at [n %
		// 9][n / 9]; e.g. 40 gives [4][4] and 17 gives [8][1]. The 7-bit field can hold up to 127,
		// so values above 80 are skipped.
		for (int i = 0; i < handicap.getPieceCount(); i++) {
			if (pieces[i][1] == 1)
				if (pieces[i][3] <= 80)	//out of bounds check
					a[pieces[i][3] % 9][pieces[i][3] / 9] = true;
		}

		return a;
	}

	public static boolean[][] opponentPieceSquares(byte[] compressed_board, HandicapType handicap) {
		boolean[][] a = {
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false},
				{false, false, false, false, false, false, false, false, false}
		};

		int[][] pieces = unpack(compressed_board);

		// Same as ownPieceSquares, but for rows whose side bit is 0.
		for (int i = 0; i < handicap.getPieceCount(); i++) {
			if (pieces[i][1] == 0)
				if (pieces[i][3] <= 80)	//out of bounds check
					a[pieces[i][3] % 9][pieces[i][3] / 9] = true;
		}

		return a;
	}

	public static int rankIndex(String input) {
		// Lowercase "a" and any unmatched string give 0; a null input throws NullPointerException.
		int index = 0;

		if (input.equals("b")) {
			index = 1;
		} else if (input.equals("c")) {
			index = 2;
		} else if (input.equals("d")) {
			index = 3;
		} else if (input.equals("e")) {
			index = 4;
		} else if (input.equals("f")) {
			index = 5;
		} else if (input.equals("g")) {
			index = 6;
		} else if (input.equals("h")) {
			index = 7;
		} else if (input.equals("i")) {
			index = 8;
		}
		return index;
	}

	/*
	 * Matches names to piece types.
	 */
	public static PieceType pieceTypeFromName(String s) {

		// The startsWith tests are case-sensitive and run in this order, so the first matching
		// initial decides the type. Only the exact "P" or a case-insensitive "pawn" map to PAWN.
		// Unmatched names return null.
		PieceType p = null;
		if (s.equals("P") || s.equalsIgnoreCase("pawn")) {
			p = PieceType.PAWN;
		} else if (s.startsWith("K") || s.equalsIgnoreCase("king")) {
			p = PieceType.KING;
		} else if (s.startsWith("R") || s.equalsIgnoreCase("rook")) {
			p = PieceType.ROOK;
		} else if (s.startsWith("B") || s.equalsIgnoreCase("bishop")) {
			p = PieceType.BISHOP;
		} else if (s.startsWith("G") || s.equalsIgnoreCase("gold")) {
			p = PieceType.GOLD;
		} else if (s.startsWith("S") || s.equalsIgnoreCase("silver")) {
			p = PieceType.SILVER;
		} else if (s.startsWith("N") || s.equalsIgnoreCase("knight")) {
			p = PieceType.KNIGHT;
		} else if (s.startsWith("L") || s.equalsIgnoreCase("lance")) {
			p = PieceType.LANCE;
		}

		return p;
	}
}
