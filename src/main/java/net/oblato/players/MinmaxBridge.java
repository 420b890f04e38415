/*
 * Links the players to ChooseShogiMove: chooseMove wraps a position in a MinmaxGameRecord and asks
 * for a play n plies deep. mgrEvaluator and playFinder are static helpers that score a record and
 * list its candidate plays. Scores are from the sente (black) side, so positive favours sente, and
 * the side to move does not change them.
 */
package net.oblato.players;

import java.util.Vector;

import net.oblato.ChooseShogiMove;
import net.oblato.options.Board;
import net.oblato.options.ItemList;
import net.oblato.book.OpeningBook;
import net.oblato.piece.Piece;

public class MinmaxBridge {
    
    /**
     * The root record holds the given board, reserves and book themselves rather than copies, with
     * blackTurn from the caller; n goes straight to getPlay as the depth.
     */
    public static Play chooseMove(int n, Board board,
            ItemList blackReserve, ItemList whiteReserve, 
            OpeningBook openingBook, boolean blackTurn){
        MinmaxGameRecord gameRecord;
        gameRecord = new MinmaxGameRecord();
        gameRecord.setBlackTurn(blackTurn);
        gameRecord.setBoard(board);
        gameRecord.setBlackReserve(blackReserve);
        gameRecord.setWhiteReserve(whiteReserve);
        gameRecord.setOpeningBook(openingBook);
        ChooseShogiMove move;
        move = new ChooseShogiMove();
        return move.getPlay(gameRecord, n);
    }
    
    /**
     * Each sente piece on the board adds its value and each gote piece subtracts the same. A
     * promoted piece adds a small bonus, pieces in hand count at base value, and the book's
     * evaluate result is added when a book is present.
     */
    public static long mgrEvaluator(MinmaxGameRecord gameRecord){
        long sum = 0L;
        Board board= gameRecord.getBoard();
        ItemList black_reserve = gameRecord.getBlackReserve();
        ItemList white_reserve = gameRecord.getWhiteReserve();
        OpeningBook possibleBook = gameRecord.getOpeningBook();
        
        Piece p;
        Vector v;
        Vector pieces;
        int i;
        
        
        // 盤上の駒の価値を数える
        v = MoveGenerator.listSentePieces(board);
        for(i=0; i<v.size(); i++){
            p = ((Play)v.get(i)).piece;
            // A king is worth 5,000,000,000,000, far above all other material together (about
            // 20,000,000 at most), so losing a king outweighs anything else; the long type keeps
            // this from overflowing.
            if(p.getName().equals("king"))
                sum+=5000000000000L;
            else if(p.getName().equals("rook")){
                sum+=500000L;
                // Promotion adds only a few points over the base value, and gold has no bonus; a
                // promoted rook scores 500090.
                if(p.promoted)
                    sum+=90L;
            }else if(p.getName().equals("bishop")){
                sum+=410000L;
                if(p.promoted)
                    sum+=80L;
            }else if(p.getName().equals("gold")){
                sum+=385000L;
            }else if(p.getName().equals("silver")){
                sum+=360000L;
                if(p.promoted)
                    sum+=20L;
            }else if(p.getName().equals("knight")){
                sum+=260000L;
                if(p.promoted)
                    sum+=55L;
            }else if(p.getName().equals("lance")){
                sum+=310000L;
                if(p.promoted)
                    sum+=50L;
            }else if(p.getName().equals("pawn")){
                sum+=210000L;
                if(p.promoted)
                    sum+=60L;
            }
            
        }
        v = MoveGenerator.listGotePieces(board);
        for(i=0; i<v.size(); i++){
            p = ((Play)v.get(i)).piece;
            if(p.getName().equals("king"))
                sum-=5000000000000L;
            else if(p.getName().equals("rook")){
                sum-=500000L;
                if(p.promoted)
                    sum-=90L;
            }else if(p.getName().equals("bishop")){
                sum-=410000L;
                if(p.promoted)
                    sum-=80L;
            }else if(p.getName().equals("gold")){
                sum-=385000L;
            }else if(p.getName().equals("silver")){
                sum-=360000L;
                if(p.promoted)
                    sum-=20L;
            }else if(p.getName().equals("knight")){
                sum-=260000L;
                if(p.promoted)
                    sum-=55L;
            }else if(p.getName().equals("lance")){
                sum-=310000L;
                if(p.promoted)
                    sum-=50L;
            }else if(p.getName().equals("pawn")){
                sum-=210000L;
                if(p.promoted)
                    sum-=60L;
            }
        }
        
        
        // さらに駒台の状況を考慮する
        pieces = black_reserve.items;
        // Reserve pieces carry no promotion bonus and have no king entry. Apart from the kings,
        // sente's promoted rook on the board against a bishop in gote's hand gives 500090 - 410000
        // = 90090 before the book term.
        for(i=0; i<pieces.size(); i++){
            p = (Piece)pieces.get(i);
            if(p.getName().equals("rook"))
                sum+=500000L;
            else if(p.getName().equals("bishop"))
                sum+=410000L;
            else if(p.getName().equals("gold"))
                sum+=385000L;
            else if(p.getName().equals("silver"))
                sum+=360000L;
            else if(p.getName().equals("knight"))
                sum+=260000L;
            else if(p.getName().equals("lance"))
                sum+=310000L;
            else if(p.getName().equals("pawn"))
                sum+=210000L;
                
        }
        
        pieces = white_reserve.items;
        for(i=0; i<pieces.size(); i++){
            p = (Piece)pieces.get(i);
            if(p.getName().equals("rook"))
                sum-=500000L;
            else if(p.getName().equals("bishop"))
                sum-=410000L;
            else if(p.getName().equals("gold"))
                sum-=385000L;
            else if(p.getName().equals("silver"))
                sum-=360000L;
            else if(p.getName().equals("knight"))
                sum-=260000L;
            else if(p.getName().equals("lance"))
                sum-=310000L;
            else if(p.getName().equals("pawn"))
                sum-=210000L;
                
        }
        
        
        // The book term is added unscaled, so its size decides how far it can sway choices between
        // close material scores.
        if(possibleBook!=null)
            sum+=possibleBook.evaluate(board);
        
        return sum;
    }
    
    // 着手に関する処理
    public static Vector playFinder(MinmaxGameRecord gameRecord){
        // 通常局面でプレイ可能なプレイ（指し手）を表す Play の Vector
        Board board = gameRecord.getBoard();
        // Both reserves and the turn are handed to MoveGenerator.generateAllMoves, and its list is
        // returned as is.
        ItemList black_reserve = gameRecord.getBlackReserve();
        ItemList white_reserve = gameRecord.getWhiteReserve();
        	 boolean blackTurn = gameRecord.isBlackTurn();
        
        return MoveGenerator.generateAllMoves(board, black_reserve, white_reserve, blackTurn);
    }
}
