/*
 * Tests of the banner ad. Each test starts from an activity with ads initialised and a banner with
 * id 6 already created, then finds its AdView among the content frame's children. The tests check
 * visibility, reported size, native callbacks, removal on destroy, the gravity of each position
 * code, and dp offsets.
 */
package com.obralix.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartevia.game.GameHost;
import com.google.android.gms.ads.AdView;
import com.obralix.natives.NativeGame;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Activity activity;
    private Banner banner;

    @Before
    public void createBanner() {
        // startWithAds has already run AdHelper.init and cleared native calls, so the asserted
        // lists hold only what the banner caused.
        activity = GameHost.startWithAds().get();
        banner = new Banner(6);
        banner.create("banner-unit");
        // Idling lets create's main-looper work add the AdView before any test looks for it.
        GameHost.idle();
    }

    /**
     * Returns the first AdView child of the content frame, or null once destroy has removed it.
     */
    private AdView adView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                return (AdView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void loadsShowsHidesReportsClicksAndIsRemovedOnDestroy() {
        AdView view = adView();
        // A created banner stays GONE until show is called.
        assertEquals(View.GONE, view.getVisibility());

        banner.load("banner-unit");
        GameHost.idle();
        // The density is truncated to int, so these checks assume a whole-number density. At the
        // default density of 1, the width is the screen width in dp and the height is 50 px.
        int density = (int) activity.getResources().getDisplayMetrics().density;
        assertEquals(activity.getResources().getConfiguration().screenWidthDp * density, banner.getWidthInPixels());
        assertEquals(50 * density, banner.getHeightInPixels());

        banner.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        // performClick fires the ad's click; the idle delivers onClicked to native code.
        view.performClick();
        GameHost.idle();
        banner.hide();
        assertEquals(View.GONE, view.getVisibility());

        banner.destroy();
        assertNull(adView());
        // The impression's paid event comes between onLoaded and onClicked, in the format
        // FullScreenAdsTest builds for the unit.
        assertEquals(
                List.of(
                        "onLoaded(ptr=6)",
                        FullScreenAdsTest.paidEvent("banner-unit"),
                        "onClicked(ptr=6)"),
                NativeGame.calls());
    }

    @Test
    public void loadCalledFromTheGameThreadRightAfterCreateLoads() throws InterruptedException {
        Banner fromGame = new Banner(7);
        // create and load run back to back on a thread other than the main one, with no looper run
        // between them. The load must still happen once the main looper runs.
        Thread game = new Thread(() -> {
            fromGame.create("banner-unit");
            fromGame.load("banner-unit");
        });
        game.start();
        game.join();
        GameHost.idle();

        assertTrue(NativeGame.calls().contains("onLoaded(ptr=7)"));
    }

    @Test
    public void positionCodesGiveTheirGravityAndDropEarlierOffsets() {
        banner.show();
        // Offsets are set first so that every later position code is seen to drop them; hence the
        // zero margins.
        banner.setPosition(10, 25);
        int[][] codeAndGravity = {
            {0, Gravity.TOP | Gravity.CENTER_HORIZONTAL},
            {1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL},
            {2, Gravity.TOP | Gravity.LEFT},
            {3, Gravity.TOP | Gravity.RIGHT},
            {4, Gravity.BOTTOM | Gravity.LEFT},
            {5, Gravity.BOTTOM | Gravity.RIGHT},
            {6, Gravity.CENTER},
            {42, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL},
        };
        for (int[] expected : codeAndGravity) {
            banner.setPosition(expected[0]);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView().getLayoutParams();
            assertEquals("code " + expected[0], expected[1], params.gravity);
            assertEquals(0, params.leftMargin);
            assertEquals(0, params.topMargin);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void offsetsInDpArePlacedFromTheTopLeftInPixels() {
        banner.setPosition(10, 25);
        // Here the position is set before show, and the offsets survive show.
        banner.show();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView().getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(20, params.leftMargin);
        assertEquals(50, params.topMargin);
    }
}
