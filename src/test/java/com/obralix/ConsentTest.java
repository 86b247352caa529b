/*
 * Tests of consent and ad SDK start-up. AdHelper.init must reach native code exactly once even
 * when called twice. gatherConsent with no activity must still reach its listener, with an error.
 */
package com.obralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gartevia.game.GameHost;
import com.google.android.ump.FormError;
import com.obralix.natives.NativeGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void initStartsTheSdkAndTellsNativeCodeOnceAlsoWhenCalledTwice() throws InterruptedException {
        // Static state outlives a test: start from a process where the SDK was never started.
        ReflectionHelpers.<AtomicBoolean>getStaticField(AdHelper.class, "isAdsInitialized").set(false);
        GameHost.start();
        NativeGame.clear();
        // Clearing the log makes AdHelper's first entry after init the adapter line checked below.
        ShadowLog.clear();

        AdHelper.init(true, true);
        GameHost.idle();
        AdHelper.init(true, true);
        GameHost.await("nativeOnInitialized()");
        // After the first nativeOnInitialized arrives, the extra wait and idle give a second one
        // time to appear, so the single-call assertion has weight.
        Thread.sleep(200);
        GameHost.idle();

        assertEquals(List.of("nativeOnInitialized()"), NativeGame.calls());
        assertTrue(ShadowLog.getLogsForTag(AdHelper.TAG).get(0).msg.startsWith("Adapter name: "));
        assertTrue(GoogleMobileAdsConsentManager.getInstance(AdHelper.getActivity()).canRequestAds());
    }

    @Test
    public void gatherConsentWithoutAnActivityHandsAFormError() {
        List<FormError> errors = Collections.synchronizedList(new ArrayList<>());
        GoogleMobileAdsConsentManager.getInstance(RuntimeEnvironment.getApplication())
                .gatherConsent(null, errors::add);
        GameHost.idle();

        assertEquals(1, errors.size());
        assertNotNull(errors.get(0));
        assertNotNull(errors.get(0).getMessage());
    }
}
