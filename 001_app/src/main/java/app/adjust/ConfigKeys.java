/*
 * Holds one constant key string, computed by StringDecoder.decode at class load.
 */
package app.adjust;

import codec.StringDecoder;

public class ConfigKeys {
  public static final String eventTokensKey = StringDecoder.decode(new byte[]{},"");
}
