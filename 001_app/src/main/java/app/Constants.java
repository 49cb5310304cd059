/*
 * Exposes one string constant, computed once when the class is initialized.
 */
package app;

import codec.StringDecoder;

public class Constants {
    public static final String value = StringDecoder.decode(new byte[]{}, "");
}
