/*
 * Application subclass that stores itself in a static field and starts the AppBrain and Mobile Ads
 * SDKs before any activity is created.
 */
package com.brarerel.instrumentalmusic;

import android.app.Application;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.MobileAds;

public class AppContext extends Application {
    public static AppContext GlobalContext = null;
    public static String pack = "";



    @Override
    public void onCreate() {
        super.onCreate();
        // Null until this runs.
        GlobalContext = this;



      AppBrain.initApp(this);
        MobileAds.initialize(this, getResources().getString(R.string.admob_appid));


    }








        @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
