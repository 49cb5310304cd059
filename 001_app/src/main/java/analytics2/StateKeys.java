/*
 * Holds one shared key string, computed by StringDecoder.decode at class load.
 */
package analytics2;

import codec.StringDecoder;

public class StateKeys {
  public static final String key = StringDecoder.decode(new byte[]{},"");
}
