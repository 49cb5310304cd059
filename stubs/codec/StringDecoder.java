/*
 * Stand-in for the string decoder that the shipped build links in. The code hides its own
 * strings; this stand-in decodes none of them and gives back an empty string for each.
 */
package codec;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return "";
    }

    public static String decodeResStr(byte[] data, String key) {
        return "";
    }
}
