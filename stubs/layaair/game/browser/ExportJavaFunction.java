/*
 * Stand-in for the LayaAir engine's ExportJavaFunction, through which Java answers the game's
 * JavaScript. There is no engine here: each callback is recorded and printed.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {

    /** One answer sent to the game: the JS callback object, the method name and the value. */
    public static class Call {
        public final Object callback;
        public final String method;
        public final Object value;

        Call(Object callback, String method, Object value) {
            this.callback = callback;
            this.method = method;
            this.value = value;
        }

        @Override
        public String toString() {
            return "CallBackToJS(" + callback + ", " + method + ", " + value + ")";
        }
    }

    public static final List<Call> calls = new ArrayList<>();

    public static synchronized void CallBackToJS(Object callback, String method, Object value) {
        Call call = new Call(callback, method, value);
        calls.add(call);
        System.out.println(call);
    }
}
