package ma.casanet.pjmaroc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the splash layout for about three seconds, then opens PJMarocActivity by class name.
 */
public class SplashScreen extends Activity{
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        Thread splashThread = new Thread() {
            public void run() {
                try {
                    int waited = 0;
                    // Sleeps in 100 ms steps up to 3000 ms.
                    while(waited < 3000) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // In finally, so an interrupt still moves on to the main screen instead of
                    // stalling here. A splash that was left or recreated meanwhile opens nothing.
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                        Intent i = new Intent();
                        i.setClassName("ma.casanet.pjmaroc", "ma.casanet.pjmaroc.PJMarocActivity"
                        );
                        startActivity(i);
                    }
                }
            }
        };
        splashThread.start();
    }
}
