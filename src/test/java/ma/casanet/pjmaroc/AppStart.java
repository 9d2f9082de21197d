/*
 * Starts the app from the launch intent of its package under Robolectric, after bringing up the
 * local directory service, and prints the view tree of the screen that the splash activity opens.
 * It prints and asserts nothing, so it only fails if startup throws or no next activity is started
 * in time.
 */
package ma.casanet.pjmaroc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone's launcher does, under Robolectric, with the directory stand-in up,
 * and prints what the search screen shows. Not part of the test run:
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.startDirectory();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ma.casanet.pjmaroc");
		// The splash is built only so that it starts the next screen. Host.nextStarted polls while
		// idling the main looper until that intent exists, and the class named in its component is
		// then built as an Activity.
		Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		Intent next = Host.nextStarted(splash);
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		print(screen.getWindow().getDecorView(), "");
	}

	/**
	 * Depth-first walk that adds two spaces of indent per level. A view that is not VISIBLE is
	 * skipped along with all its children. Only ids above 0 are resolved to entry names, so a view
	 * without an id prints an empty id. Text and hint appear only for TextViews.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
				+ (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
				+ (view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
