/*
 * Callback set of five methods, each receiving a single string.
 */
package bridge;

public interface Listener {
    void onStart(String s);

    void onStop(String s);

    void onError(String s);

    void onFinish(String s);

    void onClick(String s);
}
