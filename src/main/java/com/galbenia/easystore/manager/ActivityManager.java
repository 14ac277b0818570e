/*
 * Keeps one process-wide registry of open activities under caller-chosen string keys, so any
 * screen can finish another by name or close them all at once. Every method is synchronized on the
 * single lazily created instance, and the map keeps the order in which entries were put.
 */
package com.galbenia.easystore.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity管理：以类的简单名登记所有打开的Activity，退出或重新登录时全部关闭
 */
public class ActivityManager {

    private static ActivityManager instance;
    /**
     * The LinkedHashMap keeps registration order, so clearAll finishes activities in the order
     * they were put.
     */
    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * A second put with the same name replaces the earlier activity without finishing it.
     */
    public synchronized void put(String name, Activity activity) {
        activities.put(name, activity);
    }

    /**
     * 移除并关闭指定的Activity
     */
    public synchronized void finish(String name) {
        Activity activity = activities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 指定的Activity是否已打开
     */
    public synchronized boolean isActivity(String name) {
        Activity activity = activities.get(name);
        return activity != null && !activity.isFinishing();
    }

    /**
     * 关闭所有登记的Activity
     */
    public synchronized void clearAll() {
        // The loop runs over a copy of the values, so a map change made while activities finish
        // cannot break the iteration. Entries already finishing are skipped, and then the whole
        // map is emptied.
        for (Activity activity : new ArrayList<Activity>(activities.values())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
