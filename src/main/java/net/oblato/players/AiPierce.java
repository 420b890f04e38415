/*
 * Plays one random turn for either side. getNotation chooses the side's board pieces and hand,
 * drops a random held piece on a random legal square when one exists, and otherwise hands off to
 * playAnyMove for a random board move. The candidates field carries the side's piece list from
 * getNotation or playRandomMove into playAnyMove, so it must be filled before playAnyMove runs.
 * The inherited dropPiece and movePiece write the notation that getNotation returns, and both
 * views are repainted after the turn.
 */
package net.oblato.players;

import java.util.Vector;
import net.oblato.piece.Piece;
import net.oblato.prefs.GameController;

/** AI player that picks random drops and moves. */
public final class AiPierce extends AiPlayer {
    
    /**
     * Holds one Play per board square of the moving side, with piece and xFrom/yFrom set; it is
     * replaced on each turn and read by playAnyMove.
     */
    private Vector candidates = new Vector();

    @Override
    public final String getNotation() {
        // Resets notation to the placeholder, so it keeps that value until dropPiece or movePiece
        // overwrites it.
        super.getNotation();
        
        candidates.clear();
        // When facesUp is set, this player moves the pieces that listSentePieces reports and
        // drops from the black hand. Otherwise playRandomMove uses the white side's lists.
        if(facesUp == true) {
            candidates = listSentePieces(GameController.getBoard());
            if(GameController.getBlackHistory().items.size() > 0) {
                Vector hand = GameController.getBlackHistory().items;
                Vector drops = new Vector();
                // Every copy in the hand is tried on all 81 squares, so a kind held twice gets
                // twice the entries and twice the chance of being dropped.
                for (int i = 0; i < hand.size(); i++) {
                    for (int j = 0; j < 9; j++) {
                        for (int k = 0; k < 9; k++) {
                            if (((Piece) hand.get(i)).canDropAt(j, k, GameController.getBoard()) == true) {
                                Play play = new Play();
                                play.piece = (Piece) hand.get(i);
                                play.isDrop = true;
                                play.xTo = j;
                                play.yTo = k;
                                drops.add(play);
                            }
                        }
                    }
                }
                if(drops.size() > 0) {
                    // Math.random() is below 1, so the cast index lies in 0..size-1; with 12 drops
                    // and a draw of 0.5 the index is 6. Whenever any legal drop exists, a drop is
                    // made instead of a board move.
                    Play selected = (Play) drops.get((int) (Math.random() * drops.size()));
                    dropPiece(selected.piece, selected.xTo, selected.yTo);
                }
                else {
                    // The hand has pieces but none can be dropped anywhere, so a board move is
                    // made instead.
                    playAnyMove();
                }
            }
            else {
                playAnyMove();
            }
        }
        else {
            playRandomMove();
        }
        
        GameController.getBoardView().repaint();
        GameController.getSidePanel().repaint();
        // The result of tryDropPiece or tryMove is not consulted here; the notation was built
        // before that call.
        return notation;
    }
    
    private void playRandomMove() {
        // The mirror of the facesUp branch in getNotation, using the white hand and
        // listGotePieces.
        candidates = listGotePieces(GameController.getBoard());
        if(GameController.getWhiteHistory().items.size() > 0) {
            Vector hand = GameController.getWhiteHistory().items;
            Vector drops = new Vector();
            for (int i = 0; i < hand.size(); i++) {
                for (int j = 0; j < 9; j++) {
                    for (int k = 0; k < 9; k++) {
                        if (((Piece) hand.get(i)).canDropAt(j, k, GameController.getBoard()) == true) {
                            Play play = new Play();
                            play.piece = (Piece) hand.get(i);
                            play.isDrop = true;
                            play.xTo = j;
                            play.yTo = k;
                            drops.add(play);
                        }
                    }
                }
            }
            // Same rule as in getNotation: a legal drop always wins over a board move.
            if(drops.size() > 0) {
                Play selected = (Play) drops.get((int) (Math.random() * drops.size()));
                dropPiece(selected.piece, selected.xTo, selected.yTo);
                return;
            }
            playAnyMove();
            return;
        }
        playAnyMove();
    }
    
    /**
     * Expects candidates to hold at least one entry. It first tries the moves of one drawn piece
     * and scans every piece only when that one has none, so the final pick needs at least one
     * legal move among all candidates.
     */
    private void playAnyMove() {
        int i = 0;
        // At most two draws: a pawn on the first draw ends the loop, otherwise the second draw is
        // kept whatever it is. With 9 pawns among 20 pieces the chance of a pawn is 9/20 + 11/20 ×
        // 9/20, about 0.70.
        for (int n = 0; n < 2; n++) {
            //pick a random piece to move, preferring a pawn
            i = (int) (Math.random() * candidates.size());
            if(((Play)candidates.get(i)).piece.getName().equals("pawn")) {
                break;
            }
        }
        Vector moves = new Vector();
        for (int j = 0; j < 9; j++) {
            for (int k = 0; k < 9; k++) {
                // Scans all 81 squares for the drawn piece, keeping its source square so movePiece
                // can build the from part of the notation.
                if (((Play)candidates.get(i)).piece.canMoveTo(j, k, GameController.getBoard()) == true) {
                    Play play = new Play();
                    play.piece = ((Play)candidates.get(i)).piece;
                    play.xFrom = ((Play)candidates.get(i)).xFrom;
                    play.yFrom = ((Play)candidates.get(i)).yFrom;
                    play.xTo = j;
                    play.yTo = k;
                    moves.add(play);
                }
            }
        }
        if(moves.size() > 0) {
            Play selected = (Play) moves.get((int) (Math.random() * moves.size()));
            // requestPromotion is true, so a promotable piece touching the promotion zone is
            // promoted under movePiece's rules.
            movePiece(selected.piece, selected.xFrom, selected.yFrom, selected.xTo, selected.yTo, true);
            return;
        }
        //the chosen piece cannot move, so pick among all moves
        Vector allMoves = new Vector();
        // Rebuilds the move list for every candidate in the same way as AiPlayer.generateMoves,
        // including the piece already tried, which adds nothing.
        for (int m = 0; m < candidates.size(); m++) {
            for (int j = 0; j < 9; j++) {
                for (int k = 0; k < 9; k++) {
                    if (((Play)candidates.get(m)).piece.canMoveTo(j, k, GameController.getBoard()) == true) {
                        Play play = new Play();
                        play.piece = ((Play)candidates.get(m)).piece;
                        play.xFrom = ((Play)candidates.get(m)).xFrom;
                        play.yFrom = ((Play)candidates.get(m)).yFrom;
                        play.xTo = j;
                        play.yTo = k;
                        allMoves.add(play);
                    }
                }
            }
        }
        //pick a random destination
        Play selected = (Play) allMoves.get((int) (Math.random() * allMoves.size()));
        movePiece(selected.piece, selected.xFrom, selected.yFrom, selected.xTo, selected.yTo, true);
    }

    @Override
    public final String toString() {
        return "AI Pierce";
    }
}
