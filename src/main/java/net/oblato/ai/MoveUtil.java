/*
 * Turns move strings into checked Play objects: parseMove strips marks, reads coordinates from one
 * of three layouts, and findPiece supplies the moving piece from the board or from the mover's
 * hand, with side and target checks after. isPieceAt tests a piece symbol on a named square, and
 * createRandom hands out an opening book.
 */
package net.oblato.ai;

import java.util.Vector;
import java.util.regex.Pattern;

import net.oblato.book.OpeningBook;
import net.oblato.notation.BoardDecoder;
import net.oblato.options.Board;
import net.oblato.options.ItemList;
import net.oblato.piece.Piece;
import net.oblato.players.Play;

public final class MoveUtil
{

    /**
     * A square string is symbol, file digit, rank letter: "K1i" checks column 9 - 1 = 8 at
     * rankIndex("i"). The match ignores case and does not look at which side owns the piece; any
     * exception, such as a null piece or a short string, gives false.
     */
    public static boolean isPieceAt(Board board, String square)
    {
        boolean flag = false;
        try
        {
            String s = square.substring(0, 1);
            flag = board.getPiece(9 - Integer.parseInt(square.substring(1, 2)), BoardDecoder.rankIndex(square.substring(2, 3))).getSymbol().equalsIgnoreCase(s);
        }
        catch(Exception exception) { }
        return flag;
    }

    public static Play parseMove(String move, Board board, ItemList senteHand, ItemList goteHand, boolean sente)
    {
        String original = move;
        Play play = new Play();
        // "=" is stripped before "+", so "P2b-2a+=" still sets promote.
        if(move.endsWith("="))
            move = move.substring(0, move.length() - 1);
        if(move.endsWith("+"))
        {
            move = move.substring(0, move.length() - 1);
            play.promote = true;
        }
        if(move.startsWith("+"))
            move = move.substring(1, move.length());
        // With hyphens removed, "S3i-3h" becomes "S3i3h": xFrom = 9 - 3 = 6 and xTo = 6, both
        // ranks through rankIndex.
        String parts[] = move.split("-");
        move = "";
        for(int i = 0; i < parts.length; i++)
            move = move + parts[i];

        if(Pattern.matches("[KRBGSNLP][123456789][abcdefghi][123456789][abcdefghi]", move))
        {
            play.xFrom = 9 - Integer.parseInt(move.substring(1, 2));
            play.yFrom = BoardDecoder.rankIndex(move.substring(2, 3));
            play.xTo = 9 - Integer.parseInt(move.substring(3, 4));
            play.yTo = BoardDecoder.rankIndex(move.substring(4));
        } else
        if(Pattern.matches("[KRBGSNLP]\\*[123456789][abcdefghi]", move))
        {
            play.xTo = 9 - Integer.parseInt(move.substring(1, 2));
            play.yTo = BoardDecoder.rankIndex(move.substring(2, 3));
            play.isDrop = true;
        } else
        if(Pattern.matches("[KRBGSNLP][123456789][abcdefghi]x[123456789][abcdefghi]", move))
        {
            play.xFrom = 9 - Integer.parseInt(move.substring(1, 2));
            play.yFrom = BoardDecoder.rankIndex(move.substring(2, 3));
            play.xTo = 9 - Integer.parseInt(move.substring(4, 5));
            play.yTo = BoardDecoder.rankIndex(move.substring(5));
        }
        // findPiece gets the unstripped string and drops a leading "+" itself.
        play.piece = findPiece(original, play, board, senteHand, goteHand, sente);
        if(play.piece == null)
            return null;
        if(play.piece.sente != sente)
            return null;
        // A drop onto any occupied square fails, as does a move onto the mover's own piece.
        if(play.isDrop && board.hasPiece(play.xTo, play.yTo))
            return null;
        if(board.hasPiece(play.xTo, play.yTo) && board.getPiece(play.xTo, play.yTo).sente == sente)
            return null;
        else
            return play;
    }

    /**
     * A drop takes the first piece in the mover's hand whose symbol matches, ignoring case; a
     * board move takes the piece on the from-square only if its symbol matches, and otherwise
     * gives null.
     */
    private static Piece findPiece(String move, Play play, Board board, ItemList senteHand, ItemList goteHand, boolean sente)
    {
        Piece piece = null;
        if(move.startsWith("+"))
            move = move.substring(1, move.length());
        String s = move.substring(0, 1);
        if(play.isDrop)
        {
            Vector<Piece> vector = sente ? senteHand.items : goteHand.items;
            for(int i = 0; i < vector.size(); i++)
                if(vector.get(i).getSymbol().equalsIgnoreCase(s))
                    return vector.get(i);

        } else
        {
            Piece piece1;
            if((piece1 = board.getPiece(play.xFrom, play.yFrom)) != null)
                if(piece1.getSymbol().equalsIgnoreCase(s))
                    piece = piece1;
                else
                    piece = null;
        }
        return piece;
    }

    /**
     * With one entry, (int)(Math.random() * 1) is always 0, so a new OpeningBook comes back.
     */
    public static OpeningBook createRandom()
    {
        Vector<OpeningBook> vector = new Vector<OpeningBook>();
        vector.add(new OpeningBook());
        return vector.get((int) (Math.random() * vector.size()));
    }

    public MoveUtil()
    {
    }
}
