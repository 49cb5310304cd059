/*
 * Success carries nothing; failure carries the error that explains why.
 */
package app.plugin;

/**
 * Told once whether startEngine brought the engine up; failures carry a PluginError.
 */
public interface InitCallback {
    void success();

    void failure(PluginError error);
}
