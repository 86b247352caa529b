package com.obralix.ad;

import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.WindowInsets;

import com.obralix.AdHelper;

/**
 * Placement helpers for banners, measured on AdHelper's activity.
 */
public class Utils {

    /**
     * Safe insets of the display cutout of the activity window; 0 on each side where there is none.
     */
    public static class Insets {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Insets() {
            WindowInsets windowInsets =
                    AdHelper.getActivity().getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = windowInsets == null ? null : windowInsets.getDisplayCutout();
            if (cutout != null) {
                left = cutout.getSafeInsetLeft();
                top = cutout.getSafeInsetTop();
                right = cutout.getSafeInsetRight();
                bottom = cutout.getSafeInsetBottom();
            }
        }
    }

    /** Converts dp to pixels by the display density, rounded. */
    public static int dip2px(int dp) {
        float density = AdHelper.getActivity().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * -1 (custom offsets) and 2 top-left, 0 top centre, 1 bottom centre, 3 top-right,
     * 4 bottom-left, 5 bottom-right, 6 centre; any other code is placed like 1.
     */
    public static int getLayoutGravityForPositionCode(int positionCode) {
        switch (positionCode) {
            case -1:
            case 2:
                return Gravity.TOP | Gravity.LEFT;
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case 6:
                return Gravity.CENTER;
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }
}
