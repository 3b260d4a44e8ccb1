/*
 * Holds one client as Gson builds it from JSON, with all six values kept as strings under the keys
 * named in SerializedName. A key missing from the response leaves its field null. The class is
 * Serializable, so a client can be placed in an Intent or Bundle. DA_Clientes reads the name, nit,
 * administrator, WhatsApp and logo URL through the getters.
 */
package welnetix.com.co.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class mo_clientes implements Serializable {

    /**
     * Expose only has an effect when Gson is built to skip fields without it; otherwise every
     * field here is read anyway.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("nombre")
    private String nombre;

    @Expose
    @SerializedName("nit")
    private String nit;

    @Expose
    @SerializedName("administrador")
    private String administrador;


    @Expose
    @SerializedName("whatsapp")
    private String whatsapp;

    @Expose
    @SerializedName("logoempresa")
    private String logoempresa;




    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getNombre() {
        return nombre;
    }

    public void setnombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNit() {
        return nit;
    }

    public void setnit(String nit) {
        this.nit = nit;
    }

    public String getAdministrador() {
        return administrador;
    }

    public void setadministrador(String administrador) {
        this.administrador = administrador;
    }


    public String getWhatsapp() {
        return whatsapp;
    }

    public void setwhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getLogoempresa() {
        return logoempresa;
    }

    public void setlogoempresa(String logoempresa) {
        this.logoempresa = logoempresa;
    }

}
