/*
 * Runs DownloadSuggestions against the local directory service with a URL prefix and the query
 * "ra", and checks that the response body comes back split into lines, in order. The 10-second
 * timeout on get makes a task that never ends fail the test instead of hanging it.
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertArrayEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadSuggestionsTest {

	@Test
	public void returnsTheResponseLines() throws Exception {
		Host.startDirectory();
		String[] lines = new DownloadSuggestions()
				.execute("http://www.directory.example/suggestionou.jsp?q=", "ra").get(10, TimeUnit.SECONDS);
		assertArrayEquals(new String[] { "Rabat", "Marrakech" }, lines);
	}
}
