/*
 * Holds the token in a static field that is null until setToken runs. It is compared to the
 * decoded default with TextUtils.equals, which tolerates a null token.
 */
package analytics2;

import android.text.TextUtils;

import codec.StringDecoder;

/** The report token the queue was started with; the default one only logs events. */
class ReportConfig {

    private static final String DEFAULT_TOKEN = StringDecoder.decode(new byte[]{}, "");
    private static String token;

    static String getToken() {
        return token;
    }

    static void setToken(String value) {
        token = value;
    }

    static boolean isDefaultToken() {
        return TextUtils.equals(token, DEFAULT_TOKEN);
    }
}
