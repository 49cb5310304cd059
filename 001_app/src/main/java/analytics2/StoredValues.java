/*
 * Each getter reads a preference through AppUtils with the context from AppState. When nothing is
 * stored, the strings come back empty and the attribution time comes back as -1.
 */
package analytics2;

import app.AppState;
import app.adjust.AdjustKeys;
import app.util.AppUtils;

/**
 * Values that other parts store and the report queue reads: the device's advertising id (the
 * queue's device id) and the attribution's time and network.
 */
public class StoredValues {

    public static String getAdvertisingId() {
        return AppUtils.getStringPref(AppState.getContext(), AdjustKeys.oaidKey, "");
    }

    public static long getAttributionTime() {
        return AppUtils.getLongPref(AppState.getContext(), AdjustKeys.attributionTimeKey, -1L);
    }

    public static String getAttributionNetwork() {
        return AppUtils.getStringPref(AppState.getContext(), AdjustKeys.adjustNetworkKey, "");
    }
}
