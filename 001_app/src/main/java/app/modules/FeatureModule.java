/*
 * A single shared instance whose prepare and start do nothing, so their order and how often they
 * run have no effect.
 */
package app.modules;

/**
 * Started by SdkInitializer; nothing else in this build names it, so it holds no work yet.
 */
public class FeatureModule {
    private static final FeatureModule instance = new FeatureModule();

    public static FeatureModule getInstance() {
        return instance;
    }

    public void prepare() {
    }

    public void start() {
    }
}
