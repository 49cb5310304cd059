/*
 * Five callbacks, one each for the start, pause, resume, stop and destroy stages.
 */
package ads;

public interface LifecycleListener {
    void onStart();
    void onPause();
    void onResume();
    void onStop();
    void onDestroy();
}
