/*
 * A single shared instance whose init does nothing, so calling it any number of times has no
 * effect.
 */
package app.modules;

/**
 * Started by SdkInitializer; nothing else in this build names it, so it holds no work yet.
 */
public class TaskModule {
    private static final TaskModule instance = new TaskModule();

    public static TaskModule getInstance() {
        return instance;
    }

    public void init() {
    }
}
