package net.oblato.gui;

import java.util.EventObject;

/**
 * Board Click Event.
 * 
 * This class provides a board click event.
 */
public final class BoardClickEvent extends EventObject {
	/**
	 * The clicked column of the board.
	 */
    public int column;
	/**
	 * The clicked row of the board.
	 */
	public int row;
    
    /**
     * Constructor.
     */
    public BoardClickEvent(final Object source) {
    	// Column and row are set by the creator after construction and stay 0 until then.
    	super(source);
    }

}
