/*
 * A single shared instance that answers getPackageName with a constant, so every call gives the
 * same value.
 */
package app.settings;

/**
 * The app's settings: the store package name that a test package reports in place of its own
 * (see AppInfo.getAppIdentifier). Nothing in the layer configures one, so it is empty.
 */
public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public String getPackageName() {
        return "";
    }
}
