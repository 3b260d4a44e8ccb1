// Stand-in for com.basgeekball:awesome-validation, which no registry here serves: the members that
// Login_Activity calls. Each rule ties a TextInputLayout to a pattern that its whole text must
// match and to the error it shows when it doesn't.
package com.basgeekball.awesomevalidation;

import android.app.Activity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final List<TextInputLayout> layouts = new ArrayList<>();
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    /**
     * The style is ignored in this stub, unlike the library, where it chooses how errors are
     * shown; here errors always go through TextInputLayout.setError.
     */
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        layouts.add(activity.findViewById(viewId));
        patterns.add(pattern);
        errors.add(activity.getString(errMsgId));
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    /** Shows the error of every rule whose text doesn't match; true when all match. */
    public boolean validate() {
        boolean valid = true;
        for (int i = 0; i < layouts.size(); i++) {
            String text = layouts.get(i).getEditText().getText().toString();
            if (!patterns.get(i).matcher(text).matches()) {
                layouts.get(i).setError(errors.get(i));
                valid = false;
            }
        }
        return valid;
    }

    public void clear() {
        for (TextInputLayout layout : layouts) {
            layout.setError(null);
        }
    }
}
