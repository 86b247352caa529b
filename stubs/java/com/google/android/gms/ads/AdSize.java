/* Stand-in for the Google Mobile Ads SDK's banner size, kept in dp. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final int FULL_WIDTH = -1;
    static final int ANCHORED_HEIGHT = 50;

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** The given width, or the screen's width in dp for FULL_WIDTH, and 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int widthDp = width == FULL_WIDTH ? context.getResources().getConfiguration().screenWidthDp : width;
        return new AdSize(widthDp, ANCHORED_HEIGHT);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(mWidth * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
    }
}
