/*
 * Holds one search position: a board, both reserves, whose turn it is and an optional opening
 * book. The copy constructor builds a child by cloning the parent's board and reserves and
 * applying one play to the clones. A capture goes to the mover's reserve, promotion is forced by
 * the rows involved, and a drop takes the named piece from the mover's reserve. The turn flips,
 * and the book is shared.
 */
package net.oblato.players;

import net.oblato.options.Board;
import net.oblato.options.ItemList;
import net.oblato.book.OpeningBook;
import net.oblato.model.GameRecord;

public class MinmaxGameRecord{
    /**
     * moveHistory is set only through setMoveHistory; the copy constructor leaves it null.
     */
    GameRecord moveHistory;
    Board board;
    ItemList blackReserve;
    ItemList whiteReserve;
    boolean blackTurn;
    OpeningBook openingBook;
    
    /**
     * Starts with sente to move and every other field null, so the board and both reserves must be
     * set before a child is built or a score is taken.
     */
    public MinmaxGameRecord(){
        blackTurn = true;
    }
    
    public MinmaxGameRecord(MinmaxGameRecord parent, Play candidate){
        this();
        this.setBlackTurn(!parent.isBlackTurn());
        this.setOpeningBook(parent.getOpeningBook());
        
        // Cloning leaves the parent untouched, so one parent can produce many children.
        Board pb = (Board)parent.getBoard().clone();
        ItemList bl = (ItemList)parent.getBlackReserve().clone();
        ItemList wl = (ItemList)parent.getWhiteReserve().clone();
        boolean sente = parent.isBlackTurn();

        
        // 渡された pb, bl, wl を局面に応じて更新する
        // candidateの実行による成り判定を行う
        if(!candidate.isDrop){
            if(sente){
		// A capture is handled before pb.movePiece so the captured piece is read from its square
		// first: it is unpromoted, its side is flipped, and it joins sente's reserve.
		if(pb.hasPiece(candidate.xTo, candidate.yTo)){
                    pb.setPromoted(candidate.xTo, candidate.yTo, false);
                    pb.setSente( candidate.xTo, candidate.yTo,
                            !pb.isSente(candidate.xTo, candidate.yTo));
                    bl.items.add(pb.getPiece(candidate.xTo, candidate.yTo));
                }
		// Black promotes toward row 0. A pawn or lance reaching row 0, or a knight reaching row 0 or
		// 1, is promoted before it moves. Otherwise any promotable piece whose move starts or ends
		// in rows 0 to 2 is always promoted; promoting is never optional here.
		if(!pb.isEmpty(candidate.xFrom, candidate.yFrom) &&
                        pb.isPawn(candidate.xFrom, candidate.yFrom) &&
                        candidate.yTo==0 ){
                    pb.setPromoted(candidate.xFrom, candidate.yFrom, true);
		}else if(!pb.isEmpty(candidate.xFrom, candidate.yFrom) &&
                        pb.isLance(candidate.xFrom, candidate.yFrom) &&
                        candidate.yTo==0 ){
                    pb.setPromoted(candidate.xFrom, candidate.yFrom, true);
		}else if(!pb.isEmpty(candidate.xFrom, candidate.yFrom) &&
                        pb.isKnight(candidate.xFrom, candidate.yFrom) &&
                        candidate.yTo<2 ){
                    pb.setPromoted(candidate.xFrom, candidate.yFrom, true);
		}else if(!pb.isEmpty(candidate.xFrom, candidate.yFrom) &&
                        ( candidate.yTo<3 | candidate.yFrom<3 ) &&
                        pb.canPromote(candidate.xFrom, candidate.yFrom) ){
                    pb.setPromoted(candidate.xFrom, candidate.yFrom, true);
		}
            }else{
		// Gote's captures mirror sente's but go into the white reserve.
		if(pb.hasPiece(candidate.xTo, candidate.yTo)){
                    pb.setPromoted(candidate.xTo, candidate.yTo, false);
                    pb.setSente( candidate.xTo, candidate.yTo,
                            !pb.isSente(candidate.xTo, candidate.yTo));
                    wl.items.add(pb.getPiece(candidate.xTo, candidate.yTo));
                }
		// Gote promotes toward row 8: a pawn or lance reaching row 8, or a knight reaching row 7
		// or 8, is promoted. Otherwise any promotable piece whose move starts or ends in rows 6 to
		// 8 is promoted; a gote silver moving from row 5 to row 6 is promoted.
		if(!pb.isEmpty(candidate.xFrom, candidate.yFrom) &&
                        pb.isPawn(candidate.xFrom, candidate.yFrom) &&
                        candidate.yTo==8 ){
                    pb.setPromoted(candidate.xFrom, candidate.yFrom, true);
		}else if(!pb.isEmpty(candidate.xFrom, candidate.yFrom) &&
                        pb.isLance(candidate.xFrom, candidate.yFrom) &&
                        candidate.yTo==8 ){
                    pb.setPromoted(candidate.xFrom, candidate.yFrom, true);
		}else if(!pb.isEmpty(candidate.xFrom, candidate.yFrom) &&
                        pb.isKnight(candidate.xFrom, candidate.yFrom) &&
                        candidate.yTo>6 ){
                    pb.setPromoted(candidate.xFrom, candidate.yFrom, true);
		}else if(!pb.isEmpty(candidate.xFrom, candidate.yFrom) &&
                        ( candidate.yTo>5 | candidate.yFrom>5 ) &&
                        pb.canPromote(candidate.xFrom, candidate.yFrom) ){
                    pb.setPromoted(candidate.xFrom, candidate.yFrom, true);
		}
            }
            // Promotion is set on the origin square first, so the piece carries it as it moves.
            pb.movePiece(candidate.xFrom, candidate.yFrom, candidate.xTo, candidate.yTo);
            
	}else{	// candidate is a drop
            if(sente){
                // A drop removes a piece with the played piece's name from the mover's reserve and
                // sets it on the target square; the from square is not used.
                pb.setPiece(candidate.xTo,candidate.yTo,
                        bl.removeByName(candidate.piece.getName()));
            }else{
                pb.setPiece(candidate.xTo,candidate.yTo,
                        wl.removeByName(candidate.piece.getName()));
            }
        }
        
	// Only the clones are stored, so the child owns its board and reserves while sharing the book
	// with its parent.
	board= pb;
	blackReserve = bl;
	whiteReserve = wl;
        this.setBlackTurn(!parent.isBlackTurn());
    }
    
    public OpeningBook getOpeningBook() {
        return openingBook;
    }
    
    public void setOpeningBook(OpeningBook openingBook) {
        this.openingBook = openingBook;
    }
    
    public boolean isBlackTurn() {
        return blackTurn;
    }
    
    public void setBlackTurn(boolean blackTurn) {
        this.blackTurn = blackTurn;
    }
    
    public GameRecord getMoveHistory() {
        return moveHistory;
    }
    
    public void setMoveHistory(GameRecord moveHistory) {
        this.moveHistory = moveHistory;
    }
    
    public Board getBoard() {
        return board;
    }
    
    public void setBoard(Board board) {
        this.board = board;
    }
    
    public ItemList getBlackReserve() {
        return blackReserve;
    }
    
    public void setBlackReserve(ItemList blackReserve) {
        this.blackReserve = blackReserve;
    }
    
    public ItemList getWhiteReserve() {
        return whiteReserve;
    }
    
    public void setWhiteReserve(ItemList whiteReserve) {
        this.whiteReserve = whiteReserve;
    }
}
