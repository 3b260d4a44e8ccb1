/*
 * Gson maps id, nombre and precio from each JSON object straight into the private fields; precio
 * is a whole number.
 */
package welnetix.com.co.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of a client's productosper list, as Gson fills it.
 */
public class mo_productosper {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("nombre")
    private String nombre;

    @Expose
    @SerializedName("precio")
    private int precio;
}
