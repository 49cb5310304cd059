/*
 * Builds a vertical panel with a 30 dp tappable icon, a 1 dp divider and a FrameLayout in which a
 * WebView loads the given url under a centered progress spinner. A tap on the icon is passed to
 * the ViewClickListener. While the view is attached, a global layout listener compares the
 * window's visible frame with the display height and reports keyboard visibility to the
 * KeyboardLayoutListener. Both listeners are optional and are checked for null before use. The
 * context must be an Activity, because the layout listener casts it.
 */
package com.sdk.chartboost.Libraries.Model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import ui.DisplayUtils;

import codec.StringDecoder;

import com.android.chartboost.R;

public class ContactServiceLinerLayout extends LinearLayout {

    /**
     * These values are in dp and are converted with DisplayUtils.dpToPx for the icon's margins: 8
     * on the left, 10 above and below.
     */
    private final int topPadding = 10;
    private final int sidePadding = 8;

    private KeyboardLayoutListener keyboardListener;
    private ViewClickListener clickListener;
    /**
     * One instance is kept for the view's life, so onDetachedFromWindow removes the same object
     * that onAttachedToWindow added.
     */
    private GlobalLayoutListener globalLayoutListener = new GlobalLayoutListener();
    private WebView webView;
    private ProgressBar progressBar;
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onViewClick();
            }
        }
    };

    private String url;

    public ContactServiceLinerLayout(Context context, String url) {
        super(context);
        this.url = url;
        initViews(context);
    }

    private void setupWebView() {
        // Without a WebView or url nothing is configured or loaded, so onPageFinished never fires
        // and the spinner stays visible.
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {

            // Hides the spinner once a page completes; the null check covers this client being
            // installed before initViews assigns progressBar.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            // Errors get only the default handling, and only onPageFinished hides the spinner.
            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Returning the default lets this WebView load every link itself.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript
        webSettings.setDomStorageEnabled(true);
        // The settings are applied before loadUrl, so the first page already runs with JavaScript
        // and DOM storage.
        webView.loadUrl(url);
        webView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.n4vpun768h1));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DisplayUtils.dpToPx(context, 30);
        layoutParams.height = DisplayUtils.dpToPx(context, 30);
        final int sideMargin = DisplayUtils.dpToPx(context, sidePadding);
        final int verticalMargin = DisplayUtils.dpToPx(context, topPadding);
        layoutParams.leftMargin = sideMargin;
        layoutParams.topMargin = verticalMargin;
        layoutParams.bottomMargin = verticalMargin;

        addView(imageView, layoutParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        final int height = DisplayUtils.dpToPx(context, 1);
        addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams webLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView = new WebView(context);

        frameLayout.addView(webView, webLayout);

        // The WebView must exist before this call, which returns early on a null WebView.
        setupWebView();

        progressBar = new ProgressBar(context);

        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;

        // Added after the WebView, so the FrameLayout draws the spinner on top, centered.
        frameLayout.addView(progressBar, progressParams);

        addView(frameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageView.setOnClickListener(iconClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so keyboard reports flow only while the view
        // is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listeners are dropped on detach, so callers must set them again if the view is
        // reattached.
        keyboardListener = null;
        clickListener = null;
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    public void setKeyboardLayoutListener(KeyboardLayoutListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setViewOnClickListener(ViewClickListener listener) {
        this.clickListener = listener;
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Cached display height in pixels; 0 means it has not been read yet.
         */
        int displayHeight = 0;

        @Override
        public void onGlobalLayout() {//键盘出现或者消失时触发
            // Casts getContext() to Activity, so the view must be built with an Activity context
            // or this throws ClassCastException.
            Rect visibleFrame = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            int screenHeight = getDisplayHeight();
            int heightDiff = screenHeight - visibleFrame.bottom;
            // The keyboard counts as shown when the hidden strip exceeds a fifth of the display.
            // With a 2000 px display, a visible bottom of 1200 gives 800 > 400 and reports true,
            // while 1950 gives 50 and reports false.
            boolean isVisible = Math.abs(heightDiff) > screenHeight / 5;
            // This runs on every layout pass, not only when something changes, so the listener may
            // receive the same value repeatedly.
            if (keyboardListener != null) {
                keyboardListener.onKeyboardLayoutChanged(isVisible);
            }
        }

        private int getDisplayHeight() {
            if (displayHeight > 0) {
                return displayHeight;
            }

            WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
            displayHeight = wm.getDefaultDisplay().getHeight();

            return displayHeight;
        }
    }

    public interface KeyboardLayoutListener {
        void onKeyboardLayoutChanged(boolean isVisible);
    }

    public interface ViewClickListener {
        void onViewClick();
    }

}
