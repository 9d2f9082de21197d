/*
 * Opens RequestResult with intents built by Host.search and checks row display, paging and failure
 * handling. Rows are numbered from 1, and long names and activities are cut with "...". Scrolling
 * to the loading row at the end fetches further pages with startFiles 11, 21 and so on, until a
 * short page stops it and isShouldSendRequest turns false. A failed page opens a dialog whose OK
 * finishes the activity.
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestResultTest {

	@Before
	public void setUp() throws Exception {
		Host.startDirectory();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Selects the last row, then advances the looper 100 ms so the list lays out and the scroll
	 * listener runs.
	 */
	private static void scrollToEnd(ListView view) {
		view.setSelection(view.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void rowsAreCutAndPagesAppendUntilAShortOne() throws Exception {
		RequestResult list = Robolectric.buildActivity(RequestResult.class, Host.search("Restaurant", "Casablanca"))
				.setup().get();
		ListView view = list.getListView();
		View first = view.getChildAt(0);
		assertEquals("1", text(first, R.id.counttexttoincrement));
		// The name is cut to 18 characters plus "...": "Restaurant Dar Zit" is 18 characters long.
		assertEquals("Restaurant Dar Zit...", text(first, R.id.rs));
		assertEquals("Cuisine marocaine et internationale, terrasse avec vue sur l'oc\u00e9an, salle climatis\u00e9e pour les group...",
				text(first, R.id.activites));
		assertEquals("10, Boulevard de la Corniche", text(first, R.id.adresse));
		assertEquals("2", text(view.getChildAt(1), R.id.counttexttoincrement));

		long logStart = Host.LOG.length();
		// The page is held back until the loading row has been tapped.
		CountDownLatch held = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				held.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
		scrollToEnd(view);
		assertEquals(View.VISIBLE, view.getChildAt(view.getChildCount() - 1).getVisibility());
		shadowOf(view).performItemClick(10);
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		held.countDown();
		// Each wait step scrolls to the end again, so every appended page can trigger the next
		// until 24 rows are in: 10 + 10 + 4.
		Host.await(() -> {
			scrollToEnd(view);
			return list.getListAdapter().getCount() == 24;
		});
		// A last scroll and settle show that no page follows the short one: the log has 11 and 21
		// but no 31.
		scrollToEnd(view);
		Host.settle();
		assertEquals(24, list.getListAdapter().getCount());
		assertFalse(list.isShouldSendRequest());
		String log = Host.logSince(logStart);
		assertTrue(log.contains("ou=Casablanca startFiles=11 "));
		assertTrue(log.contains("ou=Casablanca startFiles=21 "));
		assertFalse(log.contains("startFiles=31 "));
	}

	@Test
	public void aRecycledRowShowsNoActivityOfTheRowBefore() throws Exception {
		RequestResult list = Robolectric.buildActivity(RequestResult.class, Host.search("Garage", "")).setup().get();
		// Calls getView directly, then passes the first row back as convertView for position 1.
		// The recycled row must show an empty activities text when the listing has none.
		View row = list.getListAdapter().getView(0, null, list.getListView());
		assertEquals("M\u00e9canique g\u00e9n\u00e9rale et carrosserie", text(row, R.id.activites));
		list.getListAdapter().getView(1, row, list.getListView());
		assertEquals("Garage du Port", text(row, R.id.rs));
		assertEquals("", text(row, R.id.activites));
	}

	@Test
	public void failedPageShowsADialogWhoseOkClosesTheList() throws Exception {
		// Replacing "originalrequest" with a bare search_requests element makes the next page
		// fail. The progress dialog is kept so the failure dialog can be told apart from it.
		Intent intent = Host.search("Restaurant", "").putExtra("originalrequest", "<search_requests/>");
		RequestResult list = Robolectric.buildActivity(RequestResult.class, intent).setup().get();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		scrollToEnd(list.getListView());
		Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Impossible de R\u00e9ccup\u00e9rer plus de r\u00e9sultats...", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper runs what the OK click posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}
}
