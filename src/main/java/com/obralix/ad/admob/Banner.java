/*
 * Manages an adaptive anchored banner that sits on top of the activity content, and reports its
 * load, failure and click events to native code. create must run before load. It builds the hidden
 * AdView, adds it to the content, and watches the root view's layout so the banner can be moved
 * again. show makes the banner visible and places it, hide hides it, and destroy removes it.
 * Placement is stored as a position code plus dp offsets, and getLayoutParams turns it into
 * FrameLayout gravity and margins. Most calls are queued on the UI thread, so they run in the
 * order they were made.
 */
package com.obralix.ad.admob;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;
import com.obralix.ad.Utils;

public class Banner extends BaseAd {

    private AdView mAdView;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * Pixel size of the loaded ad, set on the UI thread after each successful load. It stays 0
     * until the first load.
     */
    private int mWidthPx;
    private int mHeightPx;
    /**
     * Position code. -1 means use the dp offsets below. Any other value is passed to Utils for a
     * gravity. The default is 1.
     */
    private int mPositionCode = 1;
    /**
     * Offsets in dp, read only while mPositionCode is -1.
     */
    private int mHorizontalOffset;
    private int mVerticalOffset;

    public Banner(long nativeObjectPtr) {
        super(nativeObjectPtr);
    }

    private void createAdView(String unitId) {
        // Width fills the screen in the current orientation. The SDK picks the height.
        AdSize adaptiveSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdHelper.getActivity(), AdSize.FULL_WIDTH);
        mAdView = new AdView(AdHelper.getActivity());
        mAdView.setAdSize(adaptiveSize);
        mAdView.setAdUnitId(unitId);
        mAdView.setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden, so a finished load does not display the banner until show is called.
        mAdView.setVisibility(View.GONE);
        // Keeps the banner's child views from taking focus.
        mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        AdHelper.getActivity().addContentView(mAdView, getLayoutParams());

        mAdView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Queues a refresh of the stored pixel size, then notifies native code.
                        updateWidthAndHeight();
                        Banner.this.callOnLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Banner.this.callOnFailedToLoad(loadAdError.getCode());
                    }

                    @Override
                    public void onAdClicked() {
                        Banner.this.callOnClicked();
                    }
                });
        mAdView.setOnPaidEventListener(adValue -> {
            AdHelper.onPaidEvent(mAdView.getAdUnitId(), mAdView.getResponseInfo(), adValue);
        });
        mLayoutChangeListener =
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    // Repositions only when the root view's bounds really change. setLayoutParams
                    // requests another layout, and without this check it would repeat on every
                    // pass.
                    if (left != oldLeft || right != oldRight
                            || bottom != oldBottom || top != oldTop) {
                        updatePosition();
                    }
                };

        // The listener is attached to the root view and removed again in destroy.
        AdHelper.getActivity().getWindow().getDecorView().getRootView().addOnLayoutChangeListener(mLayoutChangeListener);
    }

    private FrameLayout.LayoutParams getLayoutParams() {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity =
                Utils.getLayoutGravityForPositionCode(mPositionCode);

        final Utils.Insets insets = new Utils.Insets();
        final int leftMargin;
        final int topMargin;

        // Bottom and right margins always take the insets. Left and top depend on the position
        // code.
        layoutParams.bottomMargin = insets.bottom;
        layoutParams.rightMargin = insets.right;

        // -1 is the custom position given by offsets in dp
        if (mPositionCode == -1) {
            final int leftMarginConverted = Utils.dip2px(mHorizontalOffset);
            final int topMarginConverted = Utils.dip2px(mVerticalOffset);
            // Each offset is clamped to at least its inset. For example, a converted left offset
            // of 30 px with an inset of 48 gives a left margin of 48.
            leftMargin = leftMarginConverted >= insets.left ? leftMarginConverted : insets.left;
            topMargin = topMarginConverted >= insets.top ? topMarginConverted : insets.top;
        } else {
            leftMargin = insets.left;
            // Codes 0, 2 and 3 take the top inset. Every other code uses a top margin of 0.
            topMargin =
                    (mPositionCode == 0 || mPositionCode == 2
                            || mPositionCode == 3)
                            ? insets.top
                            : 0;
        }

        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        return layoutParams;
    }

    private void updatePosition() {
        // Does nothing before create or while the banner is hidden. show calls this again after
        // making the view visible, so a position set while hidden takes effect on the next show.
        if (mAdView == null || mAdView.getVisibility() != View.VISIBLE) {
            return;
        }

        AdHelper.runOnUiThread(() -> mAdView.setLayoutParams(getLayoutParams()));
    }

    @Override
    public void load(String id) {
        // Does nothing until create has built the view; checked on the UI thread, after a create
        // queued before it.
        AdHelper.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void show() {
        AdHelper.runOnUiThread(() -> {
            if (mAdView != null) {
                // Must become visible before updatePosition, because updatePosition skips views
                // that are not visible.
                mAdView.setVisibility(View.VISIBLE);
                updatePosition();
                // Undoes the pause done by hide.
                mAdView.resume();
            }
        });
    }

    /**
     * Builds the view on the UI thread. load and show do nothing until this has run.
     */
    public void create(String id) {
        AdHelper.runOnUiThread(() -> {
            createAdView(id);
        });
    }

    @Override
    public void pause() {
        // Unlike the other calls, pause and resume run directly on the caller's thread instead of
        // being posted.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void resume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void hide() {
        AdHelper.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
                mAdView.pause();
            }
        });
    }

    @Override
    public void destroy() {
        AdHelper.runOnUiThread(
                () -> {
                    if (mAdView != null) {
                        // The SDK view is destroyed first and then detached from its parent.
                        mAdView.destroy();

                        ViewParent parent = mAdView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(mAdView);
                        }
                    }

                    // The layout listener is removed even when no view was built.
                    AdHelper.getActivity().getWindow().getDecorView().getRootView()
                            .removeOnLayoutChangeListener(mLayoutChangeListener);
                });
    }

    private void updateWidthAndHeight() {
        AdHelper.runOnUiThread(
                () -> {
                    if (mAdView != null) {
                        AdSize adSize = mAdView.getAdSize();
                        // If the SDK reports no size, the previous pixel values are kept.
                        if (adSize != null) {
                            mWidthPx = adSize.getWidthInPixels(AdHelper.getActivity());
                            mHeightPx = adSize.getHeightInPixels(AdHelper.getActivity());
                        }
                    }
                });
    }

    /**
     * Returns the last stored width, which is 0 before the first load finishes.
     */
    public int getWidthInPixels() {
        return mWidthPx;
    }

    public int getHeightInPixels() {
        return mHeightPx;
    }

    public void setPosition(int positionCode) {
        AdHelper.runOnUiThread(() -> {
            // The new code is stored even while the banner is hidden. updatePosition applies it
            // only when the banner is visible.
            mPositionCode = positionCode;
            updatePosition();
        });
    }

    public void setPosition(int horizontalOffset, int verticalOffset) {
        AdHelper.runOnUiThread(
                () -> {
                    // -1 selects the offset branch in getLayoutParams.
                    mPositionCode = -1;
                    mHorizontalOffset = horizontalOffset;
                    mVerticalOffset = verticalOffset;
                    updatePosition();
                });
    }
}
