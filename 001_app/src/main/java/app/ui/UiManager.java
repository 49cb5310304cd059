/*
 * A single shared instance whose init does nothing, so calling it any number of times has no
 * effect.
 */
package app.ui;

/**
 * Started by SdkInitializer; nothing else in this build names it, so it holds no work yet.
 */
public class UiManager {
    private static final UiManager instance = new UiManager();

    public static UiManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
