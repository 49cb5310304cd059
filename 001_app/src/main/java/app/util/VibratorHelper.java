/*
 * Wraps the platform Vibrator with methods that first confirm the device has one, then choose
 * between the VibrationEffect API on Android 8.0 and later and the older vibrate calls. One
 * Vibrator, taken from the application context, is cached in a static field and shared by all
 * methods. The pattern helpers turn JSON or int input into a long[] and pass it to vibratePattern.
 * Most exceptions are swallowed, so a failed call simply does not vibrate.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;

/**
 * vibrate 震动设备封装
 */
public class VibratorHelper {

    /**
     * Filled lazily on first use, and later calls with other contexts reuse it; taking it from the
     * application context keeps the cached service from holding an Activity.
     */
    private static Vibrator vibrator;

    private static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return vibrator;
    }

    /**
     * 标准震动
     * @param time（单位：ms）时间
     */
    public static void vibrate(Context context, long time){
        // Passes -1, so Android 8.0 and later use VibrationEffect.DEFAULT_AMPLITUDE; older devices
        // ignore amplitude.
        vibrateOneShot(context, time, -1);
    }

    /**
     * 振动一次
     * Android 8.0 及以上使用 VibrationEffect，amplitude 为 -1 时使用默认强度
     * */
    public static void vibrateOneShot(Context context, long time, int amplitude){
        try {
            Vibrator _vibrator = getVibrator(context);
            if (_vibrator == null||!_vibrator.hasVibrator()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int amplitudeFinal = amplitude;
                if (amplitude == -1) {
                    amplitudeFinal = VibrationEffect.DEFAULT_AMPLITUDE;
                }
                _vibrator.vibrate(VibrationEffect.createOneShot(time, amplitudeFinal));
            } else {
                // Before Android 8.0 only the duration is used, so amplitude has no effect.
                _vibrator.vibrate(time);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 通过json字符串，转换成long[]
     * @param pattern  json字符串，含震动模式数组
     * @param repeat 不重复-1
     */
    public static void vibratePatternFromJson(Context context, String pattern, int repeat){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(pattern);
            // The array under the decoded key must exist; if it or any element cannot be read as a
            // long, the JSONException is caught and nothing vibrates. An array [0, 200, 100, 300]
            // becomes the same long[] and is passed on with repeat.
            JSONArray jsonItems = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{0x11, 0x55, 0x16, 0x43, 0x0,0x40,0xf}, ""));
            long[] vibratePattern = new long[jsonItems.length()];
            for (int i = 0; i < jsonItems.length(); i++) {
                vibratePattern[i] = jsonItems.getLong(i);
            }
            vibratePattern(context, vibratePattern, repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 将 int[] 模式转换成 long[] 后震动
     * @param repeat 不重复-1
     */
    public static void vibrateIntPattern(Context context, int[] pattern, int repeat){
        if( null == pattern || pattern.length<=0){
            return;
        }
        // Widens each int to long, so {0, 200} becomes {0L, 200L}.
        long[] vibratePattern = new long[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            vibratePattern[i] = pattern[i];
        }
        vibratePattern(context, vibratePattern, repeat);
    }


    /**
     * 按照指定的模式进行震动，不重复。
     * @param pattern 震动的模式 {等待时间, 震动时间}  {0, 200, 200, 200} 震动等待时间
     */
    public static void vibrateOnce(Context context, long[] pattern){
        // repeat -1 plays the pattern once.
        vibratePattern(context, pattern, -1);
    }

    /**
     * 按照指定的模式进行震动。api >= 26 使用 VibrationEffect
     * 需要设备支持，有的不支持。
     * @param pattern 震动的模式 {等待时间, 震动时间}  {0, 200, 200, 200} 震动等待时间
     * @param repeat -1 不重复，非 -1 从 pattern 的指定下标开始重复
     */
    public static void vibratePattern(Context context, long[] pattern, int repeat){
        try {
            Vibrator _vibrator = getVibrator(context);
            if (_vibrator == null||!_vibrator.hasVibrator()) {
                return;
            }

            // Both calls read pattern as alternating off and on durations that start with off, so
            // {0, 200, 200, 200} starts at once, vibrates 200 ms, pauses 200 ms and vibrates 200
            // ms; repeat must be -1 or a valid index, and an invalid one throws into the catch
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                _vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
            } else {
                _vibrator.vibrate(pattern, repeat);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 按照指定的模式和强度进行震动。api >= 26 使用 VibrationEffect
     * 需要设备支持，有的不支持。
     @param pattern 震动的模式 {等待时间, 震动时间}  {0, 200, 200, 200} 震动等待时间
     @param amplitudes 振动的强度，0是停止
     @param repeat repeat = -1 将不会重复，repeat = 0 从第一项开始重复播放
     **/
    public static void vibrateWithAmplitudes(Context context, long[] pattern, int[] amplitudes, int repeat){
        try {
            Vibrator _vibrator = getVibrator(context);
            if (_vibrator == null||!_vibrator.hasVibrator()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int repeatFinal = repeat;
                if (repeat == -1) {
                    repeatFinal = VibrationEffect.DEFAULT_AMPLITUDE;
                }
                // amplitudes pairs with pattern entry by entry; createWaveform needs both arrays
                // to have the same length, and a mismatch throws into the catch below.
                _vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, repeatFinal));
            } else {
                // Before Android 8.0 the amplitudes are ignored and only the timing pattern plays.
                _vibrator.vibrate(pattern, repeat);
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * 关闭震动（Vibrator ）
     */
    public static void cancelVibration(Context context){
        try {
            // Stops any ongoing one-shot or pattern vibration; a null Vibrator makes cancel throw,
            // and the catch absorbs it.
            getVibrator(context).cancel();
        } catch (Exception ignored) {

        }
    }

}
