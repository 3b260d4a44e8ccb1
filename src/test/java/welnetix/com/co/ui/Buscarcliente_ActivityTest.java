/*
 * Seeds prefs with a token, user 7 and the route before every test, builds the search screen, and
 * checks each of its actions by the intent it starts or the view it changes. Robolectric only
 * records the started screens and never runs them, so only their intents and extras are checked.
 */
package welnetix.com.co.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import welnetix.com.co.AppTest;
import welnetix.com.co.R;

public class Buscarcliente_ActivityTest extends AppTest {

    private Buscarcliente_Activity screen;

    @Before
    public void open() {
        // The screen reads these: 7 comes back as the id_user query value, and Ruta 4 appears in
        // tv_ruta.
        prefs().edit().putString("ACCESS_TOKEN", "tok-1").putString("ID_TOKEN", "7").putString("ruta", "Ruta 4").commit();
        screen = Robolectric.buildActivity(Buscarcliente_Activity.class).setup().get();
    }

    @Test
    public void showsStoredRoute() {
        assertEquals("Ruta 4", ((TextView) screen.findViewById(R.id.tv_ruta)).getText().toString());
    }

    @Test
    public void searchOpensListWithTrimmedText() {
        ((EditText) screen.findViewById(R.id.et_search)).setText("  esquina ");
        // The leading and trailing spaces around esquina must be gone from the extra the list
        // screen receives.
        screen.findViewById(R.id.btn_buscarempresa).performClick();

        Intent list = next(screen);
        assertEquals(ListaClientes_Activity.class.getName(), list.getComponent().getClassName());
        assertEquals("esquina", list.getStringExtra("cliente"));
    }

    @Test
    public void scanFillsSearchAndCancelShowsToast() {
        screen.findViewById(R.id.btn_qr).performClick();
        // The scanner is started for a result, so its intent comes from the for-result record, not
        // from next.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // receiveResult feeds onActivityResult as if the scanner had returned this code under the
        // zxing result key.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "900123456"));
        assertEquals("900123456", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());

        screen.findViewById(R.id.btn_qr).performClick();
        // A cancelled scan comes back with no data intent, and the screen answers with a toast.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelaste el escaneo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void salesPageCarriesStoredUser() {
        screen.findViewById(R.id.iv_ventashoy).performClick();

        Intent browser = next(screen);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the id_user query parameter is checked, not the rest of the address.
        assertEquals("7", browser.getData().getQueryParameter("id_user"));
    }

    @Test
    public void logoutClearsPrefsAndOpensLogin() {
        screen.findViewById(R.id.iv_logout1).performClick();

        Intent login = next(screen);
        assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
        // The screens left behind are cleared, so Back on the login form can't reach them.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The whole file is empty afterwards, so the route goes along with the token and the user.
        assertTrue(prefs().getAll().isEmpty());
    }
}
