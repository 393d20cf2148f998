/*
 * Keeps a process-wide list of activities so they can all be finished together or checked for one
 * still alive. Callers register with addActivity and drop an entry with finishActivity, which only
 * removes it from the list and leaves the activity running. finishAllActivity finishes each
 * remaining entry and then empties the list.
 */
package com.drabefen.fastmeetingcloud.manager;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理类
 */

public class HstActivityManager {

    private static final String TAG = "HstActivityManager";

    private ArrayList<Activity> activities = new ArrayList<>();

    private static HstActivityManager instance;

    private HstActivityManager(){}

    /**
     * Creates the single instance on the first call, with no locking.
     */
    public static HstActivityManager getInstance() {
        if (instance == null) {
            instance = new HstActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            LogUtil.i(TAG, "addActivity() " + activity.toString());
            activities.add(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            LogUtil.i(TAG, "finishActivity() " + activity.toString());
            // If the same activity was added twice, only the first matching entry is removed.
            activities.remove(activity);
        }
    }

    public void finishAllActivity() {
        LogUtil.i(TAG, "finishAllActivity() size=" + activities.size());
        try {
            for (Activity item : activities) {
                if (item != null) {
                    // Activities already finishing are skipped so finish is not called on them
                    // again.
                    if (!item.isFinishing()) {
                        item.finish();
                    }
                }
            }
            activities.clear();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断Activity任务栈是否有存活的Activity
     * @return
     */
    public boolean hasActiveActivity() {
        try {
            List<Activity> activityList = new ArrayList<>();
            // Iterates a copy, so a change to the list during the check does not break the loop.
            // Any exception is reported as no live activity.
            activityList.addAll(activities);
            for (Activity activity : activityList) {
                if (UiHelper.isActivityActive(activity)) {
                    return true;
                }
            }

        } catch (Exception e){
            return false;
        }
        return false;
    }
}
