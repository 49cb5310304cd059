/*
 * A single shared instance looks up the store package in AppSettings on every call, so a change to
 * the settings takes effect at once.
 */
package app.launcher;

/**
 * The launcher's link target: links the notice opens go to the store app the settings name.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public String getDeepLinkTarget() {
        return AppSettings.getInstance().getStorePackage();
    }
}
