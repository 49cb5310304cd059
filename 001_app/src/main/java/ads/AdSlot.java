/*
 * Tracks impressions for one ad unit and decides whether it is capped, timed out or over a
 * per-network load limit. recordImpression drives the state: it bumps showCount and stamps the
 * first impression time. For one particular unit id it also increments loadCount and persists it
 * under getNetworkKey. isReadyToShow looks one impression ahead of the frequency cap, while
 * canLoad checks the cap itself plus the timeout, and both honour isLoadLimitReached. The
 * constructor reads no stored count, so a saved loadCount reaches the slot only through
 * setLoadCount.
 */
package ads;

import android.content.Context;
import app.util.AppUtils;
import codec.StringDecoder;

public abstract class AdSlot {


    protected final String keyPrefix = StringDecoder.decode(new byte[]{}, "");
    protected int frequencyCap = -1;
    /**
     * Seconds allowed after the first impression; canLoad ignores it unless positive.
     */
    protected int timeoutSeconds = -1;
    protected int showCount = 0;
    protected long firstShowTime = 0;
    protected String adUnitId = "";
    protected String networkName = "";
    private String adSource = "";
    private String metadata = "";
    protected String extraInfo = "";
    private Context context;
    /**
     * Counts impressions only for the unit id tested in isLoadLimitReached.
     */
    private int loadCount = 0;
    /**
     * -1 means no load limit.
     */
    private int maxLoads = -1;
    private boolean paused = false;




    public AdSlot(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Elapsed time is truncated to whole seconds: with timeoutSeconds 30, 30.9 s gives 30 and is
     * not expired, 31 s is. Before any impression it is false.
     */
    protected boolean isExpired() {
        if (firstShowTime == 0) return false;
        long elapsed = (System.currentTimeMillis() - firstShowTime) / 1000;
        return elapsed > timeoutSeconds;
    }

    public boolean isLoadLimitReached() {
        // All three must hold. With maxLoads 0 the limit is reached at once, since 0 >= 0 and 0 is
        // not -1.
        return StringDecoder.decode(new byte[]{}, "").equals(adUnitId) && loadCount >= maxLoads && maxLoads != -1;
    }

    public boolean isReadyToShow() {
        // True when the next impression would reach the cap, for example cap 4 with showCount 3,
        // or when the load limit already holds.
        boolean shouldShow = (frequencyCap > 0 && showCount >= frequencyCap - 1) || isLoadLimitReached();

        if (StringDecoder.decode(new byte[]{}, "").equals(adUnitId)) {
            String logMessage = adUnitId + StringDecoder.decode(new byte[]{}, "") + shouldShow + StringDecoder.decode(new byte[]{}, "") + showCount + StringDecoder.decode(new byte[]{}, "") + frequencyCap + StringDecoder.decode(new byte[]{}, "") + loadCount + StringDecoder.decode(new byte[]{}, "") + maxLoads;
        } else {
            String logMessage = adUnitId + StringDecoder.decode(new byte[]{}, "") + shouldShow + StringDecoder.decode(new byte[]{}, "") + showCount + StringDecoder.decode(new byte[]{}, "") + frequencyCap;
        }
        return shouldShow;
    }

    public boolean canLoad() {
        // A true result means some limit applies: cap 4 with showCount 4, a positive timeout that
        // has run out, or the load limit.
        boolean capReached = frequencyCap > 0 && showCount >= frequencyCap;
        boolean isTimedOut = timeoutSeconds > 0 && isExpired();
        boolean loadLimitReached = isLoadLimitReached();
        boolean result = capReached || isTimedOut || loadLimitReached;

        if (StringDecoder.decode(new byte[]{}, "").equals(adUnitId)) {
            String logMessage = StringDecoder.decode(new byte[]{}, "") + networkName + StringDecoder.decode(new byte[]{}, "") + adUnitId + StringDecoder.decode(new byte[]{}, "") + result + StringDecoder.decode(new byte[]{}, "") + isTimedOut + StringDecoder.decode(new byte[]{}, "") + showCount + StringDecoder.decode(new byte[]{}, "") + frequencyCap + StringDecoder.decode(new byte[]{}, "") + loadCount + StringDecoder.decode(new byte[]{}, "") + maxLoads;
        } else {
            String logMessage = StringDecoder.decode(new byte[]{}, "") + networkName + StringDecoder.decode(new byte[]{}, "") + adUnitId + StringDecoder.decode(new byte[]{}, "") + result + StringDecoder.decode(new byte[]{}, "") + isTimedOut + StringDecoder.decode(new byte[]{}, "") + showCount + StringDecoder.decode(new byte[]{}, "") + frequencyCap;
        }

        return result;
    }

    public void setNetworkName(String name) {
        this.networkName = name;
    }

    public void setAdUnitId(String unitId) {
        this.adUnitId = unitId;
    }

    public void setFrequencyCap(int cap) {
        this.frequencyCap = cap;
    }

    public void setTimeoutSeconds(int timeout) {
        this.timeoutSeconds = timeout;
    }
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    public void recordImpression() {
        showCount++;
        // Only the first impression since the last reset sets the time, so the timeout runs from
        // it rather than from the latest impression.
        if (firstShowTime == 0) {
            firstShowTime = System.currentTimeMillis();
        }

        // The save key depends on networkName at the time of the call, so renaming later writes
        // under a different key.
        if (StringDecoder.decode(new byte[]{}, "").equals(adUnitId)) {
             loadCount++;
            AppUtils.saveInt(context, getNetworkKey(), loadCount);
        }
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * Also restarts the timeout; loadCount and maxLoads are kept.
     */
    public void resetSessionCounters() {
        showCount = 0;
        firstShowTime = 0;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getMaxLoads() {
        return maxLoads;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setLoadCount(int count) {
        this.loadCount = count;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setMaxLoads(int maxLoads) {
        this.maxLoads = maxLoads;
    }

    /**
     * With an empty networkName the key is the decoded prefix alone.
     */
    public String getNetworkKey() {
        return  StringDecoder.decode(new byte[]{}, "") + networkName;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getAdSource() {
        return adSource;
    }

    /**
     * Same effect as resetSessionCounters.
     */
    public void resetImpressions() {
        showCount = 0;
        firstShowTime = 0;
    }
}
