/*
 * Holds a native object handle for each ad and passes ad lifecycle events back to native code.
 * Subclasses load and show ads and call the protected callOn methods. Each of those methods queues
 * the matching native callback onto the GL thread through AdHelper, along with the stored handle.
 * The constructor registers every instance with AdHelper.
 */
package com.obralix.ad;

import com.obralix.AdHelper;

public abstract class BaseAd {

    /**
     * Handle sent unchanged with every native callback. The Java side never reads or changes it.
     */
    private final long mNativeObjectPtr;

    public BaseAd(long nativeObjectPtr) {
        mNativeObjectPtr = nativeObjectPtr;
        AdHelper.addCommonAd(this);
    }

    public abstract void load(String id);

    public abstract void show();

    /**
     * Lifecycle hooks default to doing nothing, so subclasses override only the ones they support.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void hide() {
    }

    public void destroy() {
    }

    private native void onLoaded(long nativeObjectPtr);
    private native void onFailedToLoad(long nativeObjectPtr, int errorCode);
    private native void onClicked(long nativeObjectPtr);
    private native void onClosed(long nativeObjectPtr, int rewardAmount);

    /**
     * Native callbacks run on the GL thread instead of the SDK or UI thread that raised the event.
     */
    protected void callOnLoaded() {
        AdHelper.runOnGLThread(() -> onLoaded(mNativeObjectPtr));
    }

    protected void callOnFailedToLoad(int errorCode) {
        AdHelper.runOnGLThread(() -> onFailedToLoad(mNativeObjectPtr, errorCode));
    }

    protected void callOnClicked() {
        AdHelper.runOnGLThread(() -> onClicked(mNativeObjectPtr));
    }

    protected void callOnClosed(int rewardAmount) {
        AdHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, rewardAmount));
    }
}
