/*
 * A plain holder. Gson fills it by the serialized names, and TokenManager also builds one by hand
 * from stored values.
 */
package welnetix.com.co.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The api/login answer that Gson fills: the access token and the id of the logged-in user, which
 * the app posts as id_user.
 */
public class AccessToken {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Gson reads a JSON number into this String too; the login test sends id_user as 7 and gets
     * "7" back.
     */
    @Expose
    @SerializedName("id_user")
    private String idUser;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }
}
