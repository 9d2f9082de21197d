package ma.casanet.pjmaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void splashFinishesAndOpensTheSearchScreen() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Thread.sleep(1000);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		Intent next = Host.nextStarted(splash);
		assertTrue(splash.isFinishing());
		assertEquals(PJMarocActivity.class.getName(), next.getComponent().getClassName());
	}
}
