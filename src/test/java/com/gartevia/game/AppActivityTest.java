/*
 * Robolectric tests of the launcher activity. One checks what start-up puts on screen. The other
 * drives the activity lifecycle through GameHost's controller and checks two things: that pause,
 * resume and destroy reach an ad built during the test, and that destroy ends billing.
 */
package com.gartevia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Toast;

import com.obralix.IapHelper;
import com.obralix.ad.BaseAd;
import com.obralix.natives.NativeGame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsFiveLongToastsOfOneTextAndLoadsTheLibrary() {
        // Loading il2cpp runs on the main looper; a library that isn't found throws from there.
        GameHost.start();

        // Robolectric's shadow application keeps every Toast shown, in order, so start-up's toasts
        // can be counted here.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertEquals(5, toasts.size());
        Set<String> texts = new HashSet<>();
        for (Toast toast : toasts) {
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
            // The text sits in a private field of the toast's shadow and is read by reflection.
            // Gathering the texts into a set makes the next checks prove that all five toasts
            // carry one non-empty text.
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        assertEquals(1, texts.size());
        assertFalse(texts.iterator().next().isEmpty());
    }

    @Test
    public void lifecycleReachesRegisteredAdsAndTheBillingManager() {
        ActivityController<AppActivity> controller = GameHost.startWithAds();
        List<String> events = new ArrayList<>();
        // The anonymous ad with id 7 only records lifecycle calls. Nothing registers it except
        // being constructed, so the lifecycle reaches it through its constructor.
        new BaseAd(7) {
            @Override
            public void load(String id) {
            }

            @Override
            public void show() {
            }

            @Override
            public void pause() {
                events.add("pause");
            }

            @Override
            public void resume() {
                events.add("resume");
            }

            @Override
            public void destroy() {
                events.add("destroy");
            }
        };
        // Billing is started and the looper idled, so the client's posted setup is done before the
        // lifecycle runs.
        IapHelper.init("key", new String[] {"coins_100-0"});
        GameHost.idle();

        // The two lines give pause, resume, then pause and destroy. Stop reaches no ad method, so
        // the list holds four events.
        controller.pause().resume();
        controller.pause().stop().destroy();
        assertEquals(List.of("pause", "resume", "pause", "destroy"), events);

        // The billing connection ended with the activity.
        NativeGame.clear();
        // With the connection ended, a purchase of a configured product is reported with
        // purchaseState 4. It is not the USER_CANCELED answer that runAll would deliver after the
        // purchase screen.
        IapHelper.purchase("coins_100");
        GameHost.runAll();
        assertEquals(List.of("nativeOnPurchaseUpdated(sku=coins_100, purchaseState=4)"), NativeGame.calls());
    }
}
