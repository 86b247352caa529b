/* Stand-in for the game's native code: the native callbacks of every ad. */
package com.obralix.natives;

import com.obralix.ad.BaseAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * BaseAd's four native callbacks only record their call through NativeGame, and no native code
 * runs.
 */
@Implements(BaseAd.class)
public class ShadowBaseAd {

    @Implementation
    protected void onLoaded(long nativeObjectPtr) {
        NativeGame.receive("onLoaded(ptr=" + nativeObjectPtr + ")");
    }

    @Implementation
    protected void onFailedToLoad(long nativeObjectPtr, int errorCode) {
        NativeGame.receive("onFailedToLoad(ptr=" + nativeObjectPtr + ", errorCode=" + errorCode + ")");
    }

    @Implementation
    protected void onClicked(long nativeObjectPtr) {
        NativeGame.receive("onClicked(ptr=" + nativeObjectPtr + ")");
    }

    @Implementation
    protected void onClosed(long nativeObjectPtr, int rewardAmount) {
        NativeGame.receive("onClosed(ptr=" + nativeObjectPtr + ", rewardAmount=" + rewardAmount + ")");
    }
}
