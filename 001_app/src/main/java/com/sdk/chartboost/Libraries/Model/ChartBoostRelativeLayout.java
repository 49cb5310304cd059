/*
 * Lays out an ad view from AdData: an ImageView filled by Glide and, when the ad has a title, a
 * single-line black TextView aligned to the image's bottom. The string handed to Glide comes from
 * getImgUrl, which makes a weighted random choice among the button labels or falls back to the
 * category. That string is kept in imageUrl for getImage_url. reloadImages repeats the choice for
 * each ImageView child, so each call may load a different label; with the one-argument constructor
 * there are no children and it does nothing.
 */
package com.sdk.chartboost.Libraries.Model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads2.AdData;
import app.adjust.PrefsHelper;

import codec.StringDecoder;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

/**
 * A relative layout that displays chart boost ad images
 */
public class ChartBoostRelativeLayout extends RelativeLayout {
    /**
     * When null, the four-argument constructor adds no children and getImgUrl returns null.
     */
    private AdData adData;
    private int viewHeight, viewWidth;
    private String imageUrl;

    /**
     * All three fields are assigned before addImageAndTitle runs, because it reads them to lay out
     * the children.
     */
    public ChartBoostRelativeLayout(Context context, AdData adData,
                                    int viewWidth, int viewHeight) {
        super(context);
        this.adData = adData;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        addImageAndTitle(context);
    }

    public ChartBoostRelativeLayout(Context context) {
        super(context);
    }

    private void addImageAndTitle(Context context) {
        if (adData == null) {
            return;
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The centering rule follows the requested shape: wider than tall centers horizontally,
        // taller than wide centers vertically, and a square centers both ways.
        if (viewWidth > viewHeight) {//横板
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (viewWidth < viewHeight) {//竖版
            relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        ImageView image = new ImageView(context);
        // The generated id lets the title's ALIGN_BOTTOM rule refer to this image.
        image.setId(View.generateViewId());
        imageUrl = getImgUrl();
        if (PrefsHelper.isDebuggable(getContext())) {
            // debug trace; the message is built but never output
            StringDecoder.decode(new byte[]{}, "");
            String message = StringDecoder.decode(new byte[]{}, "") + imageUrl;
        }
        // With no label the ImageView is still added, just left without an image.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(image);
        }
        addView(image, relativeLayoutParams);

        if (!TextUtils.isEmpty(adData.title)) {
            RelativeLayout.LayoutParams tLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tLp.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
            if (viewWidth < viewHeight) {
                // Lifts the title by half the extra height; for 300 wide by 500 tall the margin is
                // (500 - 300) / 2 = 100 px.
                tLp.bottomMargin = (viewHeight - viewWidth) / 2;
            }
            tLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            // TruncateAt.valueOf looks the mode up by constant name and throws
            // IllegalArgumentException if the decoded text names no constant.
            textView.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode(new byte[]{}, "")));
            textView.setTextColor(0xFF000000);
            textView.setText(adData.title);
            addView(textView, tLp);
        }
    }

    /**
     * Determines the appropriate image to show.
     * <p>
     * If the ad does not have buttons it returns the ad category.
     * Otherwise it makes a weighted choice from all the button labels
     * (requires calculating the cumulative weight to normalize and then getting
     * a random number in that range).
     *
     * @return the image label
     */
    private String getImgUrl() {
        if (adData == null) {
            return null;
        }

        List<AdData.Button> buttons = adData.buttons;
        if (buttons != null && buttons.size() > 0) {
            // Cumulative pick: with weights 2, 3 and 5 the total is 10, so selections 0 to 1 hit
            // the first button, 2 to 4 the second and 5 to 9 the third.
            int totalWeight = 0;
            for (AdData.Button button : adData.buttons) {
                totalWeight += button.weight;
            }
            Random r = new Random();
            // nextInt needs a positive bound, so a zero total falls back to 0.
            int selection = totalWeight > 0 ? r.nextInt(totalWeight) : 0;
            if (PrefsHelper.isDebuggable(getContext())) {
                // debug trace; the message is built but never output
                StringDecoder.decode(new byte[]{}, "");
                String message = StringDecoder.decode(new byte[]{}, "") + selection;
            }
            int runningWeight = 0;
            for (AdData.Button button : adData.buttons) {
                runningWeight += button.weight;
                if (selection < runningWeight) {
                    return button.label;
                }
            }
            // Reached when no running sum exceeds the selection, as when every weight is zero.
            return null;
        }

        // The category is used only when there are no buttons.
        if (!TextUtils.isEmpty(adData.category)) {
            return adData.category;
        }
        return null;
    }

    public void reloadImages() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                ImageView image = (ImageView) child;
                // Each ImageView child gets its own fresh pick, and imageUrl ends up holding the
                // last one.
                imageUrl = getImgUrl();
                if (PrefsHelper.isDebuggable(getContext())) {
                    // debug trace; the message is built but never output
                    StringDecoder.decode(new byte[]{}, "");
                    String message = StringDecoder.decode(new byte[]{}, "") + imageUrl;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(getContext()).load(imageUrl).into(image);
                }
            }
        }
    }

    public String getImage_url() {
        return imageUrl;
    }
}
