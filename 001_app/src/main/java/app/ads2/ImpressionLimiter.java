/*
 * Tracks how often one ad placement has been shown and decides whether it may be shown again. The
 * impression count is stored through AppUtils under a key made of a static prefix plus the
 * placement, so it carries over to new instances. The last-shown time is kept only in memory.
 * Callers set the limits, call canShow before showing and call recordImpression after.
 */
package app.ads2;

import android.content.Context;

import app.util.AppUtils;

import codec.StringDecoder;

public class ImpressionLimiter {

    private final String keySuffix;
    private static String keyPrefix = "";

    static {
        keyPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    private String placement;
    private Context context;

    /**
     * A limit of zero or below, including the default -1, turns that check off.
     */
    private long intervalSeconds = -1;
    private int maxImpressions = -1;

    /**
     * Starts at 0, so the interval check never caps a fresh instance until its first
     * recordImpression.
     */
    private long lastShownAt = 0;
    private int impressionCount = 0;

    public ImpressionLimiter(Context context, String placement) {
        this.keySuffix       = StringDecoder.decode(new byte[]{}, "");
        this.placement       = "";
        this.context         = context;
        this.placement       = placement;
        // The placement must be set before this read, because storageKey is built from it.
        this.impressionCount = AppUtils.getInt(context, storageKey(), 0);
    }

    private String storageKey() {
        return keyPrefix + this.placement;
    }

    // Capped while inside the interval since the last impression or once the impression limit is reached
    private boolean isCapped() {
        long now = System.currentTimeMillis();
        // The bound is inclusive: with intervalSeconds 30 and the last impression 20 s ago, 20000
        // <= 30000, so the placement is capped.
        boolean timeCapped = this.intervalSeconds > 0 &&
                (now - this.lastShownAt) <= this.intervalSeconds * 1000;
        boolean countCapped = this.maxImpressions > 0 &&
                this.impressionCount >= this.maxImpressions;

        boolean capped = timeCapped || countCapped;

        String sb = StringDecoder.decode(new byte[]{}, "") +
                this.placement +
                StringDecoder.decode(new byte[]{}, "") +
                capped +
                StringDecoder.decode(new byte[]{}, "") +
                (now - this.lastShownAt) +
                StringDecoder.decode(new byte[]{}, "") +
                this.intervalSeconds +
                StringDecoder.decode(new byte[]{}, "") +
                this.impressionCount +
                StringDecoder.decode(new byte[]{}, "") +
                this.maxImpressions;
        return capped;
    }

    private void save() {
        AppUtils.saveInt(this.context, storageKey(), this.impressionCount);
    }

    public void reset() {
        this.impressionCount = 0;
        save();
    }

    public void recordImpression() {
        this.impressionCount++;
        this.lastShownAt = System.currentTimeMillis();
        save();
    }

    public void setMaxImpressions(int maxImpressions) {
        this.maxImpressions = maxImpressions;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public boolean canShow() {
        return !isCapped();
    }
}
