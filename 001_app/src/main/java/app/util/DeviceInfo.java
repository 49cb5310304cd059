/*
 * Static helpers that gather facts about the device, its network and its settings, and format them
 * for reporting. getDeviceInfo builds one JSONObject from many of these helpers and takes the
 * application context from AppContext. Other methods read Settings.Global flags, probe for root
 * through build tags, file paths and a shell command, hash strings to hex, and hash the app's
 * signing certificate. Every key, setting name, service name and algorithm name comes from
 * StringDecoder.decode at run time. Most methods catch their own exceptions and fall back to
 * false, -1, an empty string or null instead of throwing.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import codec.StringDecoder;
import app.config.AppContext;

public class DeviceInfo {


    /**
     * Lowercase hex alphabet indexed by a 4-bit nibble value; toHex maps each nibble through it,
     * and isHexByte uses it as the set of allowed characters, so uppercase letters fail there.
     */
    static protected final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns Build.MODEL after AppUtils.normalizeSpaces; getDeviceInfo stores this value.
     */
    public static String getModel() {
        String model = Build.MODEL;
        return AppUtils.normalizeSpaces(model);
    }

    /**
     * 是否有已连接的非 VPN 网络
     *
     * @return 网络状况
     */
    public static boolean isNetworkConnected(Context context) {
        // The active network is checked first: if it is missing or not available the result is
        // false, even when another network is up. Only after that are all networks scanned, and
        // any exception ends in false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    return false;
                }
                if (activeNetInfo.isAvailable()) {
                    NetworkInfo info = null;
                    // From Lollipop on, each network is checked and the first one that is not
                    // TYPE_VPN and is CONNECTED returns true, so a device whose only link is a VPN
                    // yields false; the older branch accepts any connected entry without a VPN
                    // filter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Network[] networks = connectivity.getAllNetworks();
                        for (Network n : networks) {
                            info = connectivity.getNetworkInfo(n);
                            if (info != null && info.getType() != ConnectivityManager.TYPE_VPN && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                                return true;
                            }
                        }
                    } else {
                        NetworkInfo[] netInfo = connectivity.getAllNetworkInfo();
                        if (netInfo != null) {
                            for (NetworkInfo ni : netInfo) {
                                if (ni.isConnected()) {
                                    return true;
                                }
                            }
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 通过 Build.TAGS、文件检查和执行命令判断设备是否 root
     */
    public static boolean isRooted() {
        // Three checks run in order and the first hit returns true: a substring match in
        // Build.TAGS, then the existence of any listed path, then non-empty output from a command.
        String buildTags = Build.TAGS;

        if (buildTags != null&& buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        // 存在以下任一文件即返回 true
        final String[] su_paths = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        // An exception stops the path loop early but is caught, so the command check below still
        // runs.
        try {
            for (String su_path : su_paths) {
                if (new File(su_path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 命令有输出即返回 true
        ArrayList<String> output = runCommand(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
        return output != null && output.size() > 0;

    }

    /**
     * 通过反射读取系统属性
     *
     * @param propName 属性名
     * @return 属性值
     */
    private static String readSystemProperty(String propName) {
        // Looks up a class by name and a public method on it that takes one String, then invokes
        // it with the Class object as receiver. This works only if the method is static; otherwise
        // invoke throws and the fallback below is returned.
        try {
            Class spClz = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method method = spClz.getMethod(StringDecoder.decode(new byte[]{}, ""), String.class);
            //noinspection JavaReflectionInvocation
            return (String) method.invoke(spClz, propName);
        } catch (Exception ignore) {
        }
        // Fallback when the class lookup, method lookup or call fails, including a non-String
        // result whose cast throws inside the try.
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * 读取全局设置，值为 1 时返回 true
     */
    public static boolean isAdbEnabled() {
        // Reads an integer Global setting; only the value 1 counts as enabled, and a missing
        // setting leaves false.
        boolean isAdbEnabled = false;
        try {
            int anInt = Settings.Global.getInt(AppContext.getApplication().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            isAdbEnabled = anInt == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return isAdbEnabled;
    }

    /**
     * 当前活动网络的类型，无法获取时返回 -1
     */
    public static int getActiveNetworkType(Context context) {
        // Unlike isNetworkConnected this method catches nothing; -1 marks a missing service or no
        // active network, otherwise the ConnectivityManager TYPE_* constant of the active network
        // is returned.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (manager == null) {

            return -1;
        }

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return -1;
        }

        return networkInfo.getType();
    }

    public static boolean isUnknownSourcesAllowed() {
        // Same pattern as isAdbEnabled with another Global setting: 1 means true, and any other
        // value or a missing setting means false.
        boolean isUnknownSourcesAllowed = false;
        try {
            int anInt = Settings.Global.getInt(AppContext.getApplication().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            isUnknownSourcesAllowed = anInt == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isUnknownSourcesAllowed;

    }

    /**
     * Every value put here comes from helpers in this class or AppInfo. An exception from any of
     * them, such as an unchecked one from getScreenResolution, discards the whole object and
     * returns null.
     */
    public static JSONObject getDeviceInfo() {
        try {
            JSONObject deviceInfo = new JSONObject();
            // Offset of the default zone at the current instant, so daylight saving is included,
            // converted from milliseconds to hours as a double: a +05:30 zone gives 19,800,000 /
            // 3,600,000 = 5.5.
            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000d));

            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));


            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), AppInfo.getOsVersion());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getModel());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getManufacturer());

            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), AppInfo.getLocale(AppContext.getApplication()));
            Locale locale = Locale.getDefault();
            // Country code of the default Locale, stored next to the locale string from
            // AppInfo.getLocale.
            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), locale.getCountry());

            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getNetworkName(AppContext.getApplication()));

            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), getScreenResolution(AppContext.getApplication()));

            // System.getProperty yields null when the property is unset, and Android's
            // JSONObject.put with a null value removes the key instead of storing it.
            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), System.getProperty(StringDecoder.decode(new byte[]{}, "")));

            // Diagonal in inches as a float; it is 0 only when the context is null.
            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), getScreenSizeInches(AppContext.getApplication()));
            return deviceInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isDevelopmentSettingsEnabled() {
        boolean isEnabled = false;
        try {
            ContentResolver contentResolver = AppContext.getApplication().getContentResolver();
            // Same 1-means-enabled rule, with false when the setting is absent.
            int setting = Settings.Global.getInt(contentResolver, StringDecoder.decode(new byte[]{}, ""));
            isEnabled = setting == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isEnabled;

    }

    public static Map<String, String> getAdvertisingIds() {
        try {
            // The Adjust adid and the Android ID go under two decoded keys; HashMap accepts null
            // values, so a null from either source is stored as is.
            String getAdid = Adjust.getAdid();
            String androidId = DeviceInfo.getAndroidId();
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, ""), getAdid);
            map.put(StringDecoder.decode(new byte[]{}, ""), androidId);

            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAirplaneModeOn() {
        boolean isAirplaneModeOn = false;
        try {
            ContentResolver contentResolver = AppContext.getApplication().getContentResolver();
            // Same Global setting pattern: 1 means on, and a missing setting means off.
            int setting = Settings.Global.getInt(contentResolver, StringDecoder.decode(new byte[]{}, ""));
            isAirplaneModeOn = setting == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAirplaneModeOn;
    }

    public static String getManufacturer() {
        // Build.MANUFACTURER goes through AppUtils.normalizeSpaces, as in getModel.
        String manufacturer = Build.MANUFACTURER;
        return AppUtils.normalizeSpaces(manufacturer);
    }

    public static String getScreenResolution(Context context) {
        // Returns an empty string for a null context.
        if (context == null) {
            return "";
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // getRealMetrics reports the full physical display including system bars, while
        // getScreenSizeInches uses getMetrics, so the two methods can describe slightly different
        // areas.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Width, then a decoded separator, then height: a 1080 by 2400 display gives 1080, the
        // separator, and 2400.
        return screenWidth + StringDecoder.decode(new byte[]{}, "") + screenHeight;
    }

    /**
     * 字符串进行Hash计算，返回16进制字符串值
     */
    public static String hashString(String input) {
        // String.getBytes uses the platform default charset, which is UTF-8 on Android, before the
        // bytes are digested and hex-encoded.
        return hashBytes(input.getBytes());
    }

    public static String hashBytes(byte[] data) {
        // The result is twice the digest length, so a 16-byte digest gives 32 hex characters.
        return toHex(digest(data));
    }

    private static byte[] digestString(String string) {
        return digest(string.getBytes());
    }

    // 算法不可用时原样返回输入
    private static byte[] digest(byte[] data) {
        byte[] b2 = data;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            md.update(data);
            b2 = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return b2;
    }

    /**
     * 将字节数组转换成16进制字符串
     *
     * @param bytes 即将转换的数据
     * @return 16进制字符串
     */
    private static String toHex(byte[] bytes) {
        // Two output characters per input byte.
        char[] hexChars = new char[bytes.length * 2];
        int i = 0;

        for (byte b : bytes) {
            // The byte is sign-extended to int, but masking with 0xF after the shift keeps only
            // the wanted nibble: byte 0xFF is -1, (-1 >>> 4) & 0xF = 15 and -1 & 0xF = 15, giving
            // "ff"; byte 0x3A gives '3' then 'a'.
            int bi = b;
            hexChars[i++] = HEX_DIGITS[(bi >>> 4) & 0xF];
            hexChars[i++] = HEX_DIGITS[bi & 0xF];
        }

        return new String(hexChars);
    }

    private static ArrayList<String> runCommand(String[] command) {

        // Collects every stdout line until end of stream. Returns null only when exec itself
        // fails, and an empty list when the command prints nothing.
        ArrayList<String> output = new ArrayList<String>();
        Process p;
        try {
            // The array form passes each element as a separate argument, with no shell parsing.
            p = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter in
                = new BufferedWriter(
                new OutputStreamWriter(p.getOutputStream()));
        BufferedReader inBr = new BufferedReader(
                new InputStreamReader(p.getInputStream()));
        String lineStr;
        try {
            // readLine blocks until the process writes a line or closes stdout; a read error keeps
            // the lines already collected.
            while ((lineStr = inBr.readLine()) != null) {
                output.add(lineStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kills the process once its output has been read, whether or not it has exited.
        p.destroy();

        return output;
    }

    private static float getScreenSizeInches(Context context) {
        // Returns 0 for a null context.
        if (context == null) {
            return 0f;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Inches per axis are pixels divided by that axis's dpi, and the diagonal follows by
        // Pythagoras: 1080 px / 400 xdpi = 2.7 and 1920 px / 400 ydpi = 4.8, so sqrt(7.29 + 23.04)
        // ≈ 5.51.
        float density = displayMetrics.xdpi;
        float heightDensity = displayMetrics.ydpi;
        float width = displayMetrics.widthPixels / density;
        float height = displayMetrics.heightPixels / heightDensity;
        return (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    }

    public static boolean isHexByte(String str) {
        // Null or empty input counts as valid; otherwise the input may have at most two
        // characters, each from the lowercase HEX_DIGITS, so "0f" passes while "0F" and "abc"
        // fail.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (str.length() > 2) {
            return false;
        }
        String fHEX_DIGITS = String.valueOf(HEX_DIGITS);
        for (int i = 0; i < str.length(); i++) {
            char c0 = str.charAt(i);
            if (!fHEX_DIGITS.contains(String.valueOf(c0))) {
                return false;
            }
        }
        return true;
    }

    public static String getSystemProperty() {
        // Reads one system property through readSystemProperty, using a property name from
        // StringDecoder.
        return readSystemProperty(StringDecoder.decode(new byte[]{}, ""));
    }

    public static String getPlaceholder() {
        return "";
    }

    static public String getSigningCertHash() {
        // Debuggable builds return an empty string before any package lookup.
        if(AppInfo.isDebuggable(AppContext.getApplication())){
            return "";
        }
        try {
            Context context = AppContext.getApplication();
            if (context == null){
                return "";
            }
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                // A failed lookup leaves packageInfo null, and the exception raised on the next
                // line goes to the outer handler, which returns an empty string.
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            // Only the first signature is hashed.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            ByteArrayInputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            String hexString = null;
            try {
                // Digest of the DER-encoded certificate, Base64-encoded without line breaks; if
                // the digest algorithm is unavailable, hexString stays null and null is returned
                // rather than an empty string.
                hexString = Base64.encodeToString(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(c.getEncoded()), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            return hexString;
        } catch (Exception e) {

        }
        // Reached when anything in the outer try throws.
        return "";
    }

    public static String getCachedId() {
        // Reads a string saved through AppUtils under a decoded key, passing an empty-string
        // default.
        return AppUtils.getString(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getStoredAppId() {
        // Same read as getCachedId, with a different decoded key.
        return AppUtils.getString(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }


    public static String getNetworkName(Context context) {
        // Delegates to AppUtils.getNetworkName; getDeviceInfo stores the result.
        return AppUtils.getNetworkName(context);
    }


    public static int getSimState() {
        // Returns a TelephonyManager SIM_STATE_* constant; nothing is caught here, so a null
        // service throws to the caller.
        TelephonyManager tm = (TelephonyManager) AppContext.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        return tm.getSimState();
    }

    public static boolean isAutoTimeEnabled() {
        boolean isAutoTimeEnabled = false;
        try {
            ContentResolver contentResolver = AppContext.getApplication().getContentResolver();
            // Global setting read as an int; exactly 1 means enabled, and absent means false.
            int setting = Settings.Global.getInt(contentResolver, StringDecoder.decode(new byte[]{}, ""));
            isAutoTimeEnabled = setting == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAutoTimeEnabled;
    }

    public static boolean isStayAwakeEnabled() {
        boolean isStayAwakeEnabled = false;
        try {
            ContentResolver contentResolver = AppContext.getApplication().getContentResolver();
            // Same rule: only exactly 1 counts, so any other integer stored there yields false.
            int setting = Settings.Global.getInt(contentResolver, StringDecoder.decode(new byte[]{}, ""));
            isStayAwakeEnabled = setting == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isStayAwakeEnabled;
    }


    // 取已保存的值；没有时用 Android ID 哈希的最后一位并保存
    public static String getStoredHashSuffix() {
        String userMD5Id = AppUtils.getString(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(userMD5Id)) {
            String androidId = DeviceInfo.getAndroidId();
            String hashS = DeviceInfo.hashString(androidId);
            if (TextUtils.isEmpty(hashS)) {
                return "";
            }
            // Takes the last hex character of the hash, one of 16 values 0-9a-f; toLowerCase
            // changes nothing because toHex already emits lowercase. A hash ending in 7 stores
            // "7".
            userMD5Id = hashS.substring(hashS.length() - 1).toLowerCase();
            AppUtils.saveString(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), userMD5Id);
        }
        return userMD5Id;

    }

    public static String getAndroidId() {
        try {
            // Reads the Secure setting through the application context; an empty value or any
            // exception returns the decoded fallback instead.
            ContentResolver cr = AppContext.getApplication().getContentResolver();
            String strAndroidId = Settings.Secure.getString(cr, StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(strAndroidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return strAndroidId;
        } catch (Exception e) {

            return StringDecoder.decode(new byte[]{}, "");
        }


    }

    public static String getAndroidIdOrDefault(Context context) {
        try {
            // Same as getAndroidId, but uses the caller's context so it does not depend on
            // AppContext; a null context throws inside the try and returns the fallback.
            ContentResolver cr = context.getContentResolver();
            String strAndroidId = Settings.Secure.getString(cr, StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(strAndroidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return strAndroidId;
        } catch (Exception e) {

            return StringDecoder.decode(new byte[]{}, "");
        }


    }
}
