/*
 * Scripts the first moves for one side and scores how far that side's setup has been reached.
 * nextMove first returns any generated move that lands on an occupied square, then steps through
 * the side's fixed move list; after two such landing moves it returns null for good. evaluate adds
 * 3000 per target square held. The sente flag set by nextMove also picks evaluate's square set, so
 * evaluate scores the side of the latest nextMove call, sente before any call.
 */
package net.oblato.book;

import java.util.Vector;

import net.oblato.ai.MoveUtil;

import net.oblato.options.Board;
import net.oblato.options.ItemList;
import net.oblato.players.MoveGenerator;
import net.oblato.players.Play;

public final class OpeningBook
{

    public OpeningBook()
    {
        moveIndex = 0;
        turnCount = 0;
        sente = true;
        needsFallback = false;
        senteOpening = (new String[] {
            "P1g-1f", "R2h-6h", "S3i-3h", "K5i-4h", "K4h-3i", "K3i-2h", "L1i-1h", "K2h-1i", "G6i-5h"
        });
        goteOpening = (new String[] {
            "P9c-9d", "R8b-4b", "S7a-7b", "K5a-6b", "K6b-7a", "K7a-8b", "L9a-9b", "K8b-9a", "G4a-5b"
        });
        captures = 0;
    }

    /**
     * Twelve squares per side: sente adds 3000 per hit up to 36000, gote subtracts down to -36000.
     * A king on 1i plus a pawn on 1f gives 6000.
     */
    public final long evaluate(Board board)
    {
        long l = 0L;
        if(sente)
        {
            if(MoveUtil.isPieceAt(board, "K1i"))
                l = 3000L;
            if(MoveUtil.isPieceAt(board, "N2i"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "G4i"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "L1h"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "S3h"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "G5h"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "G7h"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "P2g"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "P3g"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "P4g"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "P5g"))
                l += 3000L;
            if(MoveUtil.isPieceAt(board, "P1f"))
                l += 3000L;
        } else
        {
            if(MoveUtil.isPieceAt(board, "K9a"))
                l = -3000L;
            if(MoveUtil.isPieceAt(board, "N8a"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "G6a"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "L9b"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "S7b"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "G5b"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "G3b"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "P8c"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "P7c"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "P6c"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "P5c"))
                l -= 3000L;
            if(MoveUtil.isPieceAt(board, "P9d"))
                l -= 3000L;
        }
        return l;
    }

    public final Play nextMove(Board board, ItemList senteHand, ItemList goteHand, boolean sente)
    {
        this.sente = sente;
        // After two landing moves have been returned, every later call gives null, scripted moves
        // included.
        if(captures > 1)
            return null;
        // Sente draws candidates from the sente-piece list and gote from the gote-piece list.
        Vector<Play> vector = MoveGenerator.generateMoves(sente ? MoveGenerator.listSentePieces(board) : MoveGenerator.listGotePieces(board), board);
        Play play = null;
        // take the first generated move that lands on an occupied square
        for(int i = 0; i < vector.size(); i++)
        {
            Play play1 = vector.get(i);
            if(board.getPiece(play1.xTo, play1.yTo) == null)
                continue;
            play = play1;
            break;
        }

        if(play != null)
        {
            captures++;
            return play;
        }
        // One moveIndex serves whichever list the sente argument picks; past the list's end the
        // result is null.
        String[] s = sente ? senteOpening : goteOpening;
        if(s.length <= moveIndex)
            return play;
        // The empty-square check on (1, 2) for sente or (7, 6) for gote runs until it first
        // succeeds; then a gold move is returned once without using up a script entry, and the
        // check is never repeated.
        if(!needsFallback)
        {
            boolean flag = false;
            if(sente)
            {
                if(board.getPiece(1, 2) == null)
                    flag = true;
            } else
            if(board.getPiece(7, 6) == null)
                flag = true;
            needsFallback = flag;
            if(needsFallback)
                return MoveUtil.parseMove(sente ? "G6i-7h" : "G4a-3b", board, senteHand, goteHand, sente);
        }
        // A null from parseMove still advances moveIndex, so the next call tries the following
        // entry.
        play = MoveUtil.parseMove(s[moveIndex], board, senteHand, goteHand, sente);
        moveIndex++;
        turnCount++;
        return play;
    }

    /**
     * Position in the current side's move list.
     */
    private int moveIndex;
    private int turnCount;
    private boolean sente;
    /**
     * Set once the gold move has been played and never cleared.
     */
    private boolean needsFallback;
    private String senteOpening[] = {
        "P1g-1f", "R2h-6h", "S3i-3h", "K5i-4h", "K4h-3i", "K3i-2h", "L1i-1h", "K2h-1i", "G6i-5h"
    };
    private String goteOpening[] = {
        "P9c-9d", "R8b-4b", "S7a-7b", "K5a-6b", "K6b-7a", "K7a-8b", "L9a-9b", "K8b-9a", "G4a-5b"
    };
    /**
     * Count of landing moves returned; above 1 it ends the book.
     */
    private int captures;
}
