/*
 * Starts the app in a fixed order: the debuggable flag is stored on AppContext first, then
 * AppContext is initialized, then the SDK bootstrap is started with that same flag.
 */
package startup;

import android.app.Application;

import app.config.AppContext;
import app.config.SdkInitializer;
import app.util.AppInfo;

/**
 * The app start after privacy is accepted: the app context first, then the SDK bootstrap.
 */
public class StartupTask {

    public void run(Application app) {
        AppContext.debuggable = AppInfo.isDebuggable(app);
        AppContext.init(app);
        SdkInitializer.init(app, AppContext.debuggable);
    }
}
