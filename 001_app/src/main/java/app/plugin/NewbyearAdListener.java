/*
 * A single callback that receives the ad result as a string.
 */
package app.plugin;

public interface NewbyearAdListener {
    void onNewbyearAd(String result);
}
