/*
 * Receives banner click, close and show events, each with a placement string from PluginRegistry.
 */
package app.plugin;

public interface BannerListener {
    void onBannerClicked(String str);
    void onBannerClose(String str);
    void onBannerShow(String str);
}
