/*
 * Drives the SMS activity under Robolectric through one whole send cycle. The message box is
 * filled from the coresms extra. A click with an empty number must only show a toast, and a click
 * with a number must hand the text to the shadowed SmsManager. Replaying the send's result as an
 * ordered broadcast must produce the success toast. The end of the test checks that a second send
 * is reported once and that destroying the activity unregisters its receivers.
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSTest {

	@Test
	public void sendsThePrefilledTextToTheNumber() {
		Intent started = new Intent(RuntimeEnvironment.getApplication(), SMS.class)
				.putExtra("coresms", "Banque Atlas\nCasablanca\nPar www.annuaire.example");
		ActivityController<SMS> controller = Robolectric.buildActivity(SMS.class, started).setup();
		SMS sms = controller.get();
		ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
		assertEquals("Banque Atlas\nCasablanca\nPar www.annuaire.example",
				((EditText) sms.findViewById(R.id.txtMessage)).getText().toString());

		sms.findViewById(R.id.btnSendSMS).performClick();
		// With the number field still empty, the click must stop before sending, so the shadow
		// holds no sent-message parameters.
		assertEquals("Merci de saisir le num\u00e9ro", ShadowToast.getTextOfLatestToast());
		assertNull(manager.getLastSentTextMessageParams());

		((EditText) sms.findViewById(R.id.txtPhoneNo)).setText("0600000000");
		sms.findViewById(R.id.btnSendSMS).performClick();
		ShadowSmsManager.TextSmsParams sent = manager.getLastSentTextMessageParams();
		assertEquals("0600000000", sent.getDestinationAddress());
		assertEquals("Banque Atlas\nCasablanca\nPar www.annuaire.example", sent.getText());

		// The sent intent is a PendingIntent, so its wrapped Intent is broadcast by hand with
		// RESULT_OK as the initial result code.
		sms.sendOrderedBroadcast(shadowOf(sent.getSentIntent()).getSavedIntent(), null, null, null,
				Activity.RESULT_OK, null, null);
		// Running the main looper delivers the queued broadcast before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS Envoy\u00e9", ShadowToast.getTextOfLatestToast());

		// a second send's result is told once, and leaving the screen lets go of its receivers
		int toasts = ShadowToast.shownToastCount();
		sms.findViewById(R.id.btnSendSMS).performClick();
		// Replaying the same intent reaches every receiver still registered for it, so exactly one
		// new toast shows that earlier receivers did not stay behind.
		sms.sendOrderedBroadcast(shadowOf(sent.getSentIntent()).getSavedIntent(), null, null, null,
				Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		controller.destroy();
		// The check looks for any receiver on the SMS_SENT action in the application after
		// destroy().
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("SMS_SENT")));
	}
}
