/*
 * Opens EmailSender with the "sujet" and "sendemail" extras and checks that they prefill the
 * subject and body fields. It then types an address and taps send. Sending must start a chooser
 * that wraps an ACTION_SEND intent. That intent carries the typed address as a one-element
 * EXTRA_EMAIL array, and the subject and body as CharSequence extras taken from the fields.
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmailSenderTest {

	@Test
	public void sendOpensAChooserWithTheMail() {
		Intent started = new Intent(RuntimeEnvironment.getApplication(), EmailSender.class)
				.putExtra("sujet", "Banque Atlas").putExtra("sendemail", "Bonjour");
		EmailSender sender = Robolectric.buildActivity(EmailSender.class, started).setup().get();
		assertEquals("Banque Atlas", ((EditText) sender.findViewById(R.id.emailsubject)).getText().toString());
		assertEquals("Bonjour", ((EditText) sender.findViewById(R.id.emailtext)).getText().toString());

		((EditText) sender.findViewById(R.id.emailaddress)).setText("contact@atlas.example");
		sender.findViewById(R.id.sendemail).performClick();
		Intent chooser = shadowOf(sender).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent sits inside the chooser's EXTRA_INTENT rather than being started
		// directly.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "contact@atlas.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Banque Atlas", mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals("Bonjour", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}
}
