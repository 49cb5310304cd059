package startup;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.config.AppContext;
import app.config.SdkInitializer;

/**
 * The app start after privacy is accepted: the app context first, then the SDK bootstrap.
 */
public class StartupTask {

    public void run(Application app) {
        AppContext.debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppContext.init(app);
        SdkInitializer.init(app, AppContext.debuggable);
    }
}
