package com.sdk.chartboost.Libraries.Tracking;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Activity stack management class, add, delete, etc. Of the Activity
 */
public class ActivityStack {
    private static ActivityStack instance;
    private AtomicReference<Stack<Activity>> activityStack;

    private ActivityStack() {
        activityStack = new AtomicReference<Stack<Activity>>(new Stack<Activity>());
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * Finishes every Activity on the stack and clears it
     */
    public void finishAll() {
        if (activityStack.get() != null) {
            Iterator<Activity> iterator = activityStack.get().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * @param act the Activity removed from the Activity stack
     */
    public void removeByClass(Activity act) {
        if (activityStack.get() != null && act != null) {
            synchronized (ActivityStack.class) {
                Iterator<Activity> iterator = activityStack.get().iterator();
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    if (activity == act) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    public boolean hasActivities() {
        return activityStack.get() != null && activityStack.get().size() > 0;
    }

    /**
     * Returns the Activity on top of the stack
     */
    public Activity getTop() {
        if (activityStack.get() != null) {
            return activityStack.get().lastElement();
        }
        return null;
    }

    public Activity findActivity(Class<? extends Activity> actClass) {
        if (activityStack.get() != null) {
            Iterator<Activity> iterator = activityStack.get().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass() == actClass) {
                    return activity;
                }
            }
        }
        return null;
    }


    /**
     * @param act activity, to add to the stack
     */
    public void push(Activity act) {
        if (activityStack.get() != null) {
            activityStack.get().add(act);
        }
    }

    public void finishTop() {
        if (activityStack.get() != null) {
            finishActivity(activityStack.get().lastElement());
        }
    }

    /**
     * Closes the specified Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        removeByClass(activity);
    }

    /**
     * @return describes whether there is only one Activity on the current stack
     */
    public boolean hasSingleActivity() {
        if (activityStack.get() != null && activityStack.get().size() == 1) {
            return true;
        }
        return false;
    }
}
