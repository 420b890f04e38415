/*
 * Holds one recorded move: its notation text, an optional comment, a number and label, and the
 * board bytes that GameRecord.addMove reads from the last move as the starting board for decoding
 * the next one. A notation containing ".." marks the move abbreviated, which replaces the text
 * with "..." and makes setComment ignore new comments, though appendComment still adds to them.
 */
package net.oblato.model;

/** Class to represent a move. */
public final class Move implements Cloneable {

    private int number;

    private String label;

    private boolean abbreviated = false;

    private String notation = " ";
    
    private String comment = "";
    
    private byte[] data;
    
    /** Getter. */
    public final byte[] getData() {
    	return data;
    }
    
    /** Setter. */
    public final void setData(byte[] _data) {
    	data = _data;
    }
    
    /** Constructor. Initializes notation member of this object to the given notation. */
    public Move(String notation) {
        super();
        // contains matches ".." anywhere in the text, so a notation such as "P..x" is also
        // abbreviated and its original text is dropped.
        if (notation.contains("..")) {
            this.abbreviated = true;
            this.notation = "...";
        } else {
            this.notation = notation;
        }
    }

    /** Getter. */
    public final int getNumber() {
        return number;
    }

    /** Setter. */
    public final void setNumber(int v) {
        number = v;
    }

    /** Getter. */
    public final String getLabel() {
        return label;
    }

    /** Setter. */
    public final void setLabel(String s) {
        label = s;
    }

    /** Returns true if this Move's notation contained "..". */
    public final boolean isAbbreviated() {
        return abbreviated;
    }

    /** Getter. */
    public final String getComment() {
        return comment;
    }
    
    /** Appends text to the comment. */
    public final void appendComment(String s) {
    	// A space is inserted only when there is already text; appending "b" to "a" gives "a b",
    	// and appending to "" gives just "b".
    	if(this.comment.length() != 0) {
    		this.comment = this.comment + " " + s;
    	} else {
    		this.comment = s;
    	}
    }

    /** Getter. */
    public final String getNotation() {
        return notation;
    }

    /** Setter ... */
    public final void setComment(String v) {
        if (!abbreviated) {
            this.comment = v;
        }
    }

    public final Object clone() {
        Move m = null;
        try {
            // super.clone copies fields shallowly, so the copy shares the same data array with
            // this move.
            m = (Move) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return m;
    }

    public final String toString() {
        return notation;
    }

}
