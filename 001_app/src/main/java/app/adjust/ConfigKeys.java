package app.adjust;

import codec.StringDecoder;

public class ConfigKeys {
  public static final String key = StringDecoder.decode(new byte[]{},"");
}
