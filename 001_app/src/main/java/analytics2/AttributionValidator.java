/*
 * Reports whether a stored attribution has a non-negative time and a non-empty network name.
 */
package analytics2;

import android.text.TextUtils;

public class AttributionValidator {
  public static boolean ready = false;
  public static boolean isAttributionValid(){
    long time = StoredValues.getAttributionTime();
    String network = StoredValues.getAttributionNetwork();
    return time >= 0 && !TextUtils.isEmpty(network);
  }
}
