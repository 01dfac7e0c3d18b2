// Stand-in for the maker's Application class: keeps the application context, the instance and the
// activity on top (updated on every create and resume), the status bar height and the channel name.
package com.yl.vlibrary.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Every static getter returns null until onCreate runs. activityTop follows the last activity
 * created or resumed, and is cleared only when that same activity is destroyed. getSpaceHeight
 * gives 0 if the system has no status_bar_height dimen.
 */
public class LApp extends Application {

    private static LApp instance;
    private static Context context;
    public static Activity activityTop;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityTop = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activityTop = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activityTop == activity) {
                    activityTop = null;
                }
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static LApp getInstance() {
        return instance;
    }

    public static Activity getActivityTop() {
        return activityTop;
    }

    public static String getChannel() {
        return "default";
    }

    public int getSpaceHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
