/*
 * Carries the hand piece name a click resolved to; empty when nothing matched.
 */
package net.oblato.gui;

import java.util.EventObject;

public final class PieceEvent extends EventObject {

    public String piece;   // The piece name

    public PieceEvent(Object source) {
        super(source);
    }
}
