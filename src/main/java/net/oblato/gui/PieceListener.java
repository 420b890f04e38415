/*
 * Callback for hand clicks; PieceClickNotifier calls it on a background thread.
 */
package net.oblato.gui;

import java.util.EventListener;

public interface PieceListener extends EventListener {
    abstract void onPieceEvent(PieceEvent event);
}
