package net.oblato.start;

import static net.oblato.Windows.click;
import static net.oblato.Windows.onEdt;
import static net.oblato.Windows.waitForWindow;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;


import net.oblato.SamuraiChess;
import net.oblato.gui.MainFrame;

/**
 * The program as `java -jar` starts it in a working folder of its own: sn.txt is read and written
 * relative to the working folder, and the program ends itself through System.exit, so the tests
 * run it in a child JVM started in a temporary folder with this JVM's class path.
 */
final class ProgramInFolder {

	/** Code that may throw, run by the child once the main window is up. */
	interface Step {
		void run() throws Exception;
	}

	static final class Result {
		final int exitCode;
		final String output;

		Result(int exitCode, String output) {
			this.exitCode = exitCode;
			this.output = output;
		}
	}

	private ProgramInFolder() {
	}

	/** Runs mainClass's main with args in a child JVM working in dir; the output goes to log. */
	static Result run(File dir, File log, Class<?> mainClass, String... args) throws Exception {
		// The child uses this JVM's java binary and class path, so it finds the same program and
		// test classes.
		List<String> command = new ArrayList<>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), mainClass.getName()));
		command.addAll(Arrays.asList(args));
		// Errors go into the same log, so a failing child's stack trace shows up in the assertion
		// message.
		Process child = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(log).start();
		if (!child.waitFor(120, TimeUnit.SECONDS)) {
			// The child is ended before fail throws, so it does not outlive the test.
			child.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
			fail("the program did not end within 120 s:\n" + new String(Files.readAllBytes(log.toPath())));
		}
		return new Result(child.exitValue(), new String(Files.readAllBytes(log.toPath())));
	}

	/**
	 * Child side: runs SamuraiChess.main on this thread, as the launcher does. Another thread
	 * waits for the start-up dialog, hands it to atDialog, answers Later, waits for main to return
	 * and the main window to show, then runs afterStart. A failure ends the JVM with code 1.
	 */
	static void start(java.util.function.Consumer<Window> atDialog, Step afterStart) {
		// Kept so the checker can join it after answering the dialog.
		final Thread main = Thread.currentThread();
		Thread checker = new Thread(() -> {
			try {
				Window dialog = waitForWindow("Feature Requires Serial Number");
				atDialog.accept(dialog);
				click(dialog, "Later");
				main.join(20000);
				assertTrue("main returns once Later is chosen", !main.isAlive());
				// Polls on the EDT up to 200 × 100 ms, about 20 s.
				for (int i = 0; i < 200 && !onEdt(() -> MainFrame.instance != null && MainFrame.instance.isShowing()); i++) {
					Thread.sleep(100);
				}
				assertTrue("main window showing", onEdt(() -> MainFrame.instance.isShowing()));
				afterStart.run();
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(1);
			}
		});
		// Started before main, since the dialog is answered on the checker thread.
		checker.start();
		SamuraiChess.main(new String[0]);
	}
}
