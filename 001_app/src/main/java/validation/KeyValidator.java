/*
 * Accepts text only if it is non-null and still non-empty after trim, so "   " fails and " a "
 * passes.
 */
package validation;

import android.text.TextUtils;

/**
 * Checks the text the game submits (feedback): it must hold more than blanks.
 */
public class KeyValidator {

    public static boolean validate(String key) {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim());
    }
}
