/*
 * Makes one client query in onCreate, using the search text from the starting intent. On success
 * it fills the RecyclerView with a DA_Clientes adapter, whose click callback starts the order
 * screen. RetrofitBuilder posts callbacks to the main thread, so the views are changed directly in
 * them. A non-2xx status, a null body and a network failure all end in the same toast, and nothing
 * is retried.
 */
package welnetix.com.co.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import welnetix.com.co.MainActivity;
import welnetix.com.co.R;
import welnetix.com.co.adapter.DA_Clientes;
import welnetix.com.co.interfaces.Api_Services;
import welnetix.com.co.models.mo_clientes;
import welnetix.com.co.network.RetrofitBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the clients that match the text Buscarcliente_Activity sends under "cliente". A tap on a
 * row opens MainActivity with that client under "itemDetail".
 */
public class ListaClientes_Activity extends AppCompatActivity {

    RecyclerView rv_clientes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_clientes);

        rv_clientes = findViewById(R.id.rv_clientes);
        rv_clientes.setLayoutManager(new LinearLayoutManager(this));

        // Null when the intent lacks the extra; it is passed to getClientes as it is.
        String cliente = getIntent().getStringExtra("cliente");
        Api_Services service = RetrofitBuilder.createService(Api_Services.class);
        service.getClientes(cliente).enqueue(new Callback<List<mo_clientes>>() {
            @Override
            public void onResponse(Call<List<mo_clientes>> call, Response<List<mo_clientes>> response) {
                // A 2xx answer with a null body, such as an empty 204, takes the error branch
                // rather than showing an empty list.
                if (response.isSuccessful() && response.body() != null) {
                    rv_clientes.setAdapter(new DA_Clientes(new ArrayList<>(response.body()), new DA_Clientes.RecyclerItemClick() {
                        @Override
                        public void itemClick(mo_clientes it) {
                            Intent intent = new Intent(ListaClientes_Activity.this, MainActivity.class);
                            // The client travels as a Serializable extra, which the order screen
                            // reads back under the same key.
                            intent.putExtra("itemDetail", it);
                            startActivity(intent);
                        }
                    }));
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<List<mo_clientes>> call, Throwable t) {
                showError();
            }
        });
    }

    /**
     * Shared by the bad-status and the transport-failure paths, so the user sees one message for
     * both.
     */
    private void showError() {
        Toast.makeText(this, "Error al consultar clientes", Toast.LENGTH_SHORT).show();
    }
}
