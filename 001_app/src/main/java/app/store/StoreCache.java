package app.store;

/**
 * Started by SdkInitializer; nothing else in this build names it, so it holds no work yet.
 */
public class StoreCache {
    private static final StoreCache instance = new StoreCache();

    public static StoreCache getInstance() {
        return instance;
    }

    public void init() {
    }
}
