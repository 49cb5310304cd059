package app.billing;

import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

public final class BillingConstants {
    public static final String textA = StringDecoder.decode(new byte[]{}, "");
    public static final String textB = StringDecoder.decode(new byte[]{}, "");
    public static final String textC = StringDecoder.decode(new byte[]{}, "");
    public static final String textD = StringDecoder.decode(new byte[]{}, "");
    public static final String textE = StringDecoder.decode(new byte[]{}, "");
    public static final String textF = StringDecoder.decode(new byte[]{}, "");

    public static String textG = StringDecoder.decode(new byte[]{}, "");
    public static String textH = StringDecoder.decode(new byte[]{}, "");
    public static String textI = StringDecoder.decode(new byte[]{}, "");
    public static String textJ = StringDecoder.decode(new byte[]{}, "");
    public static String textK = StringDecoder.decode(new byte[]{}, "");

    public static String textL = StringDecoder.decode(new byte[]{}, "");
    public static String textM = StringDecoder.decode(new byte[]{}, "");
    public static String textN = StringDecoder.decode(new byte[]{}, "");
    public static String textO = StringDecoder.decode(new byte[]{}, "");
    public static String textP = StringDecoder.decode(new byte[]{}, "");

    public static boolean isTestPackage(Context context) {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName()) || TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
    }
}
