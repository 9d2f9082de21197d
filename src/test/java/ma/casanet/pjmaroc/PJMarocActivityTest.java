/*
 * Exercises the search screen against the local directory service: professional and private
 * searches, the checks made before a search, the category shortcut buttons, suggestions while
 * typing, voice input and the clear buttons. setUp builds a fresh activity for each test. A search
 * shows a progress dialog and posts an XML request. It then starts RequestResult with the hits as
 * a parcelable DataList and the posted XML as "originalrequest", or NoResult when nothing matches.
 * The professional and private modes appear in the request as statut=1 and statut=2.
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;

import ma.casanet.parseoperations.DataList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PJMarocActivityTest {

	private PJMarocActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.startDirectory();
		activity = Robolectric.buildActivity(PJMarocActivity.class).setup().get();
	}

	/**
	 * The progress dialog must be showing right after the click and gone by the time the next
	 * activity has been started.
	 */
	private Intent search(int button) throws Exception {
		activity.findViewById(button).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Intent started = Host.nextStarted(activity);
		assertFalse(progress.isShowing());
		return started;
	}

	/**
	 * Checks that the target is RequestResult, then reads the hits under the
	 * "ma.casanet.pjmaroc.DataList" key.
	 */
	private static DataList hits(Intent intent) {
		assertEquals(RequestResult.class.getName(), intent.getComponent().getClassName());
		return intent.getExtras().getParcelable("ma.casanet.pjmaroc.DataList");
	}

	@Test
	public void professionalSearchOpensTheHitsOrNoResult() throws Exception {
		activity.getQuiquoitext().setText("Restaurant");
		activity.getOutext().setText("Casablanca");
		Intent result = search(R.id.trouverButton);
		DataList hits = hits(result);
		assertEquals(10, hits.size());
		assertEquals("Restaurant Dar Zitoun", hits.get(0).getRs().toString());
		assertEquals("Casablanca", hits.get(9).getVillep().toString());
		String request = result.getStringExtra("originalrequest");
		assertTrue(request.contains("statut=1") && request.contains("\"qui_quoi\",\"Restaurant\"")
				&& request.contains("\"ou\",\"Casablanca\""));

		activity.getQuiquoitext().setText("Plombier");
		// The search action from the ou field's keyboard searches like the button does. "Plombier"
		// has no hits, so NoResult opens.
		activity.getOutext().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(NoResult.class.getName(), Host.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void privateSearchAsksForPersons() throws Exception {
		ViewFlipper labels = (ViewFlipper) activity.findViewById(R.id.flipper);
		// button_two switches to private mode: the hint changes, the flipper shows child 1, and
		// the request sends "qui" instead of "qui_quoi". button_one switches back.
		activity.findViewById(R.id.button_two).performClick();
		assertEquals("Ex : Jean Dupont...", activity.getQuiquoitext().getHint().toString());
		assertEquals(1, labels.getDisplayedChild());
		activity.getQuiquoitext().setText("dupont");
		Intent result = search(R.id.trouverButton);
		assertEquals(2, hits(result).size());
		assertTrue(result.getStringExtra("originalrequest").contains("statut=2"));
		assertTrue(result.getStringExtra("originalrequest").contains("\"qui\",\"dupont\""));

		activity.findViewById(R.id.button_one).performClick();
		assertEquals("Ex : Maroc Telecom, Avocat...", activity.getQuiquoitext().getHint().toString());
		assertEquals(0, labels.getDisplayedChild());
	}

	@Test
	public void searchGuards() throws Exception {
		// An empty qui quoi field shows a toast and starts an animation on quiquoitextFL instead
		// of searching.
		activity.findViewById(R.id.trouverButton).performClick();
		assertEquals("le champs qui quoi est obligatoire", ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.findViewById(R.id.quiquoitextFL).getAnimation());

		activity.getQuiquoitext().setText("Banque");
		// One search reaches RequestResult first. The next runs with the proxy on a closed port,
		// and settle inside the window lets its background task fail there. The result is the
		// connection toast and no started activity.
		hits(search(R.id.trouverButton));
		activity.getQuiquoitext().setText("garage");
		Host.unreachable(() -> {
			activity.findViewById(R.id.trouverButton).performClick();
			Host.settle();
		});
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Impossible de se connecter au serveur..."));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// With no active network, a category button shows the connectivity toast before any
		// request.
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.restaurant).performClick();
		assertEquals("Merci de v\u00e9rifier que vous disposez d'une connexion internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryButtonSearchesItsWord() throws Exception {
		// A category button writes its word into qui quoi and searches without an "ou" entry in
		// the request.
		Intent result = search(R.id.hotel);
		assertEquals("Hot\u00eal", activity.getQuiquoitext().getText().toString());
		assertEquals("H\u00f4tel Kasbah", hits(result).get(0).getRs().toString());
		assertFalse(result.getStringExtra("originalrequest").contains("\"ou\","));
	}

	@Test
	public void typingFetchesSuggestions() throws Exception {
		AutoCompleteTextView quiquoi = activity.getQuiquoitext();
		quiquoi.requestFocus();
		quiquoi.setText("Pharm");
		// Suggestions arrive in the background, so the test waits until the focused field's
		// adapter holds the 2 suggestions. The ou field gets 1.
		Host.await(() -> quiquoi.getAdapter() != null && quiquoi.getAdapter().getCount() == 2);
		assertEquals("Pharmacie Anfa", quiquoi.getAdapter().getItem(0));
		assertEquals("Pharmacies", quiquoi.getAdapter().getItem(1));

		AutoCompleteTextView ou = activity.getOutext();
		ou.requestFocus();
		ou.setText("Casa");
		Host.await(() -> ou.getAdapter() != null);
		assertEquals(1, ou.getAdapter().getCount());
		assertEquals("Casablanca", ou.getAdapter().getItem(0));
	}

	@Test
	public void voiceInputNeedsARecognizer() {
		// The voice buttons stay disabled while nothing resolves ACTION_RECOGNIZE_SPEECH.
		// Availability is checked when the activity is created, so a new activity is built after
		// the recognizer is registered.
		assertFalse(activity.findViewById(R.id.quiquoirecognitionb).isEnabled());
		assertFalse(activity.findViewById(R.id.ourecognitionb).isEnabled());

		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.speech";
		recognizer.activityInfo.name = "com.example.speech.Recognizer";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		PJMarocActivity withVoice = Robolectric.buildActivity(PJMarocActivity.class).setup().get();
		assertTrue(withVoice.findViewById(R.id.ourecognitionb).isEnabled());
		withVoice.findViewById(R.id.ourecognitionb).performClick();
		Intent asked = shadowOf(withVoice).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// The first result goes into the field, and all results become its adapter: 2 items here.
		shadowOf(withVoice).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("Casa", "Casablanca"))));
		assertEquals("Casa", withVoice.getOutext().getText().toString());
		assertEquals(2, withVoice.getOutext().getAdapter().getCount());

		withVoice.findViewById(R.id.button_two).performClick();
		withVoice.findViewById(R.id.quiquoirecognitionb).performClick();
		asked = shadowOf(withVoice).getNextStartedActivityForResult().intent;
		shadowOf(withVoice).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("Dupont"))));
		assertEquals("Dupont", withVoice.getQuiquoitext().getText().toString());
	}

	@Test
	public void clearButtonsEmptyTheirFields() {
		activity.getQuiquoitext().setText("Avocat");
		activity.getOutext().setText("Rabat");
		activity.findViewById(R.id.calc_clear_txt_Prise_QuiQuoi).performClick();
		activity.findViewById(R.id.calc_clear_txt_Prise_Ou).performClick();
		assertEquals("", activity.getQuiquoitext().getText().toString());
		assertEquals("", activity.getOutext().getText().toString());
	}

	@Test
	public void getRequestShowsTheBodyOrFailed() {
		TextView view = new TextView(activity);
		// getRequest shows the response body in the view, or "Failed!" when the connection fails,
		// as on port 1.
		activity.getRequest(view, "http://127.0.0.1:" + Host.PORT + "/suggestionou.jsp?q=Rab");
		assertEquals("Rabat", view.getText().toString());
		activity.getRequest(view, "http://127.0.0.1:1/");
		assertEquals("Failed!", view.getText().toString());
	}
}
