package app.debug;

/**
 * Turned on by SdkInitializer in debug builds.
 */
public class DebugPanel {
    private static final DebugPanel instance = new DebugPanel();
    private boolean enabled = false;

    public static DebugPanel getInstance() {
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
