/*
 * Receives the network opt code; PluginApiAdapter sends 1 for success and 0 otherwise.
 */
package app.plugin;

public interface NetworkOptListener {
    void onNetworkOpt(int networkOpt);
}
