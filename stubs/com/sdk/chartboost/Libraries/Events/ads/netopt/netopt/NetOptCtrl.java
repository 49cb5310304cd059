/*
 * Stand-in for the outside net-opt SDK's controller. It keeps the mode and the config URL it
 * is given and reports "success used" from them: an optimising mode (non-zero) with a config URL.
 */
package com.sdk.chartboost.Libraries.Events.ads.netopt.netopt;

public class NetOptCtrl {

    private static final NetOptCtrl instance = new NetOptCtrl();

    private int mode;
    private String url = "";

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public synchronized void netOptCtrl(int mode) {
        this.mode = mode;
    }

    public synchronized void setNetOptConfig(String url, String expireTime) {
        this.url = url == null ? "" : url;
    }

    public synchronized boolean isSuccessUsed() {
        return mode != 0 && !url.isEmpty();
    }
}
