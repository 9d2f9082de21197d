/*
 * Feeds EndlessScrollListener scroll positions by hand and counts its page requests in the
 * directory log. A scroll that brings the visible rows close to the total rewrites startFiles in
 * the listener's request and posts that page once. Scrolling again at the same spot posts nothing.
 * Fetched rows are appended to the list's adapter, and a page that cannot be fetched adds none.
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.io.UncheckedIOException;

import ma.casanet.parseoperations.Data;
import ma.casanet.parseoperations.DataList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

	private long logStart;

	/**
	 * Counts the log lines for one startFiles value since logStart. Split with limit -1 keeps a
	 * trailing empty piece, so the piece count minus 1 equals the number of matches even when one
	 * ends the log. The request fills only qui_quoi, so the log shows ou=null.
	 */
	private int posts(String startFiles) {
		try {
			return Host.logSince(logStart).split("qui=Restaurant ou=null startFiles=" + startFiles + " ", -1).length - 1;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void nearTheEndPostsTheNextPageOnce() throws Exception {
		Host.startDirectory();
		// The log's current length marks where this test starts, so requests from earlier tests
		// are not counted.
		logStart = Host.LOG.length();
		String request = PJMarocActivity.kMenaraSearchXMLRequestQUIQUOI.replaceAll("\"qui_quoi\",\"%@\"",
				"\"qui_quoi\",\"Restaurant\"");
		EndlessScrollListener listener = new EndlessScrollListener(request);
		ListView view = new ListView(RuntimeEnvironment.getApplication());
		// a list like the results list: its rows, and a loading row below them
		view.addFooterView(new View(RuntimeEnvironment.getApplication()));
		ArrayAdapter<Data> rows = new ArrayAdapter<Data>(RuntimeEnvironment.getApplication(), 0, new DataList());
		view.setAdapter(rows);

		// Arguments are first visible, visible count, total. 0+8 of 20 is far from the end and
		// leaves the request as is, while 7+8=15 of 20 asks for startFiles 11.
		listener.onScroll(view, 0, 8, 20);
		assertEquals(request, listener.getRequest());
		listener.onScroll(view, 7, 8, 20);
		assertTrue(listener.getRequest().contains("<option name=\"startFiles\">11</option>"));
		Host.await(() -> posts("11") == 1);
		// The same position again must not post page 11 a second time: the count stays 1 once
		// queued tasks have settled.
		listener.onScroll(view, 7, 8, 20);
		Host.settle();
		assertEquals(1, posts("11"));
		// The first fetched page adds 10 rows.
		assertEquals(10, rows.getCount());
		assertEquals("Restaurant Pizzeria Bella", rows.getItem(0).getRs().toString());

		// 17+8=25 of 30 moves on to startFiles 21, so pages step by 10.
		listener.onScroll(view, 17, 8, 30);
		assertTrue(listener.getRequest().contains("<option name=\"startFiles\">21</option>"));
		Host.await(() -> posts("21") == 1);
		Host.settle();

		// a page that can't be had adds nothing, and ends the background task without a crash
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Host.unreachable(() -> {
			listener.onScroll(view, 27, 8, 40);
			Host.settle();
		});
		assertEquals(17, rows.getCount());
	}
}
