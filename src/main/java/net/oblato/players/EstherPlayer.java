package net.oblato.players;

import java.util.Vector;

import net.oblato.prefs.GameController;

/**
 * Computer player that uses the opening book early on, takes the
 * opponent's king when it can and otherwise searches two plies deep.
 */
public final class EstherPlayer extends AiPlayer {
    /**
     * Once set, the book is skipped until reset() clears the flag.
     */
    private boolean bookExhausted=false;
    private net.oblato.book.OpeningBook openingBook=null;
    
    //constructor
    public EstherPlayer(){
        super();
    }
    
    /* (non-Javadoc)
     * @see net.oblato.players.AiPlayer#reset()
     */
    @Override
    public final void reset(){
        super.reset();
        bookExhausted = false;
        openingBook = null;
    }
    
    @Override
    public final String getNotation(){
        // The return value is ignored; only the parent call's effects are needed, and this method
        // returns the inherited notation field.
        super.getNotation();
        
        Play simple = null;
        
        // There are some prestored positions we can play before tapping the engine
        if(GameController.game.getMoveNumber()<2){
            
            // Create the book
            openingBook = net.oblato.ai.MoveUtil.createRandom();
            if(openingBook==null)bookExhausted=true;
        }
            
        if(openingBook==null)bookExhausted=true;
        // The book is used only while it still has a reply. The first miss drops it for the rest
        // of the game.
        if(!bookExhausted){
            simple = openingBook.nextMove(GameController.getBoard(),
                    GameController.getBlackHistory(), GameController.getWhiteHistory(),
                    facesUp);
            if(simple!=null){
                applyPlay(simple);
                return notation;
            }else{
                openingBook=null;
                bookExhausted=true;
            }
        }
        
        // Find the pieces that can move
        Vector pieces;
        // facesUp chooses which piece list counts as this player's side; the same flag is passed
        // as blackTurn to the book and to the search.
        if(facesUp){
            pieces = MoveGenerator.listSentePieces(GameController.getBoard());
        }else{
            pieces = MoveGenerator.listGotePieces(GameController.getBoard());
        }
        
        // Find a move to the king
        Vector potentialMoves = MoveGenerator.generateMoves(
                pieces,GameController.getBoard());
        // A move that lands on the opponent's king is played at once, with no search.
        for(int i=0; i<potentialMoves.size(); i++){
            simple = (Play)potentialMoves.get(i);
            if(GameController.getBoard().isKing(simple.xTo, simple.yTo)){
                applyPlay(simple);
                return notation;
            }
        }
        
        // Just move!!!
        applyPlay(MinmaxBridge.chooseMove(2, GameController.getBoard(),
                GameController.getBlackHistory(), GameController.getWhiteHistory(),
                openingBook, facesUp));
        return notation;
    }
    
    private void applyPlay(Play simple){
        if(simple.isDrop){
            dropPiece(simple.piece,simple.xTo,simple.yTo);
        }else{
            movePiece(simple.piece,simple.xFrom,simple.yFrom,
                    simple.xTo,simple.yTo,true);
        }
    }
    
    @Override
    public final String toString() {
        return "AI Esther";
    }
}
