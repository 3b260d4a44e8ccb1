/*
 * Every createService call builds a new Retrofit with a Gson converter and the base URL as it
 * stands at that moment, so a property set before a screen starts applies to that screen.
 */
package welnetix.com.co.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services of the backend API. The base URL is BASE_URL unless the system
 * property api.url names another, which is how a run points the app at a server on this machine.
 */
public class RetrofitBuilder {

    private static final String BASE_URL = "https://api.example/public/";

    public static String baseUrl() {
        // Read on every call rather than kept in a field, so each test can set its own server
        // address.
        return System.getProperty("api.url", BASE_URL);
    }

    public static <T> T createService(Class<T> service) {
        // Callbacks run on the main thread, where the screens change their views.
        final Handler main = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in '/', so api.url must keep the
        // trailing slash, as the tests' /public/ does.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build();
        return retrofit.create(service);
    }
}
