package net.oblato.prefs;

import java.util.ArrayList;

import net.oblato.model.GameRecordEvent;
import net.oblato.model.GameRecordListener;

/**
 * Informs listeners about a record event. Meant to be run in its
 * own thread.
 *
 */
final class ListenerNotifier implements Runnable {
	
	/**
	 * The event passed to each listener.
	 */
	private final GameRecordEvent event;
	
	/**
	 * Constructs the notifier for an event.
	 * @param attached the event to pass to the listeners.
	 */
	ListenerNotifier(final GameRecordEvent attached) {
		this.event = attached;
	}

	/**
	 * Passes the event to each registered listener.
	 */
	@Override public final void run() {
		// The shared list is iterated without a lock, so a listener added while this runs may
		// cause a ConcurrentModificationException.
		for (GameRecordListener l : (ArrayList<GameRecordListener>) GameController.listeners) {
			// Called on this notifier's thread, so listeners that touch Swing must switch to the
			// event thread themselves.
			l.recordChanged(event);
		}
	}
}
