/*
 * Signs the user in and hands off to Buscarcliente_Activity. onCreate builds the API service and a
 * TokenManager over the "prefs" SharedPreferences, fills the route spinner and registers the
 * validation rules. When a stored access token exists, it skips straight to the search screen.
 * login validates the form and sends the credentials; on success it saves the token and the chosen
 * route before leaving, and any other outcome brings the form back. The pending call is kept in a
 * field so onDestroy can cancel it.
 */
package welnetix.com.co.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.textfield.TextInputLayout;

import welnetix.com.co.R;
import welnetix.com.co.TokenManager;
import welnetix.com.co.interfaces.Api_Services;
import welnetix.com.co.models.AccessToken;
import welnetix.com.co.network.RetrofitBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_Activity extends AppCompatActivity {

    private static final String TAG = "Login_Activity";
    /**
     * ButterKnife fills the BindView fields when ButterKnife.bind runs in onCreate; before that
     * they are null.
     */
    @BindView(R.id.loader)
    ProgressBar loader;
    Api_Services service;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.tilPassword)
    TextInputLayout tilPassword;
    @BindView(R.id.form_container)
    LinearLayout formContainer;
    TokenManager tokenManager;
    Call<AccessToken> call;

    AwesomeValidation validator;

    Spinner sp_ruta;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        service = RetrofitBuilder.createService(Api_Services.class);
        // The same "prefs" file also receives the "ruta" value after login. Buscarcliente_Activity
        // reads from this file and clears all of it on logout.
        tokenManager = TokenManager.getInstance(getSharedPreferences("prefs", MODE_PRIVATE));
        validator = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);

        List<String> listrutas = new ArrayList<String>();

        listrutas.add("Ruta 1");
        listrutas.add("Ruta 2");
        listrutas.add("Ruta 3");
        listrutas.add("Ruta 4");
        listrutas.add("Ruta 5");
        listrutas.add("Ruta 6");
        listrutas.add("Ruta 7");
        listrutas.add("Ruta 8");
        listrutas.add("Ruta 9");
        listrutas.add("Ruta 10");
        listrutas.add("Ruta 11");
        listrutas.add("Ruta 12");
        listrutas.add("Ruta 13");
        listrutas.add("Ruta 14");
        listrutas.add("Ruta 15");

        //Creating adapter for spinner with the list
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, listrutas);

       sp_ruta = findViewById(R.id.sp_rutalogin);

        // A spinner with items starts on its first entry, so "Ruta 1" is saved when the user never
        // changes the selection.
        sp_ruta.setAdapter(dataAdapter);

        // Rules must be registered before login calls validate, which is why this runs during
        // onCreate.
        setupRules();

        // Runs after all setup above. finish removes this screen, so Back from the search screen
        // does not return to the login form.
        if (tokenManager.getToken().getAccessToken() != null) {
            startActivity(new Intent(Login_Activity.this, Buscarcliente_Activity.class));
            finish();
        }

    }


//todo el progressbar y animaciones

    private void showLoading() {
        TransitionManager.beginDelayedTransition(container);
        formContainer.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    private void showForm() {
        TransitionManager.beginDelayedTransition(container);
        formContainer.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnLogin)
    void login() {

        final String email = tilEmail.getEditText().getText().toString();
        final String password = tilPassword.getEditText().getText().toString();

        // Old errors are cleared first so that a field fixed since the last attempt does not keep
        // its message when validation passes.
        tilEmail.setError(null);
        tilPassword.setError(null);
        validator.clear();

        if (validator.validate()) {
            showLoading();
            // Stored in the field so onDestroy can cancel the request if the screen closes while
            // it is still running.
            call = service.login(email, password);
            call.enqueue(new Callback<AccessToken>() {
                @Override
                public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                    Log.e(TAG, "onResponse: " + response.code());
                    if (response.isSuccessful()) {
                        // Saving the token before leaving lets the check in onCreate skip the form
                        // on the next launch.
                        tokenManager.saveToken(response.body());

                        SharedPreferences sh =getSharedPreferences("prefs", Context.MODE_PRIVATE);
                        final   SharedPreferences.Editor myEdit = sh.edit();
                        // The route picked in the spinner is stored under "ruta" for
                        // Buscarcliente_Activity to display. commit writes it synchronously,
                        // before the next screen is started and reads it.
                        myEdit.putString("ruta",sp_ruta.getSelectedItem().toString());
                        myEdit.commit();

                        startActivity(new Intent(Login_Activity.this, Buscarcliente_Activity.class));
                        finish();
                    } else {
                        response.code();
                        // Only a 401 gets a toast; any other error code just returns to the form
                        // with no message.
                        if ( response.code()== 401){
                            Toast.makeText(Login_Activity.this, "Error 401 "+"api Error.getMessage()", Toast.LENGTH_LONG).show();
                        }



                        showForm();
                    }
                }

                @Override
                public void onFailure(Call<AccessToken> call, Throwable t) {
                    // Network errors and cancelled calls both arrive here, and both simply restore
                    // the form.
                    Log.w(TAG, "onFailure: " + t.getMessage());
                    showForm();
                }
            });
        }

    }

    public void setupRules() {
        validator.addValidation(this, R.id.tilEmail, Patterns.EMAIL_ADDRESS, R.string.err_email);
        // The password pattern accepts any input that has at least one non-whitespace character,
        // so empty or all-blank input fails. The email must match Android's EMAIL_ADDRESS pattern.
        validator.addValidation(this, R.id.tilPassword, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending login from finishing after the activity is gone. Retrofit
        // then reports the cancellation through onFailure.
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
