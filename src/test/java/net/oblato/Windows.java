package net.oblato;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Finding and driving the program's windows from the tests. */
public final class Windows {

	private Windows() {
	}

	/** The first component at or below root of that type that passes the test, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		// Depth first: the root itself is tested first, then the children in order.
		if (type.isInstance(root) && test.test((T) root)) {
			return (T) root;
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				T found = find(c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Predicate<Window> titled(String title) {
		// Only Dialog and Frame carry titles. Any other window gives null and never matches, while
		// a null title throws.
		return w -> title.equals(w instanceof Dialog ? ((Dialog) w).getTitle()
				: w instanceof Frame ? ((Frame) w).getTitle() : null);
	}

	/** The first showing window that passes the test, or null. */
	public static Window showing(Predicate<Window> test) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && test.test(w)) {
				return w;
			}
		}
		return null;
	}

	/**
	 * The showing window with this title, waited for up to 60 s. A window shows before its
	 * "shown" event is handled, and an option pane forgets an answer given before that, so the
	 * window is given a moment more.
	 */
	public static Window waitForWindow(String title) throws Exception {
		// 600 rounds of at least 100 ms make the 60 s.
		for (int i = 0; i < 600; i++) {
			Window found = onEdt(() -> showing(titled(title)));
			if (found != null) {
				Thread.sleep(300);
				// This empty round trip returns only after the events queued during the pause, the
				// "shown" one among them, have run.
				onEdt(() -> null);
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window \"" + title + "\" within 60 s");
	}

	/** Clicks the button with this text later on the event thread: it may open or end a modal dialog. */
	public static void click(Container window, String text) throws Exception {
		AbstractButton button = onEdt(() -> find(window, AbstractButton.class, b -> text.equals(b.getText())));
		if (button == null) {
			throw new AssertionError("no button \"" + text + "\"");
		}
		// Not invokeAndWait: a click that opens a modal dialog would block its caller until the
		// dialog closed.
		SwingUtilities.invokeLater(button::doClick);
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		// Callable declares only Exception, so anything that is not an Error is thrown back as an
		// Exception on the caller's thread.
		if (failure.get() instanceof Error) {
			throw (Error) failure.get();
		} else if (failure.get() != null) {
			throw (Exception) failure.get();
		}
		return result.get();
	}
}
