/*
 * HumanPlayer turns a person's clicks on board squares and on captured-piece buttons into moves
 * and drops for one side, picked by facesUp: the sente side and the black turn when true, the gote
 * side and the white turn when false. Selection state lives in GameController.game: a from-square
 * with an awaiting-target flag for board moves, and a selected piece name with a hasSelectedPiece
 * flag for drops. onPieceEvent sets or clears the drop selection, and boardClicked uses whichever
 * selection is active. A board move runs offerPromotion before movePiece, and announceCheck shows
 * a dialog when an opposing piece threatens this player's king.
 */
package net.oblato.players;

import java.util.Vector;

import javax.swing.JOptionPane;

import net.oblato.options.Board;
import net.oblato.options.BoardPanel;
import net.oblato.prefs.GameController;
import net.oblato.gui.BoardClickEvent;
import net.oblato.gui.BoardClickListener;
import net.oblato.gui.BoardView;
import net.oblato.gui.PieceEvent;
import net.oblato.gui.PieceListener;
import net.oblato.piece.Piece;

/**
 * Player that lets a human take part in the game through board and piece clicks.
 */
public final class HumanPlayer extends AiPlayer implements PieceListener, BoardClickListener {
    /* Pop-up announcing that the king is in check ("Oute!") */
    public final void announceCheck(){
        // With Announce Oute turned off no check dialog is shown at all, and the board is not
        // scanned.
        if(!BoardPanel.getInstance().isAnnounceCheckEnabled()){
            return;
        }

        // Step 1: Find the king's position
        int kingX = -1;
        int kingY = -1;
        // The player's own pieces come from the sente list when facesUp is true and from the gote
        // list otherwise; each Play carries its piece and its origin square.
        Vector validPlays = facesUp ? listSentePieces(GameController.getBoard()) : listGotePieces(GameController.getBoard());
        Vector checkingPlays = null;
        for(Object o:validPlays){
            Play p;
            p = (Play)o;
            if(p.piece.getSymbol().equals("K")){
                kingX = p.xFrom;
                kingY = p.yFrom;
                // Only the first entry whose symbol is "K" supplies the king square.
                break;
            }
        }

        // Step 2: Collect the plays that can reach the king and show a dialog window if there are any
        validPlays = facesUp ? listGotePieces(GameController.getBoard()) : listSentePieces(GameController.getBoard());
        Board board = GameController.getBoard();
        checkingPlays = new Vector();
        for(int i = 0; i < validPlays.size(); i++){
            Play p = (Play)validPlays.get(i);
            // Each opposing Play whose piece threatens the king square is collected; threatens
            // receives the board fetched just above.
            if(p.piece.threatens(kingX,kingY,board)){
                checkingPlays.add(p);
            }
        }
        // One dialog is shown however many checking plays were found; the vector is only used for
        // its size.
        if(checkingPlays.size()!=0){
            JOptionPane.showMessageDialog(GameController.getBoardView(), "Oute!");
    }}

    /* Action listener for a mouse click on the board */
    @Override
    public final void boardClicked(BoardClickEvent e)
    {
        // The event's column becomes x and its row becomes y, the same order used for every Board
        // call below.
        int x = e.column;
        int y = e.row;

        // Black to move, player facing up
        if(GameController.isBlackToMove() && facesUp && !GameController.game.isAwaitingTarget() && !GameController.game.hasSelectedPiece())
        {
            // If there is no square selected and the player is beginning to move a piece on their side
            if(GameController.getBoard().hasPiece(x,y) && GameController.getBoard().isSente(x,y))
            {
                // Neither a board square nor a hand piece is selected here, so the flag was false
                // and the toggle below sets it to true.
                GameController.game.setFromColumn(x);
                GameController.game.setFromRow(y);
                GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
            }
        } else if(GameController.isBlackToMove() && facesUp && GameController.game.isAwaitingTarget()){
            // Clicking the origin square again flips the flag back to false, which cancels the
            // pending move.
            if(x == GameController.game.getFromColumn() && y == GameController.game.getFromRow()){
                GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
            } else if(GameController.getBoard().hasPiece(x,y) && GameController.getBoard().isSente(x,y))
                {
                    // Clicking another of the player's own pieces moves the selection to it; the
                    // toggle then flips whatever value clearSelection leaves in the flag.
                    GameController.game.clearSelection();

                    // Update selected piece
                    GameController.game.setFromColumn(x);
                    GameController.game.setFromRow(y);
                    GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
            } else {
                // Any other square counts as the target, and promotion is settled before the move.
                // offerPromotion returns false for a target the piece cannot reach, so movePiece
                // then gets promote=false.
                boolean promote = offerPromotion(GameController.game.getFromColumn(),GameController.game.getFromRow(),x,y);
                movePiece(GameController.getBoard().getPiece(GameController.game.getFromColumn(),GameController.game.getFromRow()),
                            GameController.game.getFromColumn(),GameController.game.getFromRow(),x,y,promote);
            }

        } else if(GameController.isBlackToMove() && facesUp && GameController.game.hasSelectedPiece()) {
            // This branch is reached only while a hand piece is selected and no board square
            // awaits a target, because the branch above catches the awaiting case first.
            Piece p;
            if(facesUp){
                p=GameController.getBlackHistory().findByName(GameController.game.getSelectedPiece());
            } else {
                p=GameController.getWhiteHistory().findByName(GameController.game.getSelectedPiece());
            }
            if (dropPiece(p,x,y))
            {
                // After a successful drop the hand selection is reset so that the next click
                // starts fresh.
                GameController.game.setHasSelectedPiece(false);
                GameController.game.setSelectedPiece("");
            } else {
                // If the drop fails and the click landed on one of the player's own pieces, the
                // selection switches from the hand piece to a board move from that square.
                if(GameController.isBlackToMove() && facesUp && !GameController.game.isAwaitingTarget() && GameController.game.hasSelectedPiece())
                {
                    // If there is no square selected and the player is beginning to move a piece on their side
                    if(GameController.getBoard().hasPiece(x,y) && GameController.getBoard().isSente(x,y))
                    {
                        GameController.game.clearSelection();
                        // Update selected piece
                        GameController.game.setFromColumn(x);
                        GameController.game.setFromRow(y);
                        GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
                    }
                }
            }
        }


        // White to move, player facing down
        if(!GameController.isBlackToMove() && !facesUp && !GameController.game.isAwaitingTarget() && !GameController.game.hasSelectedPiece())
        {
            // If there is no square selected and the player is beginning to move a piece on their side
            if(GameController.getBoard().hasPiece(x,y) && !GameController.getBoard().isSente(x,y))
            {
                // Mirror of the black block: for this side its own pieces are the squares where
                // isSente is false. Each block requires a different facesUp value, so only one of
                // them can act on a given call.
                GameController.game.setFromColumn(x);
                GameController.game.setFromRow(y);
                GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
            }
        } else if(!GameController.isBlackToMove() && !facesUp && GameController.game.isAwaitingTarget()){
            if(x == GameController.game.getFromColumn() && y == GameController.game.getFromRow()){
                // Clicking the origin square again flips the flag off, which cancels the pending
                // move.
                GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
            }
            else if(GameController.getBoard().hasPiece(x,y) && !GameController.getBoard().isSente(x,y))
            {
                // Another own piece replaces the origin square.
                GameController.game.clearSelection();
                // Update selected piece
                GameController.game.setFromColumn(x);
                GameController.game.setFromRow(y);
                GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
            }
            else
            {
                // Any other square is the target; promotion is decided before movePiece is called.
                boolean promote = offerPromotion(GameController.game.getFromColumn(),GameController.game.getFromRow(),x,y);
                movePiece(GameController.getBoard().getPiece(GameController.game.getFromColumn(),GameController.game.getFromRow()),
                            GameController.game.getFromColumn(),GameController.game.getFromRow(),x,y,promote);
            }
        } else if(!GameController.isBlackToMove() && !facesUp && GameController.game.hasSelectedPiece())
        {
            Piece p;
            if(facesUp){
                p=GameController.getBlackHistory().findByName(GameController.game.getSelectedPiece());
            } else {
                p=GameController.getWhiteHistory().findByName(GameController.game.getSelectedPiece());
            }
            // A hand piece is selected and no square awaits a target; on success the drop
            // selection is cleared.
            if (dropPiece(p,x,y))
            {
                GameController.game.setHasSelectedPiece(false);
                GameController.game.setSelectedPiece(null);
            } else {
                if(!GameController.isBlackToMove() && !facesUp && !GameController.game.isAwaitingTarget() && GameController.game.hasSelectedPiece())
                {
                    // If there is no square selected and the player is beginning to move a piece on their side
                    if(GameController.getBoard().hasPiece(x,y) && !GameController.getBoard().isSente(x,y))
                    {
                        // If the drop fails on one of the player's own pieces, a board move from
                        // that square is started instead.
                        GameController.game.clearSelection();
                        // Update selected piece
                        GameController.game.setFromColumn(x);
                        GameController.game.setFromRow(y);
                        GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
                    }
                }
            }
        }

    }

    /* Action listener for when a piece history button is clicked */
    @Override
    public final void onPieceEvent(PieceEvent e)
    {
        // The name of the clicked hand piece. Every branch that starts or replaces a selection
        // requires it to be non-empty.
        String pieceClicked = e.piece;

        if(!pieceClicked.equals("") && GameController.isBlackToMove() && facesUp && !GameController.game.isAwaitingTarget() && !GameController.game.hasSelectedPiece())
        {
            // Nothing was selected, so the toggle below sets hasSelectedPiece to true.
            GameController.game.setSelectedPiece(pieceClicked);
            GameController.game.setHasSelectedPiece(!GameController.game.hasSelectedPiece());
        } else if(GameController.isBlackToMove() && facesUp && GameController.game.hasSelectedPiece()){
            // Clicking the name already selected flips hasSelectedPiece off, which deselects it.
            if(pieceClicked.equals(GameController.game.getSelectedPiece())){
                GameController.game.setHasSelectedPiece(!GameController.game.hasSelectedPiece());
            } else if(!pieceClicked.equals("") && GameController.isBlackToMove() && facesUp && !GameController.game.isAwaitingTarget() && GameController.game.hasSelectedPiece())
                {
                    // A different non-empty name replaces the current hand selection.
                    GameController.game.clearSelection();

                    // Update selected piece
                    GameController.game.setSelectedPiece(pieceClicked);
                    GameController.game.setHasSelectedPiece(!GameController.game.hasSelectedPiece());
            }
        } else if(!pieceClicked.equals("") && GameController.isBlackToMove() && facesUp && GameController.game.isAwaitingTarget() && !GameController.game.hasSelectedPiece()){
            // A board square was awaiting a target; choosing a hand piece clears it, and the
            // following toggle acts on the flag as clearSelection leaves it.
            GameController.game.clearSelection();
            GameController.game.setSelectedPiece(pieceClicked);
            GameController.game.setHasSelectedPiece(!GameController.game.hasSelectedPiece());
        }

        // Mirror of the block above for white to move with the player facing down.
        if(!pieceClicked.equals("") && !GameController.isBlackToMove() && !facesUp && !GameController.game.isAwaitingTarget() && !GameController.game.hasSelectedPiece())
        {
            // First hand selection for the white side; the toggle sets the flag to true.
            GameController.game.setSelectedPiece(pieceClicked);
            GameController.game.setHasSelectedPiece(!GameController.game.hasSelectedPiece());
        } else if(!GameController.isBlackToMove() && !facesUp && GameController.game.hasSelectedPiece()){
            if(pieceClicked.equals(GameController.game.getSelectedPiece())){
                // Clicking the same name again deselects it.
                GameController.game.setHasSelectedPiece(!GameController.game.hasSelectedPiece());
                } else if(!pieceClicked.equals("") && !GameController.isBlackToMove() && !facesUp && !GameController.game.isAwaitingTarget() && GameController.game.hasSelectedPiece())
                {
                    // A different name replaces the white side's hand selection.
                    GameController.game.clearSelection();

                    // Update selected piece
                    GameController.game.setSelectedPiece(pieceClicked);
                    GameController.game.setHasSelectedPiece(!GameController.game.hasSelectedPiece());
            }
        } else if(!pieceClicked.equals("") && !GameController.isBlackToMove() && !facesUp && GameController.game.isAwaitingTarget() && !GameController.game.hasSelectedPiece()){
            // A pending board move for the white side is dropped in favour of the clicked hand
            // piece.
            GameController.game.clearSelection();
            GameController.game.setSelectedPiece(pieceClicked);
            GameController.game.setHasSelectedPiece(!GameController.game.hasSelectedPiece());
        }
    }

    /* Return whether the moved piece gets promoted, asking the player where promotion is optional */
    private boolean offerPromotion(int xFrom, int yFrom, int xTo, int yTo)
    {
        // Stays false unless one of the rules below sets it.
        boolean promotion = false;
        BoardView panel = GameController.getBoardView();
        Board board = GameController.getBoard();

        // Disallow illegal moves
        if(!board.getPiece(xFrom,yFrom).canMoveTo(xTo,yTo,board)) return false;

        // The facesUp side advances toward row 0, so its promotion zone is rows 0 to 2. A pawn or
        // lance reaching row 0, or a knight reaching row 0 or 1, is promoted with only a notice.
        // For example, a knight moving from row 3 to row 1 passes yTo < 2 and is promoted at once.
        if(facesUp)
        {
            if(!board.isPromoted(xFrom,yFrom) && board.isPawn(xFrom, yFrom) && yTo == 0)
            {
                promotion = true;
                JOptionPane.showMessageDialog(panel, "Your Pawn is now promoted.");
            } else if(!board.isPromoted(xFrom,yFrom) && board.isLance(xFrom, yFrom) && yTo == 0)
            {
                promotion = true;
                JOptionPane.showMessageDialog(panel, "Your Lance is now promoted.");
            } else if(!board.isPromoted(xFrom,yFrom) && board.isKnight(xFrom, yFrom) && yTo < 2)
            {
                promotion = true;
                JOptionPane.showMessageDialog(panel, "Your Knight is now promoted.");
            } else if(!board.isPromoted(xFrom,yFrom) && (yTo < 3 | yFrom < 3) && board.canPromote(xFrom,yFrom))
            {
                Object[] options = {"Promote token", "Do not promote token"};
                int n = JOptionPane.showOptionDialog(panel,"Would you like to promote this token now?", "Promotion Possible",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

                // Index 0 is "Promote token". Closing the dialog returns a negative value, which
                // leaves promotion false.
                if(n==0) promotion = true;
            }
        } else {
            // The other side advances toward row 8, so its zone is rows 6 to 8. Pawns and lances
            // are forced to promote on row 8, and knights on rows 7 and 8 (yTo > 6).
            if(!board.isPromoted(xFrom,yFrom) && board.isPawn(xFrom, yFrom) && yTo == 8)
            {
                promotion = true;
                JOptionPane.showMessageDialog(panel, "Your Pawn is now promoted.");
            } else if(!board.isPromoted(xFrom,yFrom) && board.isLance(xFrom, yFrom) && yTo == 8)
            {
                promotion = true;
                JOptionPane.showMessageDialog(panel, "Your Lance is now promoted.");
            } else if(!board.isPromoted(xFrom,yFrom) && board.isKnight(xFrom, yFrom) && yTo > 6)
            {
                promotion = true;
                JOptionPane.showMessageDialog(panel, "Your Knight is now promoted.");
            } else if(!board.isPromoted(xFrom,yFrom) && (yTo > 5 | yFrom > 5) && board.canPromote(xFrom,yFrom))
            {
                Object[] options = {"Promote token", "Do not promote token"};
                int n = JOptionPane.showOptionDialog(panel,"Would you like to promote this token now?", "Promotion Possible",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

                // Only the first option counts as a yes.
                if(n==0) promotion = true;
            }
        }

        // The result goes straight to movePiece as its promote argument.
        return promotion;
    }

    @Override
    public final String toString()
    {
        // This label is what string conversion shows for this player type.
        return "Human Opponent";
    }
}
