package analytics2;

import android.text.TextUtils;

public class AttributionValidator {
  public static boolean ready = false;
  public static boolean isAttributionValid(){
    long time = StoredValues.getStoredLong();
    String network = StoredValues.getStoredString();
    return time >= 0 && !TextUtils.isEmpty(network);
  }
}
