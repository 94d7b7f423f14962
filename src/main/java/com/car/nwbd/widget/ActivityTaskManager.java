package com.car.nwbd.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live activities of the app, each under the name it registered with. An activity that is finishing
 * or destroyed no longer counts as registered.
 */
public class ActivityTaskManager {

    private static final Map<String, Activity> ACTIVITIES = new LinkedHashMap<>();

    /**
     * Registers activity under name, replacing an earlier one of that name.
     */
    public static synchronized void putActivity(String name, Activity activity) {
        prune();
        ACTIVITIES.put(name, activity);
    }

    /**
     * Finishes the activity registered under name and forgets it; an unknown name does nothing.
     */
    public static synchronized void removeActivity(String name) {
        Activity activity = ACTIVITIES.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        prune();
    }

    /**
     * Finishes every registered activity.
     */
    public static synchronized void closeAllActivity() {
        List<Activity> activities = new ArrayList<>(ACTIVITIES.values());
        ACTIVITIES.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every registered activity but the one registered under name, which stays registered.
     */
    public static synchronized void closeAllActivityExceptOne(String name) {
        Activity kept = ACTIVITIES.get(name);
        List<Activity> others = new ArrayList<>(ACTIVITIES.values());
        ACTIVITIES.clear();
        for (Activity activity : others) {
            if (activity != kept && !activity.isFinishing()) {
                activity.finish();
            }
        }
        if (kept != null) {
            ACTIVITIES.put(name, kept);
        }
        prune();
    }

    /**
     * @return whether a live activity is registered under name
     */
    public boolean containsName(String name) {
        synchronized (ActivityTaskManager.class) {
            prune();
            return ACTIVITIES.containsKey(name);
        }
    }

    // drops the activities that are finishing or destroyed
    private static void prune() {
        Iterator<Activity> it = ACTIVITIES.values().iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
