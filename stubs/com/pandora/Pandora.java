package com.pandora;

import android.util.Log;

/**
 * Stand-in for the Pandora SDK (not served here). Its answers are plain fields that a test sets,
 * as the Pandora server would; by default no exchange ads, every code 0, nothing ready and no
 * addresses. displayAppList and displayEndSplash log what they would show.
 */
public class Pandora {
    public static Pandora current = new Pandora();

    public boolean exchangeAds;
    public int applistCode, bannerCode, splashCode;
    public boolean applistStatusReady, applistStatus, spacialApplistReady, spacialApplist;
    public boolean bannerCodeReady, rateAddressReady, shareAddressReady;
    public String rateAddress, shareAddress;

    public static Pandora get() {
        return current;
    }

    public boolean showExchangeAds() {
        return exchangeAds;
    }

    public int get_Applist_Code() {
        return applistCode;
    }

    public boolean is_ApplistStatus_Ready() {
        return applistStatusReady;
    }

    public boolean get_ApplistStatus() {
        return applistStatus;
    }

    public boolean is_SpacialApplist_Ready() {
        return spacialApplistReady;
    }

    public boolean get_spacialApplist() {
        return spacialApplist;
    }

    public int get_Banner_Code() {
        return bannerCode;
    }

    public boolean is_Banner_Code_Ready() {
        return bannerCodeReady;
    }

    public int get_Splash_Code() {
        return splashCode;
    }

    public boolean is_RateAddress_Ready() {
        return rateAddressReady;
    }

    public String get_RateAddress() {
        return rateAddress;
    }

    public boolean is_ShareAddress_Ready() {
        return shareAddressReady;
    }

    public String get_ShareAddress() {
        return shareAddress;
    }

    public void displayAppList() {
        Log.i("Pandora", "app list");
    }

    public void displayEndSplash() {
        Log.i("Pandora", "end splash");
    }
}
