/*
 * Builds the full list of actions for one side. generateAllMoves takes that side's board pieces,
 * expands them into every legal destination, and appends one entry per legal drop square for each
 * kind of piece in the side's hand. generateMoves and generateDrops both return an empty list once
 * fewer than two kings stand on the board, so a finished game yields no actions. All methods are
 * static and keep no state, and each result is a new Vector of Play objects.
 */
package net.oblato.players;

import java.util.Vector;
import net.oblato.options.Board;
import net.oblato.options.ItemList;
import net.oblato.piece.Piece;

// computes all moves (source and destination)

/** Generate moves. */
public final class MoveGenerator {
    
    /**
     * Counts every square where isKing is true without asking which side owns it; two or more
     * counts as both present.
     */
    private static boolean hasBothKings(final Board board) {
        boolean hasBoth = true;
        int total = 0;
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (board.isKing(x, y) == true) {
                    total++;
                }
            }
        }
        if(total < 2) {
            hasBoth = false;
        }
        return hasBoth;
    }

    /**
     * pieces holds Piece objects from a hand, not Play entries. Kinds are compared by getName, so
     * a hand with three pawns and one gold yields the pawn squares once and the gold squares once,
     * each Play pointing at the first piece of its kind.
     */
    private static Vector generateDrops(final Vector pieces, final Board board) {
        Vector drops = new Vector();
        Vector seenKinds = new Vector();
        if (hasBothKings(board) == false) {
            return drops;
        }
        for (int i = 0; i < pieces.size(); i++) {
            //skip pieces whose kind was already handled
            if (seenKinds.contains(((Piece)pieces.get(i)).getName()) == false) {
                seenKinds.add(((Piece)pieces.get(i)).getName());
                for (int j = 0; j < 9; j++) {
                    for (int k = 0; k < 9; k++) {
                        if (((Piece)pieces.get(i)).canDropAt(j, k, board) == true) {
                            Play play = new Play();
                            play.piece = (Piece)pieces.get(i);
                            play.isDrop = true;
                            play.xTo = j;
                            play.yTo = k;
                            drops.add(play);
                        }
                    }
                }
            }
        }
        return drops;
    }
    
    /** Generate moves. */
    public static Vector generateMoves(Vector moves, final Board board) {
        Vector updated = new Vector();
        // With fewer than two kings, the input is not expanded at all.
        if (hasBothKings(board) == false) {
            return updated;
        }
        for (int i = 0; i < moves.size(); i++) {
            for (int j = 0; j < 9; j++) {
                for (int k = 0; k < 9; k++) {
                    // Adds one Play per source piece and target square where canMoveTo is true,
                    // copying the source square and piece from the input entry.
                    if (((Play)(moves.get(i))).piece.canMoveTo(j, k, board) == true) {
                        Play play = new Play();
                        play.piece = ((Play)moves.get(i)).piece;
                        play.xFrom = ((Play)moves.get(i)).xFrom;
                        play.yFrom = ((Play)moves.get(i)).yFrom;
                        play.xTo = j;
                        play.yTo = k;
                        updated.add(play);
                    }
                }
            }
        }
        return updated;
    }
    
    /**
     * Returns a Play for each occupied square where isSente is false. Only piece and
     * xFrom/yFrom are set.
     */
    public static Vector listGotePieces(final Board board) {
        Vector pieces = new Vector();
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (board.hasPiece(i, j) == true) {
                    if (board.isSente(i, j) == false) {
                        Play play = new Play();
                        play.piece = board.getPiece(i, j);
                        play.xFrom = i;
                        play.yFrom = j;
                       pieces.add(play);
                    }
                }
            }
        }
        return pieces;
    }
    
    /**
     * The opposite of listGotePieces: it returns the occupied squares where isSente is true.
     */
    public static Vector listSentePieces(final Board board) {
        Vector pieces = new Vector();
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (board.hasPiece(i, j) == true) {
                    if (board.isSente(i, j) == true) {
                        Play play = new Play();
                        play.piece = board.getPiece(i, j);
                        play.xFrom = i;
                        play.yFrom = j;
                       pieces.add(play);
                    }
                }
            }
        }
        return pieces;
    }

    /**
     * isBlack picks either the sente pieces and the black hand, or the gote pieces and the white
     * hand. Board moves come first in the result, followed by drops.
     */
    public static Vector generateAllMoves(final Board board, final ItemList blackHand, final ItemList whiteHand, boolean isBlack) {
        Vector moves;
        if(isBlack == true) {
            moves = listSentePieces(board);
        }
        else {
            moves = listGotePieces(board);
        }
        // generateMoves returns a new Vector, so the addAll below leaves the piece list unchanged.
        moves = generateMoves(moves, board);
        if(isBlack == true) {
            moves.addAll(generateDrops(blackHand.items, board));
        }
        else {
            moves.addAll(generateDrops(whiteHand.items, board));
        }
        return moves;
    }
}
