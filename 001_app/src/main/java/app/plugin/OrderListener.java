/*
 * Receives an order payload string forwarded by PluginRegistry.requestGSpaceOrder.
 */
package app.plugin;

public interface OrderListener {
    void onOrder(String orderJson);
}
