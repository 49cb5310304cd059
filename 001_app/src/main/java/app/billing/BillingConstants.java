/*
 * Holds billing event names and status labels as strings produced by StringDecoder when the class
 * loads, plus a check on the running package name. The EVENT_ constants are final, while the
 * LAUNCH_, ORDER_, PURCHASE_ and later text fields are public non-final statics.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

public final class BillingConstants {
    public static final String EVENT_LAUNCH_SUCCESS = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_LAUNCH_FAILED = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_PURCHASE_SUCCESS = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_PURCHASE_FAILED = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_PURCHASE_START = StringDecoder.decode(new byte[]{}, "");
    public static final String textF = StringDecoder.decode(new byte[]{}, "");

    /**
     * These are not final, so any code can reassign them at run time, and readers see whatever
     * value was assigned last.
     */
    public static String LAUNCH_START = StringDecoder.decode(new byte[]{}, "");
    public static String LAUNCH_ORDER = StringDecoder.decode(new byte[]{}, "");
    public static String ORDER_LISTED = StringDecoder.decode(new byte[]{}, "");
    public static String PURCHASE_VERIFY = StringDecoder.decode(new byte[]{}, "");
    public static String ORDER_SENT = StringDecoder.decode(new byte[]{}, "");

    public static String textL = StringDecoder.decode(new byte[]{}, "");
    public static String textM = StringDecoder.decode(new byte[]{}, "");
    public static String textN = StringDecoder.decode(new byte[]{}, "");
    public static String textO = StringDecoder.decode(new byte[]{}, "");
    public static String textP = StringDecoder.decode(new byte[]{}, "");

    /**
     * Returns true when the app's package name equals either of two decoded names; context must be
     * non-null because getPackageName is called on it.
     */
    public static boolean isTestPackage(Context context) {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName()) || TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
    }
}
