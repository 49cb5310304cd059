/*
 * Process-wide counter that sends one keyed event through AttributionTracker on its first
 * increment only; later increments just count.
 */
package app.adjust;

import codec.StringDecoder;

public class SessionCounter {
  private long count = 0;
  private static final SessionCounter INSTANCE = new SessionCounter();
  private SessionCounter(){}
  public static SessionCounter getInstance() {
    return INSTANCE;
  }
  public void increment(){

    long oldCount = count;
    count ++;


    if(oldCount ==0 && count == 1){
      AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{},""));
    }

  }
}
