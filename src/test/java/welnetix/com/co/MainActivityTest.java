/*
 * Drives the order screen for one client against the mock API. open seeds the stored user and
 * route, queues a two-product list, builds MainActivity for client 5 and waits until the products
 * have been downloaded. Tests then type quantities and pick spinner items, and check the
 * subtotals, the total, the form POSTed on send and the screen that follows. The helpers wrap view
 * lookup, the choice of a product in a row, and the two-step send with its confirm dialog.
 */
package welnetix.com.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.Spinner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welnetix.com.co.models.mo_clientes;
import welnetix.com.co.ui.Buscarcliente_Activity;

public class MainActivityTest extends AppTest {

    private MainActivity main;

    @Before
    public void open() throws Exception {
        // These come back in the sending test as id_user=7 and ruta=Ruta 2 in the POST body.
        prefs().edit().putString("ID_TOKEN", "7").putString("ruta", "Ruta 2").commit();
        // Answers the productosper request that the screen makes while it starts. A test that
        // builds another screen must queue its own answer.
        server.enqueue(new MockResponse().setBody("[{\"id\":101,\"nombre\":\"Arroz\",\"precio\":2500},{\"id\":102,\"nombre\":\"Aceite\",\"precio\":9800}]"));
        main = start();
        // The spinners' first selections, which give each row its product, have run.
        assertTrue(Idle.until(() -> !main.S_idp6.isEmpty()));
        // takeRequest also removes this request, so later takeRequest calls see only what the test
        // itself triggers.
        assertEquals("/public/api/productosper/5", server.takeRequest().getPath());
    }

    /**
     * setup takes the screen through create, start and resume, which sends the product request.
     */
    private static MainActivity start() {
        mo_clientes client = new mo_clientes();
        // The id is a String here; it becomes the path segment /5 and the form field id_cliente=5.
        client.setId("5");
        client.setnombre("Tienda La Esquina");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("itemDetail", client);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The second screen's product request gets a 500. Its progress dialog must close, and a row
     * with no product has no price, so a quantity of 3 leaves the total at $0.
     */
    @Test
    public void failedProductDownloadEndsProgressAndQuantityLeavesTotalAtZero() {
        server.enqueue(new MockResponse().setResponseCode(500));
        main = start();
        // Taken right after start, so this is the dialog the new screen opened for its download.
        Dialog progress = ShadowDialog.getLatestDialog();

        assertTrue(Idle.until(() -> !progress.isShowing()));
        assertEquals("Falla en la Descarga de productos", ShadowToast.getTextOfLatestToast());
        field(R.id.cantidad1).setText("3");
        assertEquals("$0", text(R.id.et_total));
        // The row has no product, so sending skips it instead of failing.
        server.enqueue(new MockResponse());
        send();
    }

    private EditText field(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return field(id).getText().toString();
    }

    /** Picks a product in a row, waiting for the row's listener that clears its quantity. */
    private void choose(int spinner, int quantity, int position) {
        // Setting 1 first gives the wait something to detect: the field becomes empty only when
        // the row's listener has run.
        field(quantity).setText("1");
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        assertTrue(Idle.until(() -> text(quantity).isEmpty()));
    }

    @Test
    public void productsFillTheSixSpinners() {
        // Every row gets the same list, each item shown as name, two spaces, $ and price.
        for (int id : new int[] {R.id.sp_productos1, R.id.sp_productos2, R.id.sp_productos3, R.id.sp_productos4, R.id.sp_productos5, R.id.sp_productos6}) {
            Spinner spinner = main.findViewById(id);
            assertEquals(2, spinner.getCount());
            assertEquals("Arroz  $2500", spinner.getItemAtPosition(0));
            assertEquals("Aceite  $9800", spinner.getItemAtPosition(1));
        }
    }

    @Test
    public void quantitiesGiveSubtotalsAndTotalAndNewProductClearsRow() {
        // Row 1 keeps Arroz at 2500, so 4 gives 10000. Row 2 moves to Aceite at 9800, so 2 gives
        // 19600, and the total is $29600.
        field(R.id.cantidad1).setText("4");
        choose(R.id.sp_productos2, R.id.cantidad2, 1);
        field(R.id.cantidad2).setText("2");
        assertEquals("10000", text(R.id.et_subt1));
        assertEquals("19600", text(R.id.et_subt2));
        assertEquals("$29600", text(R.id.et_total));
        assertEquals(Color.parseColor("#23C74A"), ((ColorDrawable) field(R.id.et_subt1).getBackground()).getColor());

        // Changing row 1's product clears its quantity and subtotal, so only row 2's 19600 stays
        // in the total.
        choose(R.id.sp_productos1, R.id.cantidad1, 1);
        assertEquals("", text(R.id.et_subt1));
        assertEquals("$19600", text(R.id.et_total));
    }

    private void send() {
        // The send icon only opens the confirm dialog; the request is expected only after its
        // confirm button is pressed.
        main.findViewById(R.id.iv_enviar).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void sendingPostsFilledRowsThenOpensSearch() throws Exception {
        server.enqueue(new MockResponse());
        // Rows 1 and 3 are filled and row 2 is left empty, so the body must list them at index 0
        // and 1, with no gap and no third entry.
        field(R.id.cantidad1).setText("3");
        choose(R.id.sp_productos3, R.id.cantidad3, 1);
        field(R.id.cantidad3).setText("2");
        ((Spinner) main.findViewById(R.id.sp_tpremision)).setSelection(1);
        field(R.id.et_observaciones).setText("urgente");
        send();

        // Waits up to ten seconds because the POST goes out on OkHttp's thread. The product
        // request was already taken in open.
        RecordedRequest post = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /public/api/ingresarremision HTTP/1.1", post.getRequestLine());
        // The body is form-encoded; it is decoded first, so that fields such as ruta=Ruta 2, with
        // its space, can be matched as plain text.
        String body = URLDecoder.decode(post.getBody().readUtf8(), StandardCharsets.UTF_8.name());
        for (String field : new String[] {"id_cliente=5", "id_user=7", "products[0]=101", "quantities[0]=3", "products[1]=102",
                "quantities[1]=2", "tpremision=Contado", "observaciones=urgente", "ruta=Ruta 2", "fecha=2"}) {
            // Prefixing & makes each check start at a field boundary, so id_user=7 can't match
            // inside a longer name.
            assertTrue(body, ("&" + body).contains("&" + field));
        }
        assertFalse(body, body.contains("products[2]"));
        assertEquals(Buscarcliente_Activity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("Cargue de Remision correcto ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSendShowsToast() {
        server.enqueue(new MockResponse().setResponseCode(500));
        field(R.id.cantidad1).setText("3");
        send();

        assertTrue(Idle.until(() -> "Falla en el Cargue de la Remision".equals(ShadowToast.getTextOfLatestToast())));
        // Null means no screen was started, so the order screen stays open after the failure.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOpensSearch() {
        main.findViewById(R.id.iv_volver).performClick();

        assertEquals(Buscarcliente_Activity.class.getName(), next(main).getComponent().getClassName());
    }
}
