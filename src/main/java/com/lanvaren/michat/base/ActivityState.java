/*
 * Declares read access to the app's Activity stack: its size, the current Activity, whether the
 * app is in front, and the full list.
 */
package com.lanvaren.michat.base;

import android.app.Activity;

import java.util.List;

public interface ActivityState {

    /**
     * 栈中Activity的个数
     */
    public int count();


    /**
     * 当前Activity
     */
    public Activity current();

    /**
     * app是否在前台
     */
    public boolean isFront();

    /**
     * 栈中Activity的List集合
     */
    public List<Activity> getActivityList();

}
