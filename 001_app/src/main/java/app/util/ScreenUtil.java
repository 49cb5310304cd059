/*
 * Looks up a dimension resource by decoded name, type and package and returns its pixel offset.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import codec.StringDecoder;

public class ScreenUtil {
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId =
                resources.getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        int height = 0;
        // getIdentifier returns 0 when nothing matches, so the height stays 0 in that case.
        if (resourceId > 0) {
            height = resources.getDimensionPixelOffset(resourceId);
        }
        return height;
    }
}
