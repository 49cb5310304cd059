/*
 * Holds six constant key strings, each computed once by StringDecoder.decode when the class first
 * loads, so every reader sees the same value.
 */
package app.adjust;

import codec.StringDecoder;

public class AdjustKeys {
  public static final String adjustNetworkKey = StringDecoder.decode(new byte[]{},"");
  public static final String adjustRdTypeKey = StringDecoder.decode(new byte[]{},"");
  public static final String noOrganicNetworkKey = StringDecoder.decode(new byte[]{},"");
  public static final String oaidKey = StringDecoder.decode(new byte[]{},"");
  public static final String attributionTimeKey = StringDecoder.decode(new byte[]{},"");
  public static final String fileEventTokenKey = StringDecoder.decode(new byte[]{},"");
}
