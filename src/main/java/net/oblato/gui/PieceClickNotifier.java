/*
 * Delivers one piece name to a snapshot of PieceClickListener's listeners, giving each a fresh
 * PieceEvent so a listener that edits the event's piece field cannot change what later listeners
 * see, then repaints the board view and the side panel.
 */
package net.oblato.gui;

import java.util.Iterator;
import java.util.Vector;

import net.oblato.prefs.GameController;

final class PieceClickNotifier
        implements Runnable {

    private PieceClickListener source;
    private final String piece;

    PieceClickNotifier(PieceClickListener source,
                                   String piece) {
        super();
        this.source = source;
        this.piece = piece;
    }

    public final void run() {
        // A copy is walked, so a listener added or removed meanwhile cannot break the loop.
        for (Iterator itr = ((Vector) PieceClickListener.
                listeners.clone()).iterator(); itr.hasNext(); ) {
            PieceEvent event = new PieceEvent(source);
            event.piece = piece;
            ((PieceListener) itr.next()).
                    onPieceEvent(event);
        }
        GameController.getBoardView().repaint();
        GameController.getSidePanel().repaint();
    }
}
