/*
 * A single callback that takes the status as an int code.
 */
package app.plugin;

/**
 * Receives the parsed net-opt status; a status that came in while no listener was set is
 * replayed when one is set.
 */
public interface NetOptStatusListener {
    void onNetOptStatus(int status);
}
