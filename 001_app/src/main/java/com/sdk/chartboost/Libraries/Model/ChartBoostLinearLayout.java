/*
 * Builds an ad view that stacks a 30 dp close icon over a full-size WebView, and the WebView
 * starts loading the ad's URL during construction. A host attaches a Callback afterwards. Tapping
 * the icon reports close and then dismiss. Every navigation the page attempts reports a click, and
 * the WebView still carries out that navigation itself.
 */
package com.sdk.chartboost.Libraries.Model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads2.AdData;

import com.android.chartboost.R;

import ui.DisplayUtils;

/**
 * The box ad's content: a close icon above a WebView showing the ad's page.
 */
public class ChartBoostLinearLayout extends LinearLayout {

    /** Told when the ad is closed, clicked, or to be dismissed. */
    public interface Callback {
        void onClose();

        void onClick();

        void onDismiss();
    }

    private final WebView webView;
    /**
     * Null until setCallback is called, so events raised before then are dropped.
     */
    private Callback callback;

    public ChartBoostLinearLayout(Context context, AdData adData) {
        super(context);
        setOrientation(VERTICAL);

        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.n4vpun768h1);
        int size = DisplayUtils.dpToPx(context, 30);
        addView(close, new LayoutParams(size, size));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                    // onClose always comes before onDismiss, so a host can record the close before
                    // it tears the view down.
                    callback.onDismiss();
                }
            }
        });

        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (callback != null) {
                    callback.onClick();
                }
                // Returning false lets the WebView load the URL in place, so every navigation that
                // reaches this method reports another click.
                return false;
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(adData.url);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public WebView getWebView() {
        return webView;
    }
}
