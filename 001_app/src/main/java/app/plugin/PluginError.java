/*
 * Carries an error code and a message; init failure uses code 100.
 */
package app.plugin;

public class PluginError {
    public int code;
    public String message;

    public PluginError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
