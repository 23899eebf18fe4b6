package app.camera.storage;

import android.text.TextUtils;
import android.util.Patterns;

public final class EmailUtils {

    private EmailUtils() {
    }

    /** True for a non-empty text shaped like an e-mail address. */
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
