/*
 * Inflates the two-button dialog view from its layout and checks that its text, colour and click
 * setters each reach the matching button found by id. Clicks are recorded in a two-element array
 * so that both listeners can be asserted together at the end.
 */
package com.torsara.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.splits.installer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlgTwoBtnTest {

    @Test
    public void inflatedFromLayoutSettersReachBothButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast holds only if the layout's root view is a DlgTwoBtn.
        DlgTwoBtn dlg = (DlgTwoBtn) LayoutInflater.from(activity).inflate(R.layout.dlg_two_btn, null);
        TextView cancel = dlg.findViewById(R.id.dlg_two_btn_cancel);
        TextView sure = dlg.findViewById(R.id.dlg_two_btn_sure);

        dlg.setCancelText("No");
        dlg.setSureText("Yes");
        dlg.setCancelColor(Color.RED);
        dlg.setSureColor(Color.BLUE);
        boolean[] clicked = new boolean[2];
        dlg.setCancelClick(v -> clicked[0] = true);
        dlg.setSureClick(v -> clicked[1] = true);
        // performClick calls each button's listener synchronously, so both flags are set before
        // the assertions.
        cancel.performClick();
        sure.performClick();

        assertEquals("No", cancel.getText().toString());
        assertEquals("Yes", sure.getText().toString());
        assertEquals(Color.RED, cancel.getCurrentTextColor());
        assertEquals(Color.BLUE, sure.getCurrentTextColor());
        assertTrue(clicked[0] && clicked[1]);
    }
}
