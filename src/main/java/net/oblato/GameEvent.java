package net.oblato;

import java.util.EventObject;

/**
 * An event whose source is an activation key task.
 */
public final class GameEvent extends EventObject {

	/**
	 * @param source the task the event comes from.
	 * @see EventObject
	 */
	public GameEvent(final ActivationKeyTask source) {
		// EventObject throws IllegalArgumentException on a null source.
		super(source);
	}
}
