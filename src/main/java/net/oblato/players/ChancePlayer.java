/*
 * Chooses a move for the side given by facesUp by scoring the board after each candidate and
 * keeping the strictly best one. It then plays that move or, depending on the move number and a
 * random draw, falls back to makeMove. Scores are always from this player's side.
 */
package net.oblato.players;

import java.util.Vector;

import net.oblato.options.Board;
import net.oblato.prefs.GameController;
import net.oblato.piece.Piece;

/**
 * Computer player that picks the move with the best one-ply score,
 * mixed with some randomness.
 */
public final class ChancePlayer extends AiPlayer {
	
	//constructor
	public ChancePlayer(){
		super();
	}
	
	@Override
	public final String getNotation(){
		super.getNotation();
		int bestEval;
		// Look at the Board and figure out who is winning.
		// To evaluate, count up the number of pieces with bonus values:
		// King 1,000,000
		// Rook 95
		// Bishop 85
		// Gold 55
		// Silver 45
		// Knight 25
		// Lance 35
		// Pawn 15
		// Every reachable square adds a bonus, more when a piece stands on it.
		Board origin = GameController.getBoard();
		// The current position's score is the bar to beat, so goodPlay stays null unless some move
		// strictly improves on it.
		bestEval = scoreBoard(origin);
                Vector chosenMoves = new Vector();
                Play goodPlay = null;
                
                Board board=GameController.getBoard();
                Vector pieces;
                if(!facesUp){
                    pieces = listGotePieces(board);
                }else{
                    pieces = listSentePieces(board);
                }
                // With no pieces listed, it waits one second and lists them again from the same
                // board object; the second list is used whatever its size.
                if(pieces.size()>0){
                    // Looks like we have some interesting options
                }else{
                    // Time out for reflection
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(!facesUp){
                        pieces = listGotePieces(board);
                    }else{
                        pieces = listSentePieces(board);
                    }
                }
		Vector potentialMoves = generateMoves(pieces,board);
		Play simple;
		for(int i=0; i<potentialMoves.size(); i++){
			simple = (Play)potentialMoves.get(i);
			// Each candidate is scored on the board simulateMove returns for its from and to
			// squares; a tie with bestEval keeps the earlier move.
			int eval = scoreBoard(GameController.simulateMove(GameController.getBoard(),
					simple.xFrom,simple.yFrom,simple.xTo,simple.yTo));
			if(eval>bestEval){
				bestEval=eval;
				goodPlay=simple;
			}
		}
		// A drop found best is always played; plain moves depend on the round below.
		if(goodPlay!=null){
			if(goodPlay.isDrop){
				dropPiece(goodPlay.piece,goodPlay.xTo,goodPlay.yTo);
			}else if((GameController.game.getMoveNumber()+1)/2==1){
				makeMove(pieces,chosenMoves);
			}else if(((GameController.game.getMoveNumber()+1)/2)<3){
				// Math.random()*2 truncated is 0 or 1, so the best move is played half the time.
				if(((int)(Math.random()*2))!=0){
					movePiece(goodPlay.piece,goodPlay.xFrom,
							goodPlay.yFrom,goodPlay.xTo,goodPlay.yTo,true);
				}else{
					makeMove(pieces,chosenMoves);
				}
			}else{
				// Truncating Math.random()*4 gives 0 to 3, so three draws in four play the best
				// move.
				if(((int)(Math.random()*4))!=0){
					movePiece(goodPlay.piece,goodPlay.xFrom,
							goodPlay.yFrom,
							goodPlay.xTo,goodPlay.yTo,true);
				}else{
					makeMove(pieces,chosenMoves);
				}
			}
		}else{
			makeMove(pieces,chosenMoves);
		}
		return notation;
	}
	
	/**
	 * Material counts 1,000,000 for a king down to 15 for a pawn, own pieces adding and the
	 * opponent's subtracting; other names add nothing.
	 */
	private int scoreBoard(Board board){
		int eval = 0;
		Vector side1;
		Vector side2;
		if(!facesUp){
			side1 = listGotePieces(board);
			side2 = listSentePieces(board);
		}else{
			side1 = listSentePieces(board);
			side2 = listGotePieces(board);
		}
		for(int i=0; i<side1.size(); i++){
			Piece x = ((Play)side1.get(i)).piece;
			if(x.getName().equals("king")){
				eval+=1000000;
			}else if(x.getName().equals("rook")){
				eval+=95;
			}else if(x.getName().equals("bishop")){
				eval+=85;
			}else if(x.getName().equals("gold")){
				eval+=55;
			}else if(x.getName().equals("silver")){
				eval+=45;
			}else if(x.getName().equals("knight")){
				eval+=25;
			}else if(x.getName().equals("lance")){
				eval+=35;
			}else if(x.getName().equals("pawn")){
				eval+=15;
			}
		}
		for(int i=0; i<side2.size(); i++){
			Piece x = ((Play)side2.get(i)).piece;
			if(x.getName().equals("king")){
				eval-=1000000;
			}else if(x.getName().equals("rook")){
				eval-=95;
			}else if(x.getName().equals("bishop")){
				eval-=85;
			}else if(x.getName().equals("gold")){
				eval-=55;
			}else if(x.getName().equals("silver")){
				eval-=45;
			}else if(x.getName().equals("knight")){
				eval-=25;
			}else if(x.getName().equals("lance")){
				eval-=35;
			}else if(x.getName().equals("pawn")){
				eval-=15;
			}
		}
		// Own moves add 1 for an empty target, 2 for a gote piece there and 3 for a sente piece;
		// three empty targets plus one gote piece add 5.
		Vector possible = generateMoves(side1,board);
		for(int i=0; i<possible.size(); i++){
			Play x = (Play)possible.get(i);
			Piece target = board.getPiece(x.xTo,x.yTo);
			if(target==null){
				eval+=1;
			}else if(!target.sente){
				eval+=2;
			}else{
				eval+=3;
			}
		}
		// Opponent moves subtract 1 for an empty square, 2 for a sente piece, 1000 for a gote king
		// and 3 for other gote pieces.
		possible = generateMoves(side2,board);
		for(int i=0; i<possible.size(); i++){
			Play x = (Play)possible.get(i);
			Piece target = board.getPiece(x.xTo,x.yTo);
			if(target==null){
				eval-=1;
			}else if(target.sente){
				eval-=2;
			}else if(!target.sente&&target.getName().equals("king")){
				eval-=1000;
			}else{
				eval-=3;
			}
		}
		return eval;
	}
	
	@Override
	public final String toString() {
        return "AI Chance";
    }
}
