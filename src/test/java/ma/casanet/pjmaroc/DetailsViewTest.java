/*
 * Drives DetailsView through the real screens. Each test searches from the search screen with
 * Host.search, opens RequestResult with that intent, taps a row, and builds DetailsView from the
 * intent the tap starts. The assertions fix the fields shown, the labels hidden when a listing
 * lacks a value, the logo load, the more-info dialog, the state kept over recreation, and the
 * intents and contact operations started by the action buttons. Expected values come from the
 * listings that the local directory service returns for "Restaurant"/"Casablanca", "Riad Atlas"
 * and "Garage".
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsViewTest {

	/**
	 * startDirectory returns at once when the port already answers, so each test reuses the one
	 * service process.
	 */
	@Before
	public void setUp() throws Exception {
		Host.startDirectory();
	}

	/** Searches, taps the row at the position in the list and gives the details screen it opens. */
	private static ActivityController<DetailsView> open(String quiquoi, String ou, int position) throws Exception {
		RequestResult list = Robolectric.buildActivity(RequestResult.class, Host.search(quiquoi, ou)).setup().get();
		shadowOf(list.getListView()).performItemClick(position);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailsView.class.getName(), details.getComponent().getClassName());
		return Robolectric.buildActivity(DetailsView.class, details).setup();
	}

	private static String text(DetailsView activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheListingAndSurvivesRecreation() throws Exception {
		ActivityController<DetailsView> controller = open("Restaurant", "Casablanca", 0);
		DetailsView details = controller.get();
		// Name and district are joined with the district in parentheses and no space between them.
		assertEquals("Restaurant Dar Zitoun(Maarif)", text(details, R.id.rscrs));
		assertEquals("10, Boulevard de la Corniche - Casablanca", text(details, R.id.adresse));
		assertEquals("Boulevard de la Corniche", details.getNomvoie());
		assertTrue(text(details, R.id.activites).startsWith(" Restaurants, Restaurants marocains, Traiteurs"));
		// The activities text is cut and ends in "...". The description length of 103 is pinned
		// exactly.
		assertTrue(text(details, R.id.activites).endsWith("..."));
		assertEquals(103, text(details, R.id.description).length());
		// Each phone number is followed by a newline, the last one included.
		assertEquals("0522210000\n0661100000\n", text(details, R.id.tel));
		assertEquals("0522320000", text(details, R.id.fax));
		assertEquals("www.restaurant-0.example", text(details, R.id.site));
		// The logo is loaded in the background, so await idles the looper until this listing's
		// logo view has become INVISIBLE.
		Host.await(() -> details.socLogo.getVisibility() == View.INVISIBLE);

		// The more-info dialog shows the libniv3 text, and its Button01 dismisses it.
		details.findViewById(R.id.moreInfosButton).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		assertEquals(details.getLibniv3(), ((TextView) more.findViewById(R.id.TextView01)).getText().toString());
		more.findViewById(R.id.Button01).performClick();
		assertFalse(more.isShowing());

		// After recreation the phones are separated by a newline and eight spaces, and the fax
		// gains a "Fax : " prefix. The test pins both the first-creation form and the recreated
		// form.
		DetailsView recreated = controller.recreate().get();
		assertEquals("Restaurant Dar Zitoun(Maarif)", text(recreated, R.id.rscrs));
		assertEquals(text(details, R.id.activites), text(recreated, R.id.activites));
		assertEquals(text(details, R.id.description), text(recreated, R.id.description));
		assertTrue(text(recreated, R.id.tel).contains("0522210000\n        0661100000"));
		assertEquals("Fax : 0522320000", text(recreated, R.id.fax));
	}

	@Test
	public void hidesWhatTheListingLacksAndLoadsALogo() throws Exception {
		// The second listing has no fax and no site, so both labels are GONE. Its short
		// description also hides the more-description button.
		DetailsView details = open("Restaurant", "Casablanca", 1).get();
		assertEquals("Restaurant Le Petit Rocher", text(details, R.id.rscrs));
		assertEquals("Cuisine du march\u00e9, menu du jour", text(details, R.id.description).trim());
		assertEquals(View.GONE, details.findViewById(R.id.moreInfosDesButton).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.faxlabel).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.sitelabel).getVisibility());
		assertEquals("0522210001\n", text(details, R.id.tel));

		// "Riad Atlas" has a logo. The wait ends once the downloaded image has been set as a
		// BitmapDrawable.
		DetailsView withLogo = open("Riad Atlas", "", 0).get();
		ImageView logo = withLogo.socLogo;
		Host.await(() -> logo.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, logo.getVisibility());
	}

	@Test
	public void actionsCallTextMailAndAddTheContact() throws Exception {
		DetailsView details = open("Restaurant", "Casablanca", 0).get();
		// SMS and mail share this text: the name, then a space and the district in parentheses,
		// the address line, the city, and a closing "Par" line.
		String listing = "Restaurant Dar Zitoun (Maarif)\n10, Boulevard de la Corniche\nCasablanca\nPar www.annuaire.example";

		// The call intent uses only the first phone number of the listing.
		details.findViewById(R.id.appelerbutton).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0522210000", call.getDataString());

		details.findViewById(R.id.smsbutton).performClick();
		Intent sms = shadowOf(details).getNextStartedActivity();
		assertEquals(SMS.class.getName(), sms.getComponent().getClassName());
		assertEquals(listing, sms.getStringExtra("coresms"));

		details.findViewById(R.id.mailbutton).performClick();
		Intent mail = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(listing, mail.getStringExtra(Intent.EXTRA_SUBJECT));

		details.findViewById(R.id.addtocontactbutton).performClick();
		// A listing with a phone adds the contact in 4 provider operations. The fax-only listing
		// below needs 3, one fewer with no phone row, and the success toast is the same.
		assertEquals(4, shadowOf(details.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
		assertEquals("Contact ajout\u00e9 avec succ\u00e8s", ShadowToast.getTextOfLatestToast());

		// a listing with a fax and no phone: nothing to call, and a contact without a phone
		DetailsView faxOnly = open("Garage", "", 1).get();
		assertEquals("0522500002", text(faxOnly, R.id.fax));
		faxOnly.findViewById(R.id.appelerbutton).performClick();
		// Without a phone, the call button starts nothing.
		assertEquals(null, shadowOf(faxOnly).getNextStartedActivity());
		faxOnly.findViewById(R.id.addtocontactbutton).performClick();
		assertEquals(3, shadowOf(faxOnly.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
		assertEquals("Contact ajout\u00e9 avec succ\u00e8s", ShadowToast.getTextOfLatestToast());
	}
}
