/*
 * Robolectric tests of MenuActivity whose buttons and banner slots are driven by a fresh Pandora
 * object placed in Pandora.current before each test. Each test changes Pandora fields, builds an
 * activity with start(), and checks the result through the helpers: shows for one view, banners
 * for the set of visible ad views, logged for text written under a log tag, and noFill or idleFor
 * to let delayed main-looper work run.
 */
package com.brarerel.instrumentalmusic;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pandora.Pandora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    Pandora pandora;

    @Before
    public void setUp() {
        // A new object per test keeps flags set in one test from reaching the next.
        pandora = Pandora.current = new Pandora();
    }

    static MenuActivity start() {
        // setup runs create, start and resume, so every state checked is the one after onResume.
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    static boolean shows(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The banners that show, by id name, for the menu and the player alike. */
    static String banners(android.app.Activity activity) {
        StringBuilder shown = new StringBuilder();
        // Fixed order, so a result such as "appbrain appbrain_icon" can be compared as one string.
        for (int id : new int[]{R.id.pandora_banner, R.id.adView, R.id.appbrain, R.id.appbrain_icon})
            if (shows(activity, id))
                shown.append(activity.getResources().getResourceEntryName(id)).append(' ');
        // trim drops the trailing space; when nothing shows the result is "".
        return shown.toString().trim();
    }

    /** Lets the ad network stand-in answer no fill. */
    static void noFill() {
        // Advances the main looper by one simulated second; the banner tests expect the no-fill
        // switch within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static boolean logged(String tag, String message) {
        // A substring match, so "initialized" also matches a longer message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(message))
                return true;
        return false;
    }

    @Test
    public void startSetsGlobalContextStartsAdSdksAndOpensMenu() {
        MenuActivity menu = start();
        assertSame(RuntimeEnvironment.getApplication(), AppContext.GlobalContext);
        assertTrue(logged("AppBrain", "initialized"));
        assertTrue(logged("MobileAds", menu.getString(R.string.admob_appid)));
        assertTrue(shows(menu, R.id.enter) && shows(menu, R.id.privacy));
        // With default Pandora fields no banner shows and none of the four optional buttons does.
        assertEquals("", banners(menu));
        assertFalse(shows(menu, R.id.apps) || shows(menu, R.id.rate) || shows(menu, R.id.share) || shows(menu, R.id.ads));
    }

    @Test
    public void enterOpensTrackList() {
        MenuActivity menu = start();
        menu.findViewById(R.id.enter).performClick();
        assertEquals(MyList.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyOpensPrivacyLink() {
        MenuActivity menu = start();
        menu.findViewById(R.id.privacy).performClick();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(menu.getString(R.string.privacy_link), view.getDataString());
    }

    @Test
    public void rateShowsOnlyForReadyAddressAndOpensIt() {
        pandora.rateAddressReady = true;
        assertFalse(shows(start(), R.id.rate));
        pandora.rateAddressReady = false;
        pandora.rateAddress = "market://details?id=x";
        assertFalse(shows(start(), R.id.rate));
        pandora.rateAddressReady = true;
        MenuActivity menu = start();
        menu.findViewById(R.id.rate).performClick();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=x", view.getDataString());
    }

    @Test
    public void shareShowsOnlyForReadyAddressAndSendsIt() {
        pandora.shareAddressReady = true;
        assertFalse(shows(start(), R.id.share));
        pandora.shareAddress = "https://example.com/app";
        MenuActivity menu = start();
        menu.findViewById(R.id.share).performClick();
        Intent send = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(menu.getString(R.string.installl), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void appsFollowsCodeStatusRetryAndSpecialList() {
        pandora.applistStatusReady = pandora.applistStatus = true;
        assertFalse(shows(start(), R.id.apps));
        pandora.applistCode = 1;
        MenuActivity menu = start();
        assertTrue(shows(menu, R.id.apps));
        menu.findViewById(R.id.apps).performClick();
        assertTrue(logged("Pandora", "app list"));

        pandora.applistStatusReady = false;
        menu = start();
        assertFalse(shows(menu, R.id.apps));
        pandora.applistStatusReady = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shows(menu, R.id.apps));

        pandora.applistStatusReady = false;
        menu = start();
        pandora.spacialApplistReady = pandora.spacialApplist = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(shows(menu, R.id.apps));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(menu, R.id.apps));
    }

    @Test
    public void adsShowsWithExchangeAdsAndFallsBackToAppBrainInterstitial() {
        pandora.splashCode = 1;
        assertFalse(shows(start(), R.id.ads));
        pandora.exchangeAds = true;
        MenuActivity menu = start();
        assertTrue(shows(menu, R.id.ads));
        menu.findViewById(R.id.ads).performClick();
        assertTrue(logged("AppBrain", "interstitial HOME_SCREEN"));
    }

    @Test
    public void bannerChoiceAtResumeAndOnNoFill() {
        assertEquals("", banners(start()));
        pandora.bannerCode = 2;
        assertEquals("pandora_banner", banners(start()));

        pandora.exchangeAds = true;
        pandora.bannerCodeReady = true;
        MenuActivity menu = start();
        assertEquals("adView", banners(menu));
        noFill();
        assertEquals("pandora_banner", banners(menu));

        pandora.bannerCode = 1;
        assertEquals("pandora_banner", banners(start()));

        pandora.bannerCodeReady = false;
        menu = start();
        assertEquals("adView", banners(menu));
        noFill();
        assertEquals("appbrain appbrain_icon", banners(menu));
    }

    @Test
    public void backLeavesAppWithEndSplashUnlessExchangeAdsWithoutSplashCode() {
        MenuActivity menu = start();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertTrue(logged("Pandora", "end splash"));

        // Clearing the log keeps the first case's "end splash" from satisfying the second check.
        ShadowLog.clear();
        pandora.exchangeAds = true;
        menu = start();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertFalse(logged("Pandora", "end splash"));

        pandora.splashCode = 1;
        start().onBackPressed();
        assertTrue(logged("Pandora", "end splash"));
    }
}
