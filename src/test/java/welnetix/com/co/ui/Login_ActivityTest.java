/*
 * Runs the login screen against the mock API. submit picks a route, fills email and password and
 * presses the button. Each test then checks what reached the server, what was stored in prefs and
 * which screen followed. It also covers a form rejected before any request is sent, and a stored
 * token that skips the form.
 */
package welnetix.com.co.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import welnetix.com.co.AppTest;
import welnetix.com.co.Idle;
import welnetix.com.co.R;
import welnetix.com.co.TokenManager;
import welnetix.com.co.models.AccessToken;

public class Login_ActivityTest extends AppTest {

    private Login_Activity submit(String email, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((Spinner) login.findViewById(R.id.sp_rutalogin)).setSelection(2);
        ((TextInputLayout) login.findViewById(R.id.tilEmail)).getEditText().setText(email);
        ((TextInputLayout) login.findViewById(R.id.tilPassword)).getEditText().setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginStoresTokenUserAndRouteThenOpensSearch() throws Exception {
        // id_user is a JSON number; Gson puts it into AccessToken's String field, so prefs hold
        // "7".
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"tok-1\",\"id_user\":7}"));
        Login_Activity login = submit("ana@welnetix.test", "clave123");

        assertEquals(Buscarcliente_Activity.class.getName(), next(login).getComponent().getClassName());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /public/api/login HTTP/1.1", request.getRequestLine());
        // The form body is URL-encoded, so the @ in the email arrives as %40.
        assertEquals("email=ana%40welnetix.test&password=clave123", request.getBody().readUtf8());
        // Reads back what the screen saved, through the same keys TokenManager uses.
        assertEquals("tok-1", TokenManager.getInstance(prefs()).getToken().getAccessToken());
        assertEquals("7", prefs().getString("ID_TOKEN", null));
        // The spinner was set to position 2, which is stored as Ruta 3.
        assertEquals("Ruta 3", prefs().getString("ruta", null));
    }

    @Test
    public void unauthorizedShowsToastAndBringsFormBack() {
        server.enqueue(new MockResponse().setResponseCode(401));
        Login_Activity login = submit("ana@welnetix.test", "mala");

        assertTrue(Idle.until(() -> ShadowToast.getLatestToast() != null));
        // Only the start is checked; the rest of the message comes from the screen.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error 401"));
        // After the failure the form comes back and the loader is hidden, ready for another try.
        assertEquals(View.VISIBLE, login.findViewById(R.id.form_container).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loader).getVisibility());
        // The route is stored only when login succeeds.
        assertNull(prefs().getString("ruta", null));
    }

    @Test
    public void invalidFormShowsErrorsAndSendsNothing() {
        // ana@ has no domain and the password is only spaces, so both fields must show their
        // errors.
        Login_Activity login = submit("ana@", "   ");

        assertEquals(login.getString(R.string.err_email), ((TextInputLayout) login.findViewById(R.id.tilEmail)).getError());
        assertEquals(login.getString(R.string.err_password), ((TextInputLayout) login.findViewById(R.id.tilPassword)).getError());
        // No request reached the server, so validation runs before any call.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void storedTokenSkipsTheForm() {
        AccessToken token = new AccessToken();
        token.setAccessToken("tok-1");
        TokenManager.getInstance(prefs()).saveToken(token);
        // The stored token is found during setup, so the search screen has already been started
        // and the login screen is finishing.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();

        // Read directly, without next's wait, because the forward happens during setup and needs
        // no network answer.
        assertEquals(Buscarcliente_Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
