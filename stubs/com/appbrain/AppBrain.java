package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain SDK (not served here): starting it only logs.
 */
public class AppBrain {
    public static void initApp(Context context) {
        Log.i("AppBrain", "initialized");
    }
}
