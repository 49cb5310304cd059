package app.settings;

/**
 * The app's settings: the store package name that a test package reports in place of its own
 * (see AppInfo.getAppIdentifier). Nothing in the layer configures one, so it is empty.
 */
public class Settings2 {

    private static final Settings2 instance = new Settings2();

    public static Settings2 getInstance() {
        return instance;
    }

    public String getPackageName() {
        return "";
    }
}
