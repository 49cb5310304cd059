/*
 * Stand-in for the Huawei (HMS) advertising-id client. No HMS Core service runs here, so it
 * answers that there is no advertising id.
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return null;
    }

    public static final class Info {
        private String id;

        public String getId() {
            return id;
        }
    }
}
