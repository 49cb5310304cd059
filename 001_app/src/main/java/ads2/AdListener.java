/*
 * Callbacks from the ad managers, each passing an info string. The adapters translate them into
 * calls on their slot's own listener.
 */
package ads2;

public interface AdListener {
    void onLoadFailed(String info);

    void onUserRewarded(String info);

    void onLoaded(String info);

    void onClicked(String info);

    void onDisplayed(String info);

    void onHidden(String info);
}
