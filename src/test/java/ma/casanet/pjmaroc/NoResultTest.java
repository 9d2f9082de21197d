/*
 * Builds NoResult without an intent and reads the first child of the content frame, which must be
 * a TextView showing the no-result message. A layout that wrapped the text in another view would
 * fail the cast.
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoResultTest {

	@Test
	public void showsItsMessage() {
		NoResult activity = Robolectric.buildActivity(NoResult.class).setup().get();
		TextView message = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Aucun résultat ne correspond à votre recherche", message.getText().toString());
	}
}
