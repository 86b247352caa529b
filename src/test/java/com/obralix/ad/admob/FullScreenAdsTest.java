/*
 * Tests of interstitial, rewarded and app-open ads, and of AdHelper's logging. Each ad is loaded
 * and then shown through the main looper, and the exact native call sequence is compared. The log
 * test checks the ENABLE_LOG switch and when formatting applies.
 */
package com.obralix.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartevia.game.GameHost;
import com.google.android.gms.ads.ResponseInfo;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;
import com.obralix.natives.NativeGame;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdsTest {

    /**
     * The expected adapter name is taken from a fresh ResponseInfo, the same value the SDK reports
     * in these tests.
     */
    private static final String ADAPTER = new ResponseInfo().getMediationAdapterClassName();

    @Before
    public void startGame() {
        GameHost.startWithAds();
    }

    /** What native code gets for an impression of the ad unit. */
    static String paidEvent(String unitId) {
        // Each impression is reported as 1000 micros in USD, with precision type 1 and variant
        // admob; only the unit id changes between ads.
        return "nativeOnPaidEvent(adUnitId=" + unitId + ", valueMicros=1000.0, currencyCode=USD, precisionType=1,"
                + " adapterClassName=" + ADAPTER + ", adapterVariant=admob)";
    }

    /**
     * Idling after load lets onLoaded arrive before show, because show with nothing loaded sends
     * nothing.
     */
    private static void loadAndShow(BaseAd ad, String unitId) {
        ad.load(unitId);
        GameHost.idle();
        ad.show();
        GameHost.idle();
    }

    @Test
    public void interstitialPaysWithItsUnitAndClosesWithOneOncePerLoad() {
        Interstitial ad = new Interstitial(1);
        loadAndShow(ad, "inter-unit");
        // The second show finds the ad already used, so there is one paid event and one close. An
        // interstitial closes with reward amount 1.
        ad.show();
        GameHost.idle();

        assertEquals(
                List.of("onLoaded(ptr=1)", paidEvent("inter-unit"), "onClosed(ptr=1, rewardAmount=1)"),
                NativeGame.calls());
    }

    @Test
    public void rewardedClosesWithTheRewardAmount() {
        Rewarded ad = new Rewarded(2);
        // Rewarded closes with reward amount 10; the app-open test below expects 0.
        loadAndShow(ad, "rewarded-unit");

        assertEquals(
                List.of("onLoaded(ptr=2)", paidEvent("rewarded-unit"), "onClosed(ptr=2, rewardAmount=10)"),
                NativeGame.calls());
    }

    @Test
    public void appOpenClosesWithZero() {
        AppOpen ad = new AppOpen(3);
        loadAndShow(ad, "app-open-unit");

        assertEquals(
                List.of("onLoaded(ptr=3)", paidEvent("app-open-unit"), "onClosed(ptr=3, rewardAmount=0)"),
                NativeGame.calls());
    }

    @Test
    public void failedLoadReportsItsCodeAndShowWithNothingLoadedSendsNothing() {
        Rewarded ad = new Rewarded(4);
        // The empty unit id fails the load with error code 1. Both shows that follow have nothing
        // loaded and report nothing.
        ad.load("");
        GameHost.idle();
        ad.show();
        new AppOpen(5).show();
        GameHost.idle();

        assertEquals(List.of("onFailedToLoad(ptr=4, errorCode=1)"), NativeGame.calls());
    }

    @Test
    public void logOnlyWhenEnabledAndFormatsOnlyWithArguments() {
        ShadowLog.clear();
        // ENABLE_LOG is a static switch shared by every test, and it is left true at the end.
        AdHelper.ENABLE_LOG = false;
        AdHelper.log("hidden");
        AdHelper.logError("hidden");
        AdHelper.ENABLE_LOG = true;
        // A message with no arguments is logged as it stands, so the lone percent sign is not read
        // as a format. With arguments, the message is formatted, giving "one of 2".
        AdHelper.log("100%");
        AdHelper.logError("%s of %d", "one", 2);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AdHelper.TAG);
        assertEquals(2, logs.size());
        assertEquals("100%", logs.get(0).msg);
        assertEquals("one of 2", logs.get(1).msg);
        // logError writes at a higher log priority than log.
        assertTrue(logs.get(1).type > logs.get(0).type);
    }
}
