package app.store;

/**
 * Started by SdkInitializer; nothing else in this build names it, so it holds no work yet.
 */
public class StoreManager {
    private static final StoreManager instance = new StoreManager();

    public static StoreManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
