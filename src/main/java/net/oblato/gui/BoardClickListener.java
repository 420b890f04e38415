package net.oblato.gui;

import java.util.EventListener;

/**
 * Listener on board's mouse click event.
 * 
 * This class provides a listener on board's mouse click event.
 * 
 */
public interface BoardClickListener extends EventListener {
	/**
	 * @param boardEvent BoardClickEvent.
	 */
	void boardClicked(BoardClickEvent boardEvent);
}
