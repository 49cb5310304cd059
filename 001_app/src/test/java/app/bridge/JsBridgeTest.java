package app.bridge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import layaair.game.browser.ExportJavaFunction;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void callbackAnswersTheGameThroughTheEngine() {
        Object callback = new Object();
        JsBridge.callbackCountry(callback);
        ExportJavaFunction.Call call = ExportJavaFunction.calls.get(ExportJavaFunction.calls.size() - 1);
        assertEquals(callback, call.callback);
        assertEquals(Locale.getDefault().getCountry(), call.value);
    }
}
