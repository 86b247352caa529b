/* Stand-in for the game's native code: AdHelper's native methods. */
package com.obralix.natives;

import com.obralix.AdHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Both AdHelper native methods only record their call through NativeGame, and no native code runs.
 */
@Implements(AdHelper.class)
public class ShadowAdHelper {

    @Implementation
    protected static void nativeOnInitialized() {
        NativeGame.receive("nativeOnInitialized()");
    }

    @Implementation
    protected static void nativeOnPaidEvent(
            String adUnitId,
            double valueMicros,
            String currencyCode,
            int precisionType,
            String adapterClassName,
            String adapterVariant) {
        NativeGame.receive(String.format(
                "nativeOnPaidEvent(adUnitId=%s, valueMicros=%s, currencyCode=%s, precisionType=%d,"
                        + " adapterClassName=%s, adapterVariant=%s)",
                adUnitId, valueMicros, currencyCode, precisionType, adapterClassName, adapterVariant));
    }
}
