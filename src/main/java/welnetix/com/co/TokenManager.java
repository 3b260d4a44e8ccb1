/*
 * Wraps whatever SharedPreferences it is given, so all state lives in that file. saveToken and
 * getToken must use the same two keys; commit writes at once, so a read right after a save sees
 * the new values.
 */
package welnetix.com.co;

import android.content.SharedPreferences;

import welnetix.com.co.models.AccessToken;

/**
 * Keeps the login answer in the shared "prefs" file: the access token, and the user's id under
 * "ID_TOKEN", where the screens read it. Logging out clears the file, and so forgets both.
 */
public class TokenManager {

    private final SharedPreferences prefs;

    private TokenManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Builds a new wrapper on each call and caches no instance.
     */
    public static TokenManager getInstance(SharedPreferences prefs) {
        return new TokenManager(prefs);
    }

    public void saveToken(AccessToken token) {
        prefs.edit()
                .putString("ACCESS_TOKEN", token.getAccessToken())
                .putString("ID_TOKEN", token.getIdUser())
                .commit();
    }

    /**
     * The access token is null when none is stored.
     */
    public AccessToken getToken() {
        AccessToken token = new AccessToken();
        token.setAccessToken(prefs.getString("ACCESS_TOKEN", null));
        token.setIdUser(prefs.getString("ID_TOKEN", null));
        return token;
    }
}
