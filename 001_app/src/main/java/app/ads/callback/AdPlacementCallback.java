/*
 * Callbacks for each ad stage, from request to completion, each given a source string.
 */
package app.ads.callback;

public interface AdPlacementCallback {
    void onAdLoaded(String source);
    void onAdFailed(String source);
    void onAdStarted(String source);
    void onAdFinished(String source);
    void onAdRequested(String source);
    void onAdCompleted(String source);
}
