/*
 * Builds the contact panel with a page address, attaches it to an activity's content view, and
 * checks two things: that the panel loads that address in its web view, and that tapping its first
 * child calls the click listener. The listener here removes the panel, so a null parent proves the
 * callback ran. The Colors shadow covers the panel's colour lookups by name.
 */
package com.sdk.chartboost.Libraries.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import codec.HiddenNames;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenNames.Colors.class)
public class ContactServiceLinerLayoutTest {

    @Test
    public void panelOpensItsPageAndCloseIconClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final ContactServiceLinerLayout panel = new ContactServiceLinerLayout(activity, "https://support.example/chat");
        panel.setViewOnClickListener(new ContactServiceLinerLayout.ViewClickListener() {
            @Override
            public void onViewClick() {
                content.removeView(panel);
            }
        });
        content.addView(panel);

        // The test relies on child order: index 2 is a container whose first child is the WebView,
        // and index 0 is the close icon clicked below.
        WebView page = (WebView) ((ViewGroup) panel.getChildAt(2)).getChildAt(0);
        assertEquals("https://support.example/chat", shadowOf(page).getLastLoadedUrl());
        panel.getChildAt(0).performClick();
        assertNull(panel.getParent());
    }
}
