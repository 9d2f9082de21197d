package ma.casanet.pjmaroc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * The tests' part of the host: brings up the directory stand-in (stubs/DirectoryService.java) on
 * the port that the proxy settings name, and runs the main looper while the app's background
 * tasks work.
 */
final class Host {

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
		for (int i = 0; i < 300 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
