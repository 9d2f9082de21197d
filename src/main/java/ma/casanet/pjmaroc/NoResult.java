package ma.casanet.pjmaroc;

import android.app.Activity;
import android.os.Bundle;

public class NoResult extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Shows the layout displayed when a search finds no results.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noresultfound);

	}

}
