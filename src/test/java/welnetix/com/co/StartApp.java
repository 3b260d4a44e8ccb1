/*
 * A manual runner, not an assertion test. start walks the real screens in order (login, search,
 * client list, order) and stops after the first step that has no system property to drive it.
 * click and open build each started activity from its intent, and open recurses while a screen
 * forwards at once. print walks the view tree. Nothing is asserted; the printed output is the
 * result.
 */
package welnetix.com.co;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does, from the manifest's launcher activity, under Robolectric, and
 * prints what each screen shows. Run it with `mvn -B test -Dtest=StartApp`; surefire's default run
 * leaves it out. -Dapi.url points the app at a server; -Demail and -Dpassword log in, -Dcliente
 * searches and opens the first client found, -Dcantidad orders that many of its first product and
 * sends the remision.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android starts the manifest's content providers with the app; Robolectric does not.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // acquireContentProviderClient makes Robolectric create the provider; the client
            // itself isn't needed, so it is closed at once.
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        // The launch intent names the manifest's launcher activity. open follows any screen it
        // starts straight away, so a stored token can land directly on search.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Without an email, the run only shows the first screen.
        if (System.getProperty("email") == null) return;
        ((TextInputLayout) screen.findViewById(R.id.tilEmail)).getEditText().setText(System.getProperty("email"));
        ((TextInputLayout) screen.findViewById(R.id.tilPassword)).getEditText().setText(System.getProperty("password", ""));
        screen = click(screen, screen.findViewById(R.id.btnLogin));
        if (System.getProperty("cliente") == null) return;
        ((EditText) screen.findViewById(R.id.et_search)).setText(System.getProperty("cliente"));
        screen = click(screen, screen.findViewById(R.id.btn_buscarempresa));
        // open's ten-second wait for a further screen also idles the looper, so the client answer
        // has had that long to fill the list before its rows are counted.
        ViewGroup rows = screen.findViewById(R.id.rv_clientes);
        // No matching client leaves nothing to open, so the run ends on the list.
        if (rows.getChildCount() == 0) return;
        screen = click(screen, rows.getChildAt(0));
        if (System.getProperty("cantidad") == null) return;
        ((EditText) screen.findViewById(R.id.cantidad1)).setText(System.getProperty("cantidad"));
        screen.findViewById(R.id.iv_enviar).performClick();
        // The confirm dialog has its own window, so it is printed separately before its button is
        // pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        print(confirm.getWindow().getDecorView());
        click(screen, confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /** Clicks the view, waits for the screen it opens (or for what it shows here) and prints it. */
    private Activity click(Activity screen, View view) throws Exception {
        System.out.println("> click " + name(view));
        view.performClick();
        // The result is ignored on purpose. When no screen starts, the ten seconds only let
        // network answers and toasts arrive before the printing.
        Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // No new screen: the click's effect shows here, as a toast or as changed views.
        if (next == null) {
            if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            print(screen.getWindow().getDecorView());
            return screen;
        }
        return open(next);
    }

    private Activity open(Intent intent) throws Exception {
        // Only intents that name a component class can be followed here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the views exist before they
        // are printed.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A screen that forwards at once, such as login with a stored token, is not printed; only
        // its target is.
        if (next != null) return open(next);
        System.out.println("== " + type.getSimpleName());
        print(screen.getWindow().getDecorView());
        return screen;
    }

    private static void print(View view) {
        // A hidden view and everything under it are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Handled before its inner EditText is reached, and its children aren't visited, so each
        // field prints once with its hint and error.
        if (view instanceof TextInputLayout) {
            TextInputLayout field = (TextInputLayout) view;
            System.out.println(name(view) + ": [" + field.getHint() + "] " + field.getEditText().getText()
                    + (field.getError() != null ? " error: " + field.getError() : ""));
        } else if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println(name(view) + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println(name(view) + ": " + ((Spinner) view).getSelectedItem() + " (" + ((Spinner) view).getCount() + " choices)");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        // Views without an id, and ids missing from the resources, print with an empty name.
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
