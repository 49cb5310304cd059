/*
 * A single shared instance created at class load; getInstance always returns it, and enable does
 * nothing.
 */
package app.debug;

/**
 * Turned on by SdkInitializer in debug builds; nothing else in this build names it, so it holds no
 * work yet.
 */
public class DebugPanel {
    private static final DebugPanel instance = new DebugPanel();

    public static DebugPanel getInstance() {
        return instance;
    }

    public void enable() {
    }
}
