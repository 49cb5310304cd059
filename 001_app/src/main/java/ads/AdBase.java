/*
 * Tracks how often one ad placement has been shown and loaded, and decides from two caps whether a
 * further show or load is blocked. The load count is persisted through AppUtils under a key each
 * subclass supplies via getStorageKey. It is read once in the constructor and written back after
 * each recordShow or resetCounters. The show count lives only in memory. canShowNow tests one step
 * before each cap and canLoadNow tests at the cap itself, so callers see a limit one step before
 * it blocks loading.
 */
package ads;

import android.content.Context;
import app.util.AppUtils;
import codec.StringDecoder;

public abstract class AdBase {
     protected final String keyPrefix = StringDecoder.decode(new byte[]{}, "");
    /**
     * Limit on loadedCount; zero or less, including the default -1, disables it.
     */
    protected int frequencyCap = -1;
    /**
     * Limit on showCount; zero or less disables it and catch-up mode skips it.
     */
    protected int showCap = -1;
    protected int showCount = 0;
    protected int loadedCount = 0;
    protected String placement = "";
    private String networkName = "";
    private String adSource = "";
    private String metadata = "";
    /**
     * When set, the next recordShow clears showCount right after counting, so the session count
     * restarts while loadedCount keeps growing.
     */
    private boolean pendingReset = false;
    private Context context;
    abstract String getStorageKey();
    public AdBase(Context context, String placement) {
        this.context = context;
        this.placement = placement;
        // placement is assigned first because subclasses build the storage key from it.
        this.loadedCount = AppUtils.getInt(context, getStorageKey(), 0);
    }
    private void saveCounters() {
        AppUtils.saveInt(context, getStorageKey(), loadedCount);
    }
    /**
     * Unlike resetShowCount, this also zeroes the load count and persists the zero.
     */
    public void resetCounters() {
        showCount = 0;
        loadedCount = 0;
        saveCounters();
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setPendingReset(boolean pendingReset) {
        this.pendingReset = pendingReset;
    }

    public String getAdSource() {
        return adSource;
    }

    public void resetShowCount() {
        showCount = 0;
    }

    /**
     * Example: with pendingReset true and showCount 2, showCount goes to 3 then back to 0 and
     * loadedCount still rises by one; only loadedCount is saved.
     */
    protected void recordShow() {
        showCount++;

        loadedCount++;

        if (pendingReset) {
            resetShowCount();
            pendingReset = false;
        }
        saveCounters();
    }

    public void setFrequencyCap(int freqCap) {
        this.frequencyCap = freqCap;
    }

    protected void setMetadata(String metadata_param) {
        this.metadata = metadata_param;
    }

    /**
     * True when either cap is one short of being reached, so the next show would hit it; with
     * showCap 3 and showCount 2, 2 >= 2 gives true.
     */
    public boolean canShowNow(boolean isCatchUpMode) {
        boolean shouldSkipShowForFrequencyCap =
                (!isCatchUpMode && showCap > 0 && showCount >= showCap - 1);
        boolean shouldSkipLoadForLoadCount =
                (frequencyCap > 0 && loadedCount >= frequencyCap - 1);

        boolean canShow = shouldSkipShowForFrequencyCap || shouldSkipLoadForLoadCount;

        String logMessage = placement + StringDecoder.decode(new byte[]{}, "") + canShow;

        return canShow;
    }

    /**
     * True once a cap is actually reached, which callers treat as blocking; with frequencyCap 5,
     * loadedCount 5 gives true and 4 gives false.
     */
    public boolean canLoadNow(boolean isCatchUpMode) {
        boolean shouldSkipShowForFrequencyCap =
                (!isCatchUpMode && showCap > 0 && showCount >= showCap);
        boolean shouldSkipLoadForLoadCount =
                (frequencyCap > 0 && loadedCount >= frequencyCap);

        boolean canLoad = shouldSkipShowForFrequencyCap || shouldSkipLoadForLoadCount;

        String logMessage = StringDecoder.decode(new byte[]{}, "") +  metadata +
                StringDecoder.decode(new byte[]{}, "") + placement +
                StringDecoder.decode(new byte[]{}, "") + canLoad +
                StringDecoder.decode(new byte[]{}, "") + showCount +
                StringDecoder.decode(new byte[]{}, "") + showCap +
                StringDecoder.decode(new byte[]{}, "") + loadedCount +
                StringDecoder.decode(new byte[]{}, "") + frequencyCap;

        return canLoad;
    }

    public String getPlacement() {
        return placement;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setShowCap(int showCap) {
        this.showCap = showCap;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }
    /**
     * The same load test as canLoadNow, ignoring the show cap and catch-up mode.
     */
    public boolean hasReachedLoadLimit() {
        return frequencyCap > 0 && loadedCount >= frequencyCap;
    }
}
