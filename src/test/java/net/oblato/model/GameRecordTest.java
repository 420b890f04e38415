package net.oblato.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import net.oblato.notation.BoardDecoder;
import net.oblato.notation.MoveDecoder;
import net.oblato.options.Board;
import net.oblato.prefs.GameController;

/** The positions GameRecord.addMove decodes from the game's notation, and the piece rules behind them. */
public class GameRecordTest {

	/** Square number of e.g. "7f": (file - 1) + 9 * rank index. */
	private static int sq(String square) {
		// Ranks a to i count in nines after the file digit, so "7f" is (7 - 1) + 9 * 5 = 51 and
		// "1a" is 0.
		return (square.charAt(0) - '1') + 9 * (square.charAt(1) - 'a');
	}

	/** The piece on a square as owner + symbol ("bP", "w+S") or "." , read from a move's packed position. */
	private static String at(Move move, HandicapType handicap, String square) {
		for (int[] row : rows(move.getData(), handicap)) {
			if (row[3] == sq(square)) {
				// Each packed row holds a piece index into "KRBGSLNP", its owner (0 is black), a
				// promoted flag (1 is promoted) and a square number, with 81 and 82 standing for
				// the hands.
				return (row[1] == 0 ? "b" : "w") + (row[2] == 1 ? "+" : "") + "KRBGSLNP".charAt(row[0]);
			}
		}
		return ".";
	}

	/** The symbols in a hand (81 = white, 82 = black), sorted. */
	private static String hand(Move move, HandicapType handicap, int hand) {
		String pieces = "";
		for (int[] row : rows(move.getData(), handicap)) {
			if (row[3] == hand) {
				// A piece whose owner is not the hand's side gets a "?" in front, so a capture
				// credited to the wrong side fails the comparison visibly.
				pieces += (row[1] == (hand == 82 ? 0 : 1) ? "" : "?") + "KRBGSLNP".charAt(row[0]);
			}
		}
		// Sorted so that the expected string does not depend on the order of the packed rows.
		char[] sorted = pieces.toCharArray();
		java.util.Arrays.sort(sorted);
		return new String(sorted);
	}

	private static List<int[]> rows(byte[] data, HandicapType handicap) {
		List<int[]> rows = new ArrayList<int[]>();
		int[][] unpacked = BoardDecoder.unpack(data);
		// Only the first getPieceCount rows are read, so a handicap's shorter piece list is never
		// read past its end.
		for (int i = 0; i < handicap.getPieceCount(); i++) {
			rows.add(unpacked[i]);
		}
		return rows;
	}

	private static GameRecord play(String handicap, String... plies) {
		GameRecord record = new GameRecord("black", "white", handicap);
		for (String ply : plies) {
			record.addMove(new Move(ply));
			// A null position means the ply was refused; failing here names that ply instead of a
			// later assertion failing.
			assertNotNull(ply + " leaves no position", record.getLastMove().getData());
		}
		return record;
	}

	@Test
	public void evenGameMovesCapturesPromotesAndDrops() {
		HandicapType even = HandicapType.EVEN;
		GameRecord game = play("Even", "P7g-7f", "P3c-3d", "B8hx2b+", "S3a-4b", "+B2bx2c", "P5c-5d",
				"P*2b", "P9c-9d", "P2bx2a+");
		// a move; and white's reply moves white's piece
		assertEquals("bP", at(game.getMove(0), even, "7f"));
		assertEquals(".", at(game.getMove(0), even, "7g"));
		assertEquals("wP", at(game.getMove(1), even, "3d"));
		// a capture with an optional promotion: the bishop goes to black's hand unpromoted
		assertEquals("b+B", at(game.getMove(2), even, "2b"));
		assertEquals(".", at(game.getMove(2), even, "8h"));
		assertEquals("B", hand(game.getMove(2), even, 82));
		assertEquals("", hand(game.getMove(2), even, 81));
		assertEquals("wS", at(game.getMove(3), even, "4b"));
		// the promoted bishop steps orthogonally, stays promoted, and takes a pawn
		assertEquals("b+B", at(game.getMove(4), even, "2c"));
		assertEquals(".", at(game.getMove(4), even, "2b"));
		assertEquals("BP", hand(game.getMove(4), even, 82));
		// the pawn is dropped from the hand
		assertEquals("bP", at(game.getMove(6), even, "2b"));
		assertEquals("B", hand(game.getMove(6), even, 82));
		// a forced promotion on the last rank, taking the knight
		assertEquals("b+P", at(game.getMove(8), even, "2a"));
		assertEquals("BN", hand(game.getMove(8), even, 82));
		assertEquals("b+B", at(game.getMove(8), even, "2c"));
	}

	@Test
	public void aDecoderUsedAgainPromotesOnlyThePromotingMove() {
		HandicapType even = HandicapType.EVEN;
		GameRecord game = play("Even", "P7g-7f", "P3c-3d");
		MoveDecoder decoder = new MoveDecoder();
		Move promoting = new Move("B8hx2b+");
		// The same decoder is used for both moves, and the second decode starts from the promoting
		// move's position; the silver must come out unpromoted.
		decoder.decode(even, game.getMove(1).getData(), game.getMove(1), promoting, true);
		Move next = new Move("S3a-4b");
		decoder.decode(even, promoting.getData(), promoting, next, false);
		assertEquals("b+B", at(promoting, even, "2b"));
		assertEquals("wS", at(next, even, "4b"));
	}

	@Test
	public void handicapGameStartsWithWhite() {
		HandicapType handicap = HandicapType.ROOK_AND_LANCE;
		// "..." stands for black's skipped first turn in a handicap game.
		GameRecord game = play("Rook & Lance", "...", "P3c-3d", "P7g-7f", "B2bx8h+", "S7ix8h", "B*4e",
				"B*5e", "P5c-5d", "B5e-3c=");
		// The placeholder ply leaves the handicap's starting position unchanged.
		assertArrayEquals(handicap.getInitialBoard(), game.getMove(0).getData());
		assertEquals(".", at(game.getMove(0), handicap, "8b"));
		assertEquals(".", at(game.getMove(0), handicap, "1a"));
		assertEquals("wL", at(game.getMove(0), handicap, "9a"));
		// white moves first after the "..." ply
		assertEquals("wP", at(game.getMove(1), handicap, "3d"));
		assertEquals("bP", at(game.getMove(2), handicap, "7f"));
		// white captures into white's hand and promotes; black takes the horse back unpromoted
		assertEquals("w+B", at(game.getMove(3), handicap, "8h"));
		assertEquals("B", hand(game.getMove(3), handicap, 81));
		assertEquals("bS", at(game.getMove(4), handicap, "8h"));
		assertEquals("B", hand(game.getMove(4), handicap, 82));
		// each side drops from its own hand
		assertEquals("wB", at(game.getMove(5), handicap, "4e"));
		assertEquals("", hand(game.getMove(5), handicap, 81));
		assertEquals("bB", at(game.getMove(6), handicap, "5e"));
		assertEquals("", hand(game.getMove(6), handicap, 82));
		// "=" declines the promotion
		assertEquals("bB", at(game.getMove(8), handicap, "3c"));
	}

	@Test
	public void movesThePieceCannotMakeLeaveNoPosition() {
		// too far, through an own piece, onto an own piece, a drop with an empty hand, white's piece
		for (String ply : new String[] {"P7g-7e", "R2h-2c", "B8h-7g", "P*5e", "P3c-3d"}) {
			GameRecord game = new GameRecord("black", "white", "Even");
			game.addMove(new Move(ply));
			assertNull(ply, game.getLastMove().getData());
		}
	}

	@Test
	public void initialBoardIsTheStandardSetup() {
		for (HandicapType handicap : HandicapType.values()) {
			assertEquals(handicap, HandicapType.fromName(handicap.toString().toUpperCase()));
			// Set before the Board is built, so that the setup compared below is this handicap's.
			GameController.turn = handicap;
			Board board = new Board();
			StringBuilder setup = new StringBuilder(), initial = new StringBuilder();
			Move start = new Move("start");
			start.setData(handicap.getInitialBoard());
			for (int square = 0; square < 81; square++) {
				// Square 0 is "1a", 8 is "9a" and 9 is "1b".
				String name = (square % 9 + 1) + "" + (char) ('a' + square / 9);
				initial.append(at(start, handicap, name)).append(' ');
				// Board columns run from file 9 to file 1, so file 1 (square % 9 == 0) is column
				// 8.
				net.oblato.piece.Piece piece = board.getPiece(8 - square % 9, square / 9);
				setup.append(piece == null ? "." : (piece.sente ? "b" : "w") + piece.getSymbol()).append(' ');
			}
			assertEquals(handicap.toString(), setup.toString(), initial.toString());
		}
		// "Sente" is also accepted as a name for the even game.
		assertEquals(HandicapType.EVEN, HandicapType.fromName("Sente"));
	}

	@Test
	public void pieceRules() {
		// black: K5i R5e B8h P7g P5g L1i N7f; white: K5a P5c P1f S3b L9a
		String[] pieces = {"bK5i", "bR5e", "bB8h", "bP7g", "bP5g", "bL1i", "bN7f",
				"wK5a", "wP5c", "wP1f", "wS3b", "wL9a"};
		// Forty rows, an even game's full piece count; the rows past the listed pieces are filled
		// in below.
		int[][] rows = new int[40][];
		for (int i = 0; i < rows.length; i++) {
			// unused rows: black pawns in hand
			rows[i] = i < pieces.length
					? new int[] {"KRBGSLNP".indexOf(pieces[i].charAt(1)), pieces[i].charAt(0) == 'b' ? 0 : 1, 0,
							sq(pieces[i].substring(2))}
					: new int[] {7, 0, 0, 82};
		}
		BoardDecoder decoder = new BoardDecoder();
		decoder.load(rows);
		byte[] position = decoder.pack();
		// Each case reads owner, an optional "+" for promoted, the piece letter, from file and
		// rank, to file and rank, then "+" if the move is legal or "-" if not; "bR5e5c+" means a
		// black rook on 5e may go to 5c.
		String[] cases = {
				// rook: slides, takes, is blocked by the piece it could take, never lands on its own
				"bR5e5c+", "bR5e5b-", "bR5e5g-", "bR5e1e+", "bR5e4d-", "b+R5e4d+", "b+R5e3c-",
				// bishop: blocked by its own pawn; the horse adds one orthogonal step only
				"bB8h6f-", "bB8h9g+", "bB8h8g-", "b+B8h8g+", "b+B8h8f-",
				// lance: straight ahead up to the first piece; promoted it moves as gold
				"bL1i1f+", "bL1i1e-", "bL1i2h-", "b+L1i2h+",
				// knight; promoted it moves as gold (no backward diagonal)
				"bN7f6d+", "bN7f7e-", "b+N7f7e+", "b+N7f8g-", "b+P5g4g+", "b+P5g4h-",
				// white moves down the board
				"wP5c5d+", "wP5c5b-", "wS3b3c+", "wS3b2a+", "wS3b3a-", "w+S3b3a+", "w+S3b2a-",
				"wL9a9i+", "wR5e5d-"};
		for (String c : cases) {
			boolean black = c.charAt(0) == 'b';
			boolean promoted = c.charAt(1) == '+';
			String move = c.substring(promoted ? 2 : 1);
			Piece piece = BoardDecoder.pieceTypeFromName(move.substring(0, 1));
			// Files are passed as numbers and ranks as letters.
			boolean can = piece.canMove(position, HandicapType.EVEN, promoted, black,
					move.charAt(1) - '0', move.substring(2, 3), move.charAt(3) - '0', move.substring(4, 5));
			// Only the trailing sign is the expected answer; a "+" right after the owner means
			// promoted.
			assertEquals(c, move.endsWith("+"), can);
		}
	}
}
