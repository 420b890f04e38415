package net.oblato.model;

import java.util.EventListener;

/**
 * Listen for game record events.
 */
public interface GameRecordListener extends EventListener {

    /** Called when the game record changes. */
    void recordChanged(GameRecordEvent e);

}
