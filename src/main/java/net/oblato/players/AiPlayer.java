/*
 * Shared base for the computer players. It lists a side's board pieces as Play entries, expands
 * them into legal destinations, picks a random drop or move, and turns the chosen action into a
 * notation string before passing it to GameController. facesUp selects the side and therefore
 * which rows count as the promotion zone in movePiece. notation is shared state: getNotation
 * resets it, and dropPiece or movePiece overwrite it just before asking GameController to carry
 * the action out. makeMove combines these steps into a full turn, preferring a drop whenever any
 * legal one exists.
 */
package net.oblato.players;

import java.util.Vector;
import net.oblato.options.Board;
import net.oblato.piece.Piece;
import net.oblato.prefs.GameController;

/** Base class for AI players. */
public abstract class AiPlayer {
    
    /**
     * Placeholder returned until a drop or move writes the real notation.
     */
    public String notation = "...";
    /**
     * Chooses the side. true uses promotion rows 0-2 and the sente pieces. false uses
     * rows 6-8.
     */
    public boolean facesUp;
    
    /**
     * Does nothing here, so a subclass clears state only if it overrides this.
     */
    public void reset() { }
    
    /**
     * Subclasses call this first, so a turn that makes no move returns the placeholder.
     */
    public String getNotation() {
        notation = "...";
        return notation;
    }
    
    /**
     * Scans x in the outer loop and y in the inner loop, so entries come out ordered by column and
     * then row. Only piece and xFrom/yFrom are set; xTo/yTo keep their defaults.
     */
    protected static Vector listGotePieces(final Board board) {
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
     * Same scan as listGotePieces, keeping the squares where isSente is true.
     */
    protected static Vector listSentePieces(final Board board) {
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
     * Produces one Play for each pair of listed piece and destination square where canMoveTo is
     * true on the given board; a piece with three legal targets adds three entries. No king check
     * is made here, unlike in MoveGenerator.generateMoves.
     */
    public static Vector generateMoves(Vector fromList, final Board board) {
        Vector toList = new Vector();
        for (int i = 0; i < fromList.size(); i++) {
            for (int j = 0; j < 9; j++) {
                for (int k = 0; k < 9; k++) {
                    if (((Play)(fromList.get(i))).piece.canMoveTo(j, k, board) == true) {
                        Play play = new Play();
                        play.piece = ((Play)fromList.get(i)).piece;
                        play.xFrom = ((Play)fromList.get(i)).xFrom;
                        play.yFrom = ((Play)fromList.get(i)).yFrom;
                        play.xTo = j;
                        play.yTo = k;
                        toList.add(play);
                    }
                }
            }
        }
        return toList;
    }

    /**
     * movable holds Play entries from a piece list and droppable holds Piece objects from a hand.
     * A drop is made whenever any hand piece has a legal square; only otherwise is a board move
     * chosen.
     */
    protected final void makeMove(Vector movable, Vector droppable) {
        boolean canDrop = false;
        if (droppable.size() > 0) {
            Vector drops = new Vector();
            for (int i = 0; i < droppable.size(); i++) {
                for (int j = 0; j < 9; j++) {
                    for (int k = 0; k < 9; k++) {
                        // Legal drop squares are the ones where canDropAt returns true,
                        // checked on the live board.
                        if (((Piece)droppable.get(i)).canDropAt(j, k, GameController.getBoard()) == true) {
                            Play play = new Play();
                            play.piece = (Piece)droppable.get(i);
                            play.isDrop = true;
                            play.xTo = j;
                            play.yTo = k;
                            drops.add(play);
                        }
                    }
                }
            }
            if(drops.size() > 0) {
                Play selected = (Play) drops.get((int) (Math.random() * drops.size()));
                dropPiece(selected.piece, selected.xTo, selected.yTo);
                canDrop = true;
            }
        }
        if (canDrop == false) {
            int i = -1;
            // At most two random draws; a pawn ends the loop, otherwise the second draw stands.
            for (int n = 0; n < 2; n++) {
                //pick a random piece to move, preferring a pawn
                i = (int) (Math.random() * movable.size());
                // An exception while reading the drawn entry is printed and the loop goes on. The
                // square scan below reads movable.get(i) outside this guard, so movable needs at
                // least one entry.
                try {
                    if(((Play)movable.get(i)).piece.getName().equals("pawn")) {
                        break;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            Vector moves = new Vector();
            for (int j = 0; j < 9; j++) {
                for (int k = 0; k < 9; k++) {
                    if (((Play)movable.get(i)).piece.canMoveTo(j, k, GameController.getBoard()) == true) {
                        Play play = new Play();
                        play.piece = ((Play)movable.get(i)).piece;
                        play.xFrom = ((Play)movable.get(i)).xFrom;
                        play.yFrom = ((Play)movable.get(i)).yFrom;
                        play.xTo = j;
                        play.yTo = k;
                        moves.add(play);
                    }
                }
            }
            if(moves.size() == 0) {
                //the chosen piece cannot move, so collect the moves of all pieces
                for (int m = 0; m < movable.size(); m++) {
                    for (int j = 0; j < 9; j++) {
                        for (int k = 0; k < 9; k++) {
                            if (((Play)movable.get(m)).piece.canMoveTo(j, k, GameController.getBoard()) == true) {
                                Play play = new Play();
                                play.piece = ((Play)movable.get(m)).piece;
                                play.xFrom = ((Play)movable.get(m)).xFrom;
                                play.yFrom = ((Play)movable.get(m)).yFrom;
                                play.xTo = j;
                                play.yTo = k;
                                moves.add(play);
                            }
                        }
                    }
                }
            }
            // The index from Math.random() times size falls in 0..size-1. At least one legal move
            // must exist among movable, because an empty list leaves no index to pick.
            Play selected = (Play) moves.get((int) (Math.random() * moves.size()));
            movePiece(selected.piece, selected.xFrom, selected.yFrom, selected.xTo, selected.yTo, true);
        }
    }

    /**
     * toX and toY are the target square. With symbol P, 2 and 4 give
     * "P*7e": the file is 9-2 and the row is 'a'+4.
     */
    protected final boolean dropPiece(net.oblato.piece.Piece piece, int toX, int toY) {
        // Rows 0 to 8 map to 'a' to 'i'. The notation is set before tryDropPiece, so it stands
        // even if that call returns false.
        String toAlpha = Character.toString((char)((byte)(toY + 97)));
        notation = piece.getSymbol() + "*" + Integer.toString(9 - toX) + toAlpha;
        return GameController.tryDropPiece(this, piece.getName(), toX, toY);
    }

    /**
     * Builds the notation from the board as it is before the move: symbol, source square, '-' or
     * 'x', target square and a promotion mark. It then asks tryMove to carry the move out, passing
     * requestPromotion unchanged.
     */
    protected final boolean movePiece(net.oblato.piece.Piece piece, int fromX, int fromY, int toX, int toY, boolean requestPromotion) {
        // Read before tryMove is called, so a piece on the target square at this point marks a
        // capture.
        boolean isCaptured = GameController.getBoard().hasPiece(toX, toY);
        //promotion that is forced, or requested inside the promotion zone
        boolean isPromoted = false;
        Board board = GameController.getBoard();
        // Forced cases come first: a pawn or lance reaching row 0, or a knight reaching row 0 or
        // 1, promotes regardless of requestPromotion. Otherwise a promotable piece starting or
        // ending in rows 0-2 promotes only when requestPromotion is true. The single | is a
        // non-short-circuit or on booleans and gives the same result as ||.
        if (facesUp == true) {
            if ((board.isEmpty(fromX, fromY) == false) && (board.isPawn(fromX, fromY) == true) && (toY == 0)) {
                isPromoted = true;
            }
            else if ((board.isEmpty(fromX, fromY) == false) && (board.isLance(fromX, fromY) == true) && (toY == 0)) {
                isPromoted = true;
            }
            else if ((board.isEmpty(fromX, fromY) == false) && (board.isKnight(fromX, fromY) == true) && (toY < 2)) {
                isPromoted = true;
            }
            else if ((board.isEmpty(fromX, fromY) == false) && (toY < 3 | fromY < 3) && (board.canPromote(fromX, fromY) == true) && (requestPromotion == true)) {
                isPromoted = true;
            }
        }
        else {
            // Mirror for the other side: row 8 for pawn and lance, rows 7-8 for the knight, and
            // rows 6-8 as the zone.
            if ((board.isEmpty(fromX, fromY) == false) && (board.isPawn(fromX, fromY) == true) && (toY == 8)) {
                isPromoted = true;
            }
            else if ((board.isEmpty(fromX, fromY) == false) && (board.isLance(fromX, fromY) == true) && (toY == 8)) {
                isPromoted = true;
            }
            else if ((board.isEmpty(fromX, fromY) == false) && (board.isKnight(fromX, fromY) == true) && (toY > 6)) {
                isPromoted = true;
            }
            else if ((board.isEmpty(fromX, fromY) == false) && (toY > 5 | fromY > 5) && (board.canPromote(fromX, fromY) == true) && (requestPromotion == true)) {
                isPromoted = true;
            }
        }
        //the move touches the promotion zone with a promotable piece
        boolean promptPromotion = false;
        // promptPromotion ignores requestPromotion, so it is true for every zone move of a
        // promotable piece. It matters only when isPromoted is false, where it gives the '=' mark
        // for a promotion that was possible but not taken.
        if (facesUp == true) {
            if ((board.isEmpty(fromX, fromY) == false) && (toY < 3 | fromY < 3) && (board.canPromote(fromX, fromY) == true)) {
                promptPromotion = true;
            }
        }
        else {
            if ((board.isEmpty(fromX, fromY) == false) && (toY > 5 | fromY > 5) && (board.canPromote(fromX, fromY) == true)) {
                promptPromotion = true;
            }
        }
        byte fromAlpha = (byte)(fromY + 97);
        byte toAlpha = (byte)(toY + 97);
        String separator = "-";
        if (isCaptured == true) {
            separator = "x";
        }
        String promotion = "";
        if (isPromoted == true) {
            promotion = "+";
        }
        else if (promptPromotion == true) {
            promotion = "=";
        }
        // Example with facesUp true and symbol R, moving from (1,7) to (1,2) onto an empty square
        // with canPromote and requestPromotion true: 9-1=8 and 'a'+7='h', then 9-1=8 and
        // 'a'+2='c', giving "R8h-8c+".
        notation = piece.getSymbol() + Integer.toString(9 - fromX) + Character.toString((char)fromAlpha) + separator + Integer.toString(9 - toX) + Character.toString((char)toAlpha) + promotion;
        // The boolean from tryMove goes back to the caller; the notation is already set either
        // way.
        return GameController.tryMove(this, fromX, fromY, toX, toY, requestPromotion);
    }

    @Override
    public String toString() {
        return "AI";
    }
}
