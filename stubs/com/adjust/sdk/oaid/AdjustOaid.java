/*
 * Stand-in for Adjust's OAID plugin (com.adjust.sdk.oaid.AdjustOaid): it turns on reading the
 * device's open advertising id. No OAID provider exists here, so nothing more is read.
 */
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {

    private AdjustOaid() {
    }

    public static void readOaid(Context context) {
    }
}
