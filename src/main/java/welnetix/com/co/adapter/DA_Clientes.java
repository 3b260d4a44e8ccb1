/*
 * Shows a list of client records in a RecyclerView, one row per mo_clientes, and reports taps back
 * through RecyclerItemClick. onCreateViewHolder inflates the row layout, and ViewHolder looks up
 * its text and image views once per row. onBindViewHolder then fills those views from the item at
 * the given position and loads the logo with Picasso. getItemCount sizes the list from the same
 * ArrayList the caller passed in.
 */
package welnetix.com.co.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import welnetix.com.co.R;
import welnetix.com.co.models.mo_clientes;

import java.util.ArrayList;

public class DA_Clientes extends RecyclerView.Adapter<DA_Clientes.ViewHolder> {



    private ArrayList<mo_clientes> D_clientes = new ArrayList<>();
    private Context context;
    private RecyclerItemClick itemClick;
    /**
     * Keeps the caller's list itself rather than a copy, so later edits by the caller show up only
     * after the adapter is notified.
     */
    public DA_Clientes(ArrayList<mo_clientes> clientes, RecyclerItemClick itemClick) {
        this.itemClick=itemClick;
        this.D_clientes = clientes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_cliente, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final mo_clientes item=D_clientes.get(position);


        viewHolder.tv_nombre.setText(item.getNombre());
        viewHolder.tv_nit.setText(item.getNit());
        viewHolder.tv_administrador.setText(item.getAdministrador());
        viewHolder.tv_whatsapp.setText(item.getWhatsapp());
        // A placeholder is set on every bind, so a recycled row shows the industria drawable
        // instead of the previous row's logo while the URL loads; sinlogo replaces it if loading
        // fails.
        Picasso.get()
                .load(item.getLogoempresa())
                .placeholder(R.drawable.industria)
                .error(R.drawable.sinlogo)
                .into(viewHolder.iv_cliente);



        // The listener is set again on every bind because rows are recycled. The final item
        // captured here is the one bound now, so a tap reports the client currently shown in the
        // row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return D_clientes.size();
    }

    public interface RecyclerItemClick{
        void itemClick(mo_clientes it);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_nombre;
        private TextView tv_nit;
        private TextView tv_administrador;
        private TextView tv_whatsapp;
        private ImageView iv_cliente;

        public ViewHolder(View view) {
            super(view);
            tv_nombre = view.findViewById(R.id.tv_nombre);
            tv_nit = view.findViewById(R.id.tv_nit);
            tv_administrador = view.findViewById(R.id.tv_administrador);
            tv_whatsapp = view.findViewById(R.id.tv_whatsapp);
            iv_cliente = view.findViewById(R.id.iv_cliente);

        }


    }
}
