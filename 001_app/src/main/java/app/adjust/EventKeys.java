/*
 * Holds one event name string, computed by StringDecoder.decode at class load.
 */
package app.adjust;

import codec.StringDecoder;

public class EventKeys {
  public static final String launchEvent = StringDecoder.decode(new byte[]{},"");
}
