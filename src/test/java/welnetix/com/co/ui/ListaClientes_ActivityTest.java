/*
 * Builds the client list screen with a search text and answers it with canned JSON. Each test
 * waits for rows or a toast, then checks the request path, the row contents, the intent a tap
 * starts, or the error message. listClients is the setup shared by the success cases.
 */
package welnetix.com.co.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import welnetix.com.co.AppTest;
import welnetix.com.co.Idle;
import welnetix.com.co.MainActivity;
import welnetix.com.co.R;
import welnetix.com.co.models.mo_clientes;

public class ListaClientes_ActivityTest extends AppTest {

    @Before
    public void startPicasso() {
        // Robolectric starts no content provider; this also checks that the manifest declares it.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("welnetix.com.co.com.squareup.picasso").close();
    }

    private ListaClientes_Activity search(String text) {
        // The text goes in as typed; the list screen doesn't trim it, so esq reaches the path
        // unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListaClientes_Activity.class).putExtra("cliente", text);
        return Robolectric.buildActivity(ListaClientes_Activity.class, intent).setup().get();
    }

    private RecyclerView listClients() throws Exception {
        // Both clients match esq. MockWebServer returns queued answers whatever the path, so the
        // path is checked separately below.
        server.enqueue(new MockResponse().setBody("[{\"id\":\"1\",\"nombre\":\"Tienda La Esquina\",\"nit\":\"900123456\",\"administrador\":\"Carlos Ruiz\",\"whatsapp\":\"3001234567\"},"
                + "{\"id\":\"3\",\"nombre\":\"Esquina Verde\",\"nit\":\"901555222\",\"administrador\":\"Luis Pardo\",\"whatsapp\":\"3204445566\"}]"));
        RecyclerView rows = search("esq").findViewById(R.id.rv_clientes);
        // Two child rows appear only after the answer has been posted to the main looper and the
        // adapter set.
        assertTrue(Idle.until(() -> rows.getChildCount() == 2));
        // The search text becomes the last path segment of consultacliente.
        assertEquals("/public/api/consultacliente/esq", server.takeRequest().getPath());
        return rows;
    }

    @Test
    public void listsMatchingClients() throws Exception {
        RecyclerView rows = listClients();

        // The second row is checked, so rows swapped or repeated would fail.
        assertEquals("Esquina Verde", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_nombre)).getText().toString());
        assertEquals("901555222", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_nit)).getText().toString());
        assertEquals("Luis Pardo", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_administrador)).getText().toString());
        assertEquals("3204445566", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_whatsapp)).getText().toString());
    }

    @Test
    public void tappingRowOpensOrderForThatClient() throws Exception {
        RecyclerView rows = listClients();
        // Tapping the second row must send client 3, not the first client.
        rows.getChildAt(1).performClick();

        // The row's context is the activity hosting the list, which recorded the started intent.
        Intent order = next((ListaClientes_Activity) rows.getContext());
        assertEquals(MainActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("3", ((mo_clientes) order.getSerializableExtra("itemDetail")).getId());
    }

    @Test
    public void failedSearchShowsToast() {
        // A 500 still arrives in onResponse and takes its error branch, not onFailure.
        server.enqueue(new MockResponse().setResponseCode(500));
        search("esq");

        assertTrue(Idle.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Error al consultar clientes", ShadowToast.getTextOfLatestToast());
    }
}
