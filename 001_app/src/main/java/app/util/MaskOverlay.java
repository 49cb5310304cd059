/*
 * Lays a full-screen view, drawn from a launcher mask image, over a container of an activity and
 * later fades it out and detaches it. One shared instance keeps the current mask view between
 * showIn and dismiss, so dismiss acts on whatever showIn added last.
 */
package app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.chartboost.R;

public class MaskOverlay {


    /**
     * The single instance exists from class load; the lint suppression covers the View it holds in
     * a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static MaskOverlay instance = new MaskOverlay();

    private View maskView;

    private View createMaskView(Activity activity) {
        RelativeLayout view = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.mipmap.app_launcher_mask);
        return view;
    }

    public static MaskOverlay getInstance() {
        return instance;
    }

    /**
     * Each call builds a new mask view and replaces the stored reference.
     */
    public void showIn(Activity activity, ViewGroup container) {
        maskView = createMaskView(activity);
        // The layout parameters follow the container type: a FrameLayout gets a centered full-size
        // mask, a RelativeLayout gets full width with content height aligned to the bottom, and
        // any other group gets its default parameters.
        if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            container.addView(maskView, layoutParams);
        }else if(container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(maskView, layoutParams);
        }else {
            container.addView(maskView);
        }
    }
    /**
     * Does nothing if no mask was shown or it is already detached.
     */
    public void dismiss() {
        if(maskView!=null&&maskView.getParent()!=null) {
            // Fades alpha to 0 over 500 ms before removing the view.
            maskView.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The parent is checked again because the view may have been detached while
                    // the fade ran.
                    if(maskView!=null&&maskView.getParent()!=null) {
                        ViewGroup parent = (ViewGroup) maskView.getParent();
                        parent.removeView(maskView);
                    }
                    maskView = null;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }
    }
}
