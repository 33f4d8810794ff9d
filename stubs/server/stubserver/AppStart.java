// The app's start under Robolectric (the stand-in host): see README.
package stubserver;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): runs the API server stand-in and opens the app's launcher activity in Robolectric,
 * as a device's launcher would, then prints each screen it reaches with the texts it shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Host host = new Host();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            host.launch(launcher);
            String shown = null;
            for (int second = 0; second < 10; second++) {
                host.waitFor(() -> false, 500);
                String screen = host.current() == null ? null : host.current().getClass().getName();
                if (screen != null && !screen.equals(shown)) {
                    System.out.println("Screen: " + host.screen());
                    shown = screen;
                }
                host.advance(Duration.ofSeconds(1));
            }
        } finally {
            host.stop();
        }
    }
}
