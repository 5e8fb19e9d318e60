package com.ixrelor.moneytree.act;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈. The application's lifecycle callbacks add each activity on create and remove it on
 * destroy; entries are weak so a leaked entry never keeps a screen alive. Main-thread only.
 */
public class FrameActivityStack {

    private static FrameActivityStack mInstance;

    private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

    private FrameActivityStack() {
    }

    public static synchronized FrameActivityStack create() {
        if (mInstance == null) {
            mInstance = new FrameActivityStack();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(new WeakReference<Activity>(activity));
    }

    public void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * 栈中是否有该类的Activity (not finishing)
     */
    public boolean containsClaStack(Class<?> cls) {
        for (Activity a : snapshot()) {
            if (a.getClass().equals(cls) && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束除该类以外的所有Activity
     */
    public void finishAllKeep(Class<?> cls) {
        for (Activity a : snapshot()) {
            if (!a.getClass().equals(cls) && !a.isFinishing()) {
                a.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity a : snapshot()) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /**
     * Live activities, oldest first. finish() may call back into removeActivity, so callers walk
     * this copy rather than the list itself.
     */
    private List<Activity> snapshot() {
        List<Activity> list = new ArrayList<Activity>();
        for (WeakReference<Activity> ref : mActivities) {
            Activity a = ref.get();
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }
}
