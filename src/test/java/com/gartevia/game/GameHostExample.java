/*
 * A walk-through rather than an assertion test. It launches the activity, starts ads, then uses
 * each ad format, billing and the lifecycle in the order the native game would. It prints each
 * step's label before what native code receives for it.
 */
package com.gartevia.game;

import com.obralix.AdHelper;
import com.obralix.IapHelper;
import com.obralix.ad.admob.AppOpen;
import com.obralix.ad.admob.Banner;
import com.obralix.ad.admob.Interstitial;
import com.obralix.ad.admob.Rewarded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches the game and does what its native code does, printing each step and what
 * the game receives ("native ..."). Not named like a test, so `mvn test` leaves it out; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    /**
     * Each step drains the main looper, delayed tasks included. This way, what the step posted is
     * printed before the next step's label; that covers load callbacks and the billing client's
     * one-second purchase-screen answer.
     */
    private static void step(String name, Runnable action) {
        System.out.println("game: " + name);
        action.run();
        GameHost.runAll();
    }

    @Test
    public void play() throws InterruptedException {
        System.out.println("game: launch AppActivity");
        ActivityController<AppActivity> controller = GameHost.start();

        System.out.println("game: AdHelper.init(true, true)");
        AdHelper.init(true, true);
        // Ads are used only after native code has been told it is initialised. await idles the
        // looper and sleeps until that call shows up, for at most five seconds.
        GameHost.await("nativeOnInitialized()");

        // create must come before load. The number given to the constructor is what native
        // callbacks report as ptr.
        Banner banner = new Banner(1);
        step("banner create", () -> banner.create("banner-unit"));
        step("banner load", () -> banner.load("banner-unit"));
        step("banner place at the top and show", () -> {
            banner.setPosition(0);
            banner.show();
        });
        // The size is read after load and show, so it is the loaded banner's size. In BannerTest
        // that is the screen width and 50 dp, each scaled by the density.
        System.out.println("game: banner is " + banner.getWidthInPixels() + "x" + banner.getHeightInPixels() + " px");
        step("banner hide", banner::hide);

        Interstitial interstitial = new Interstitial(2);
        step("interstitial load", () -> interstitial.load("interstitial-unit"));
        step("interstitial show", interstitial::show);
        Rewarded rewarded = new Rewarded(3);
        step("rewarded load", () -> rewarded.load("rewarded-unit"));
        step("rewarded show", rewarded::show);
        AppOpen appOpen = new AppOpen(4);
        step("app-open load", () -> appOpen.load("app-open-unit"));
        step("app-open show", appOpen::show);
        // An empty unit id makes the load fail, so this step prints a failed-load call instead of
        // a loaded one.
        step("interstitial load with an empty unit id", () -> new Interstitial(5).load(""));

        // Each config is a product id and a number joined by one dash; remove_ads carries 1 and
        // the other two 0.
        step("IapHelper.init", () -> IapHelper.init(
                "PLACEHOLDER_LICENSE_KEY", new String[] {"coins_100-0", "gems_500-0", "remove_ads-1"}));
        step("IapHelper.fetchProducts", IapHelper::fetchProducts);
        // Nothing is paid here, so the flow ends cancelled once the purchase screen's delay
        // passes, which the step's runAll allows.
        step("IapHelper.purchase(remove_ads)", () -> IapHelper.purchase("remove_ads"));

        step("pause and resume", () -> controller.pause().resume());
        // destroy needs pause and stop first, the order Android itself goes through.
        step("destroy", () -> controller.pause().stop().destroy());
    }
}
