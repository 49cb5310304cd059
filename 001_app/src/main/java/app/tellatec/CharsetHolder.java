/*
 * A single constant shared so that every encoder uses the same charset.
 */
package app.tellatec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset that strings are encoded in. */
public class CharsetHolder {

    public static final Charset charset = StandardCharsets.UTF_8;
}
