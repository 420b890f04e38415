package net.oblato.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import net.oblato.notation.MoveDecoder;

/** Object which represents relevant data for the standard chess game record. */
public final class GameRecord implements Cloneable {

    private String date = "";

    private String sente = "";

    private String gote = "";

    private String senteRank = "";

    private String goteRank = "";

    private String result = "";

    private String event = "";

    private String round = "";

    private String site = "";

    private String handicap = "Even";

    private String joseki = "";

    private String comment = "";

    private HashMap tags = new HashMap();

    private ArrayList moves = new ArrayList();

    /** Constructor with default values for instance data members. */
    public GameRecord() {
        this("player1", "player2");
    }

    /** Simple constructor. */
    private GameRecord(String _sente, String _gote) {
        this(_sente, _gote, HandicapType.EVEN.toString());
    }

    /** More complex constructor. */
    public GameRecord(String _sente, String _gote, String handicapName) {
        super();
        this.sente = _sente;
        this.gote = _gote;
        Date today = new Date(System.currentTimeMillis());
        // The date defaults to today in yyyy/MM/dd form.
        this.date = new SimpleDateFormat("yyyy/MM/dd").format(today);
        this.handicap = handicapName;
    }

    /** To PGN string. */
    public final String toString() {
        final String SEPARATOR = " ";
        String s = "";
        // Build tag pairs
        s = "\n\n[Date \"" + this.date + "\"]\n";
        s += ("[Sente \"" + this.sente + "\"]\n");
        s += ("[Gote \"" + this.gote + "\"]\n");
        s += ("[SenteRank \"" + this.senteRank + "\"]\n");
        s += ("[GoteRank \"" + this.goteRank + "\"]\n");
        s += ("[Result \"" + this.result + "\"]\n");
        s += ("[Event \"" + this.event + "\"]\n");
        s += ("[Round \"" + this.round + "\"]\n");
        s += ("[Site \"" + this.site + "\"]\n");
        s += ("[Handicap \"" + this.handicap + "\"]\n");
        s += ("[Joseki \"" + this.joseki + "\"]\n");
        // Iterate over custom Tag Pairs
        Set keys = tags.keySet();
        Iterator iter = null;
        for (iter = keys.iterator(); iter.hasNext();) {
            Object key = iter.next();
            Object val = tags.get(key);
            s += ("[" + key + " \"" + val + "\"]" + "\n");
        }
        if (this.comment.trim().length() > 0) {
            s += "{" + this.comment + "}\n";
        }
        // Iterate over moves
        for (int i = 0; i < moves.size(); i++) {
            // Moves are numbered from 1 in sequence, not per pair.
            s += ((i + 1) + "." + ((Move) moves.get(i)).getNotation() + SEPARATOR);
            String comment = ((Move) moves.get(i)).getComment();
            if (comment != null && comment.trim().length() > 0) {
                s += (" {" + comment.trim() + "} ");
            }
            // Breaks the line after every 8 moves and puts two spaces after each pair. For
            // example, this happens after moves 2, 4 and 6, with a newline after move 8.
            if ((i + 1) % 8 == 0) {
                s += ("\n");
            } else if ((i + 1) % 2 == 0) {
                s += ("  ");
            }
        }
        // End with blank lines
        s += "\n\n";
        return s;
    }

    /** Getter for enumerating the number of moves. */
    public final int getMoveCount() {
        return moves.size();
    }

    /** Getter to return a move in this game record. */
    public final Move getMove(int i) {
        return (Move) moves.get(i);
    }

    /** Remove all moves. */
    public final void clearMoves() {
        moves.clear();
    }

    /** Truncate the list of moves to give a list of moves which is newLength long. */
    public final void truncateMoves(int newLength) {
        // An out-of-range length leaves the list unchanged, including 0. Use clearMoves to empty
        // it.
        if (newLength <= 0 || newLength > moves.size()) {
            return;
        }
        while (moves.size() > newLength) {
            moves.remove(moves.size() - 1);
        }
    }

    /** Getter. */
    public final ArrayList getMoves() {
        // Returns the live list, so callers that add to it skip move decoding.
        return moves;
    }

    /** Getter. */
    public final Move getLastMove() {
        if (moves.size() <= 0) {
            return null;
        }
        return (Move) moves.get(moves.size() - 1);
    }

    /** Adds a move to this game record. */
    public final void addMove(Move move) {
    	// Decode the move against the board before it
    	byte[] input = null;
    	if(this.moves.size() <= 0) {
    		// This means it's the first move; use the initial board
    		input = HandicapType.fromName(this.handicap).getInitialBoard();
    	} else if((this.moves.size() == 1) && (((Move)this.moves.get(0)).toString().startsWith(".."))) {
    		// This means it's the first in-progress move
    		input = HandicapType.fromName(this.handicap).getInitialBoard();
    	} else {
    		// This means it's not the first move
    		input = ((Move)this.moves.get(this.moves.size() - 1)).getData();
    	}
    	Move previousMove = null;
		if(this.moves.size() > 0) {
			previousMove = (Move)this.moves.get(this.moves.size() - 1);
		}
    	// Sente moves on even indices: 0, 2, 4 and so on.
    	boolean senteTurn = ((this.moves.size() % 2) == 0);
    	MoveDecoder md = new MoveDecoder();
    	md.decode(
    			HandicapType.fromName(this.handicap), 
    			input, 
    			previousMove, 
    			move, 
    			senteTurn);
        // The move is appended only after decoding, so the decoder sees the list without it.
        moves.add(move);
    }

    /** Add key/value tag pair to this game record. */
    public final void putTag(String key, String value) {
        tags.put(key, value);
    }

    /** Return list of tag names. */
    public final Set getTagNames() {
        return tags.keySet();
    }

    /** Return a tag value. */
    public final String getTag(String key) {
        return (String) tags.get(key);
    }

    /** Remove user-defined tag-pairs. */
    public final void clearTags() {
        this.tags.clear();
    }

    /** Getter. */
    public final String getDate() {
        return date;
    }

    /** Setter. */
    public final void setDate(String newDate) {
        this.date = newDate;
    }

    /** Getter. */
    public final String getSente() {
        return sente;
    }

    /** Setter. */
    public final void setSente(String newSente) {
        this.sente = newSente;
    }

    /** Getter. */
    public final String getGote() {
        return gote;
    }

    /** Setter. */
    public final void setGote(String newGote) {
        this.gote = newGote;
    }

    /** Getter. */
    public final String getSenteRank() {
        return senteRank;
    }

    /** Setter. */
    public final void setSenteRank(String newSenteRank) {
        this.senteRank = newSenteRank;
    }

    /** Getter. */
    public final String getGoteRank() {
        return goteRank;
    }

    /** Setter. */
    public final void setGoteRank(String newGoteRank) {
        this.goteRank = newGoteRank;
    }

    /** Getter. */
    public final String getResult() {
        return result;
    }

    /** Setter. */
    public final void setResult(String newResult) {
        this.result = newResult;
    }

    /** Getter. */
    public final String getEvent() {
        return event;
    }

    /** Setter... */
    public final void setEvent(String newEvent) {
        this.event = newEvent;
    }

    /** Getter. */
    public final String getRound() {
        return round;
    }

    /** Setter. */
    public final void setRound(String newRound) {
        this.round = newRound;
    }

    /** Getter. */
    public final String getSite() {
        return site;
    }

    /** Setter. */
    public final void setSite(String newSite) {
        this.site = newSite;
    }

    /** Getter. */
    public final String getHandicap() {
        return handicap;
    }

    /** Setter. */
    public final void setHandicap(String newHandicap) {
        this.handicap = newHandicap;
    }

    /** Getter. */
    public final String getJoseki() {
        return joseki;
    }

    /** Setter. */
    public final void setJoseki(String newJoseki) {
        this.joseki = newJoseki;
    }

    /** Getter. */
    public final String getComment() {
        return comment;
    }

    /** Setter. */
    public final void setComment(String v) {
        this.comment = v;
    }

    public final Object clone() {
        GameRecord gameRecord = null;
        try {
            gameRecord = (GameRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Moves are cloned one by one so that edits to the copy's list do not touch the original.
        // Tags stay shared with the original.
        gameRecord.moves = new ArrayList();
        for (Iterator iter = moves.iterator(); iter.hasNext();) {
            Move m = (Move) iter.next();
            gameRecord.moves.add(m.clone());
        }
        return gameRecord;
    }

}
