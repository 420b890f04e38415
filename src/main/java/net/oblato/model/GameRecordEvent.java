package net.oblato.model;

import java.util.EventObject;

/** Game Record Event to notify game record listeners that the game record has changed. */
public final class GameRecordEvent extends EventObject {

    private GameRecord gameRecord;

    /** Constructor. */
    public GameRecordEvent(Object source) {
        // The record is not set here; it stays null until setRecord is called.
        super(source);
    }

    /** Setter. */
    public final void setRecord(GameRecord gr) {
        this.gameRecord = gr;
    }

    /** Getter. */
    public final GameRecord getRecord() {
        return this.gameRecord;
    }

}
