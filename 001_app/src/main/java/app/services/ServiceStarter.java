/*
 * A static start whose body is empty, so any call returns at once.
 */
package app.services;

import android.app.Application;

/**
 * Started by SdkInitializer in full mode; nothing else in this build names it, so it holds no
 * work yet.
 */
public class ServiceStarter {

    public static void start(Application application) {
    }
}
