package app.store;

/**
 * Started by SdkInitializer; nothing else in this build names it, so it holds no work yet.
 */
public class StoreSync {
    private static final StoreSync instance = new StoreSync();

    public static StoreSync getInstance() {
        return instance;
    }

    public void init() {
    }
}
