/*
 * Checks that the splash activity finishes and opens PJMarocActivity, including after the activity
 * is recreated, where it must open it only once. Both tests wait one second of real time and then
 * take the started intent through Host.nextStarted.
 */
package ma.casanet.pjmaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void splashFinishesAndOpensTheSearchScreen() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// This is a real-time wait, not a Robolectric clock advance.
		Thread.sleep(1000);
		// Immediately after the wait the shadow reports no started activity, so the intent is read
		// through Host.nextStarted instead.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		Intent next = Host.nextStarted(splash);
		assertTrue(splash.isFinishing());
		assertEquals(PJMarocActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aRecreatedSplashOpensTheSearchScreenOnce() throws Exception {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		Thread.sleep(1000);
		// recreate() destroys the first instance and builds a new one, so a launch must not come
		// from both.
		SplashScreen splash = controller.recreate().get();
		Host.nextStarted(splash);
		assertTrue(splash.isFinishing());
		// After the intent has been taken, none remains queued, so the search screen was opened
		// once.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
