package net.oblato.players;

import net.oblato.options.Board;
import net.oblato.options.ItemList;
import net.oblato.book.OpeningBook;
import net.oblato.model.GameRecord;

/**
 * One search node: a board, both reserves, and whose turn it is. It starts with black to move.
 */
public class MinmaxGameRecord{
    GameRecord moveHistory;
    Board board;
    ItemList blackReserve;
    ItemList whiteReserve;
    boolean blackTurn;
    OpeningBook openingBook;
    
    public MinmaxGameRecord(){
        blackTurn = true;
    }
    
    /**
     * Builds the child position reached by playing the candidate in the parent. The parent's board
     * and reserves are cloned first, so the parent is left unchanged.
     */
    public MinmaxGameRecord(MinmaxGameRecord parent, Play candidate){
        this();
        this.setBlackTurn(!parent.isBlackTurn());
        this.setOpeningBook(parent.getOpeningBook());
        
        Board pb = (Board)parent.getBoard().clone();
        ItemList bl = (ItemList)parent.getBlackReserve().clone();
        ItemList wl = (ItemList)parent.getWhiteReserve().clone();
        boolean sente = parent.isBlackTurn();
        Play p1 = candidate;

        
        // 渡された pb, bl, wl を局面に応じて更新する
        // p1の実行による成り判定を行う
        if(!p1.isDrop){
            // A capture first resets the captured piece to unpromoted and flips its owner, then
            // adds it to the mover's reserve, all before the move overwrites that square.
            if(sente){
		if(pb.hasPiece(p1.xTo, p1.yTo)){
                    pb.setPromoted(p1.xTo, p1.yTo, false);
                    pb.setSideFlagged( p1.xTo, p1.yTo,
                            !pb.isSideFlagged(p1.xTo, p1.yTo));
                    bl.items.add(pb.getPiece(p1.xTo, p1.yTo));
                }
		// Black promotes toward row 0. A pawn or lance reaching row 0, or a knight reaching row 0 or
		// 1, is promoted before it moves. Otherwise any promotable piece whose move starts or ends
		// in rows 0 to 2 is always promoted; promoting is never optional here.
		if(!pb.isEmpty(p1.xFrom, p1.yFrom) &&
                        pb.isPawn(p1.xFrom, p1.yFrom) &&
                        p1.yTo==0 ){
                    pb.setPromoted(p1.xFrom, p1.yFrom, true);
		}else if(!pb.isEmpty(p1.xFrom, p1.yFrom) &&
                        pb.isLance(p1.xFrom, p1.yFrom) &&
                        p1.yTo==0 ){
                    pb.setPromoted(p1.xFrom, p1.yFrom, true);
		}else if(!pb.isEmpty(p1.xFrom, p1.yFrom) &&
                        pb.isKnight(p1.xFrom, p1.yFrom) &&
                        p1.yTo<2 ){
                    pb.setPromoted(p1.xFrom, p1.yFrom, true);
		}else if(!pb.isEmpty(p1.xFrom, p1.yFrom) &&
                        ( p1.yTo<3 | p1.yFrom<3 ) &&
                        pb.canPromote(p1.xFrom, p1.yFrom) ){
                    pb.setPromoted(p1.xFrom, p1.yFrom, true);
		}
            }else{
		// White's captures go into white's reserve in the same way as black's.
		if(pb.hasPiece(p1.xTo, p1.yTo)){
                    pb.setPromoted(p1.xTo, p1.yTo, false);
                    pb.setSideFlagged( p1.xTo, p1.yTo,
                            !pb.isSideFlagged(p1.xTo, p1.yTo));
                    wl.items.add(pb.getPiece(p1.xTo, p1.yTo));
                }
		// White promotes toward row 8, with the zone being rows 6 to 8. Pawns and lances promote
		// on reaching row 8 and knights on reaching row 7 or 8.
		if(!pb.isEmpty(p1.xFrom, p1.yFrom) &&
                        pb.isPawn(p1.xFrom, p1.yFrom) &&
                        p1.yTo==8 ){
                    pb.setPromoted(p1.xFrom, p1.yFrom, true);
		}else if(!pb.isEmpty(p1.xFrom, p1.yFrom) &&
                        pb.isLance(p1.xFrom, p1.yFrom) &&
                        p1.yTo==8 ){
                    pb.setPromoted(p1.xFrom, p1.yFrom, true);
		}else if(!pb.isEmpty(p1.xFrom, p1.yFrom) &&
                        pb.isKnight(p1.xFrom, p1.yFrom) &&
                        p1.yTo>6 ){
                    pb.setPromoted(p1.xFrom, p1.yFrom, true);
		}else if(!pb.isEmpty(p1.xFrom, p1.yFrom) &&
                        ( p1.yTo>5 | p1.yFrom>5 ) &&
                        pb.canPromote(p1.xFrom, p1.yFrom) ){
                    pb.setPromoted(p1.xFrom, p1.yFrom, true);
		}
            }
            // Promotion is set on the origin square before the move, so the flag travels with the
            // piece to its new square.
            pb.movePiece(p1.xFrom, p1.yFrom, p1.xTo, p1.yTo);
            
	}else{	// p1 is a drop
            // A drop takes the piece by name out of the mover's reserve and places it on the
            // target square.
            if(sente){
                pb.setPiece(p1.xTo,p1.yTo,
                        bl.removeByName(p1.piece.getName()));
            }else{
                pb.setPiece(p1.xTo,p1.yTo,
                        wl.removeByName(p1.piece.getName()));
            }
        }
        
	board= pb;
	blackReserve = bl;
	whiteReserve = wl;
        // Sets the same turn as the constructor's first step; the side to move is always the
        // opposite of the parent's.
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
