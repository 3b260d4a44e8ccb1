/*
 * Each test gets a fresh MockWebServer on loopback. The api.url property points RetrofitBuilder at
 * it, and after the test the main looper is drained and the server stopped. Subclasses queue
 * answers on server, seed or check stored values through prefs(), and use next to get the screen
 * an activity starts.
 */
package welnetix.com.co;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the screen tests share: the API on a MockWebServer at 127.0.0.1, and the "prefs" file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, so repeated runs don't clash.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Set before any activity is built, because RetrofitBuilder reads the property each time
        // it creates a service.
        System.setProperty("api.url", server.url("/public/").toString());
    }

    @After
    public void stopServer() throws IOException {
        // Re-arms ButterKnife's click debounce, which a posted runnable resets.
        ShadowLooper.idleMainLooper();
        server.shutdown();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** The next screen that the activity starts, once it does. */
    protected static Intent next(Activity activity) {
        // Fails the test when nothing is started within Idle's ten seconds, instead of returning
        // null.
        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }
}
