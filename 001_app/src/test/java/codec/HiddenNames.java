/*
 * Robolectric shadows that tests install through @Config, so that code under test gets a usable
 * answer when it resolves an enum constant or a colour from an empty name. Every other name falls
 * through to the normal lookup, so ordinary values behave as they would on a device.
 */
package codec;

import android.graphics.Color;
import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowColor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test shadows for lookups by a hidden name, which the stand-in decoder gives as "": like a
 * system service registered under "", they answer a plain value for it.
 */
public class HiddenNames {

    @Implements(TextUtils.TruncateAt.class)
    public static class Ellipsize {
        @Implementation
        protected static TextUtils.TruncateAt valueOf(String name) {
            // An empty name maps to END. Any other name goes to Enum.valueOf, which still throws
            // for unknown names.
            return name.isEmpty() ? TextUtils.TruncateAt.END : Enum.valueOf(TextUtils.TruncateAt.class, name);
        }
    }

    @Implements(Color.class)
    public static class Colors extends ShadowColor {
        @Implementation
        protected static int parseColor(String name) {
            // Non-empty names go through the reflector to the real Color.parseColor, so the shadow
            // leaves normal parsing unchanged.
            return name.isEmpty() ? Color.WHITE : reflector(ColorReflector.class).parseColor(name);
        }
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String name);
    }
}
