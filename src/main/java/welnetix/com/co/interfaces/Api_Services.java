/*
 * Declares the Retrofit calls the app makes: two form-encoded POSTs that return an AccessToken for
 * login or refresh, and two GETs that put one value into the URL path and return lists of products
 * or clients. Paths resolve against the base URL of the service built by RetrofitBuilder.
 */
package welnetix.com.co.interfaces;

import welnetix.com.co.models.AccessToken;
import welnetix.com.co.models.mo_clientes;
import welnetix.com.co.models.mo_productosper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface Api_Services {

    @FormUrlEncoded
    @POST("api/login")
    Call<AccessToken> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("refresh")
    Call<AccessToken> refresh(@Field("refresh_token") String refreshToken);

    @GET("api/productosper/{data}")
    Call<List<mo_productosper>> getProductosper(@Path("data") String id);

    @GET("api/consultacliente/{data}")
    Call<List<mo_clientes>> getClientes(@Path("data") String data);
}
