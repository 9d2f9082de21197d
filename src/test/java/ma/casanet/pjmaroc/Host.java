package ma.casanet.pjmaroc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The tests' part of the host: brings up the directory stand-in (stubs/DirectoryService.java) on
 * the port that the proxy settings name and reads its log, runs the main looper while the app's
 * background tasks work, and searches from the search screen.
 */
final class Host {

	/**
	 * http.proxyPort must be set; without it, loading this class fails.
	 */
	static final int PORT = Integer.getInteger("http.proxyPort");
	static final File LOG = new File("target/directory.log");

	static void startDirectory() throws Exception {
		if (answers()) {
			return;
		}
		Process directory = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/DirectoryService.java", String.valueOf(PORT)).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
		Runtime.getRuntime().addShutdownHook(new Thread(directory::destroy));
		// Waits at most 300 × 100 ms = 30 s for the port to accept.
		for (int i = 0; i < 300 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	/** What the stand-in has logged since the log had the given length. */
	static String logSince(long start) throws IOException {
		byte[] log = Files.readAllBytes(LOG.toPath());
		// start is a byte offset, taken from LOG.length() before the step.
		return new String(log, (int) start, log.length - (int) start, StandardCharsets.UTF_8);
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Up to 200 rounds of 50 ms sleep plus 50 ms of looper time. Background results posted to the
	 * main thread run in between, and the final assert fails if the condition never holds.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits until the app's background tasks queued so far have ended, and runs what they posted. */
	static void settle() throws InterruptedException {
		AtomicBoolean ended = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks in order, so this marker runs only after every task queued
		// before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> ended.set(true));
		await(ended::get);
		// Runs what the ended tasks posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	interface Step {
		void run() throws Exception;
	}

	/** Takes the step with the directory out of reach: the proxy points at a closed port. */
	static void unreachable(Step step) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on port 1, so every request through the proxy fails.
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Searches from the search screen, as a user does, and gives the intent that it starts. */
	static Intent search(String quiquoi, String ou) throws Exception {
		PJMarocActivity screen = Robolectric.buildActivity(PJMarocActivity.class).setup().get();
		screen.getQuiquoitext().setText(quiquoi);
		screen.getOutext().setText(ou);
		screen.findViewById(R.id.trouverButton).performClick();
		return nextStarted(screen);
	}

	/** Waits until the activity has started another, and gives that one's intent. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// Peeking leaves the intent queued until the wait is over.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
