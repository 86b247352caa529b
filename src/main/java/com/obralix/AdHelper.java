package com.obralix;

import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.obralix.ad.BaseAd;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdHelper {
    public static final String TAG = "TohAds";
    public static boolean ENABLE_LOG;
    public static boolean USE_TEST_ID;

    private static Cocos2dxActivity sActivity;
    /**
     * A HashSet, so adding the same ad twice keeps one entry and it is paused, resumed or
     * destroyed once. destroy() leaves the entries in the set.
     */
    private static final Set<BaseAd> sAds = new HashSet<>();

    private static GoogleMobileAdsConsentManager consentManager = null;
    private static final AtomicBoolean isAdsInitialized = new AtomicBoolean(false);

    public static void addCommonAd(BaseAd ad) {
        sAds.add(ad);
    }

    public static void destroy() {
        for (BaseAd ad : sAds) ad.destroy();
    }

    public static Cocos2dxActivity getActivity() {
        return sActivity;
    }

    /**
     * Must run after the Cocos2dx activity exists. sActivity is set before the consent manager and
     * initAds read it.
     */
    public static void init(boolean enableLog, boolean useTestId) {
        ENABLE_LOG = enableLog;
        USE_TEST_ID = useTestId;
        sActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        consentManager = GoogleMobileAdsConsentManager.getInstance(sActivity);
        consentManager.gatherConsent(
                sActivity,
                error -> {
                    if (error != null) {
                        // Consent not obtained in current session.
                        Log.w(TAG, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
                    }

                    // This callback and the check below can both reach initAds in the same
                    // session. The flag in initAds keeps the SDK to a single start.
                    if (consentManager.canRequestAds()) initAds();
                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentManager.canRequestAds()) initAds();
    }

    private static void initAds() {
        // Do not initialize the Mobile Ads SDK if it has already been started
        if (isAdsInitialized.getAndSet(true)) {
            return;
        }

        Runnable initRunnable =
                () -> {
                    // Initialize the Mobile Ads SDK on a background thread.
                    MobileAds.initialize(
                            sActivity,
                            initializationStatus -> {
                                Map<String, AdapterStatus> statusMap =
                                        initializationStatus.getAdapterStatusMap();
                                for (String adapterClass : statusMap.keySet()) {
                                    AdapterStatus status = statusMap.get(adapterClass);
                                    if (status != null) {
                                        // Log the initialization status of each adapter
                                        log(
                                                "Adapter name: %s, Description: %s, Latency: %d",
                                                adapterClass,
                                                status.getDescription(),
                                                status.getLatency());
                                    }
                                }
                            });

                    // Notify native code on the GL thread once initialization has been started
                    runOnGLThread(AdHelper::nativeOnInitialized);
                };
        // Create a new thread and execute the Runnable
        new Thread(initRunnable).start();
    }

    /**
     * Messages are formatted only when args are given. A message with a literal '%' and no args is
     * logged as is instead of making String.format throw.
     */
    public static void log(String message, Object... args) {
        if (!ENABLE_LOG) {
            return;
        }

        if (args.length > 0) {
            Log.d(TAG, String.format(message, args));
        } else {
            Log.d(TAG, message);
        }
    }

    public static void logError(String message, Object... args) {
        if (!ENABLE_LOG) {
            return;
        }

        if (args.length > 0) {
            Log.e(TAG, String.format(message, args));
        } else {
            Log.e(TAG, message);
        }
    }

    private static native void nativeOnInitialized();

    private static native void nativeOnPaidEvent(
            String adUnitId,
            double valueMicros,
            String currencyCode,
            int precisionType,
            String adapterClassName,
            String adapterVariant);

    private static void onPaidEvent(
            String adUnitId,
            double valueMicros,
            String currencyCode,
            int precisionType,
            String adapterClassName,
            String adapterVariant) {
        runOnGLThread(
                () ->
                        nativeOnPaidEvent(
                                adUnitId,
                                valueMicros,
                                currencyCode,
                                precisionType,
                                adapterClassName,
                                adapterVariant));
    }

    /**
     * A null responseInfo gives the adapter name "N/A". adValue is read without a check and must
     * not be null. The variant is always "admob".
     */
    public static void onPaidEvent(String adUnitId, ResponseInfo responseInfo, AdValue adValue) {
        String adapterClassName =
                responseInfo == null ? "N/A" : responseInfo.getMediationAdapterClassName();
        onPaidEvent(
                adUnitId,
                adValue.getValueMicros(),
                adValue.getCurrencyCode(),
                adValue.getPrecisionType(),
                adapterClassName,
                "admob");
    }

    public static void pause() {
        for (BaseAd ad : sAds) ad.pause();
    }

    public static void resume() {
        for (BaseAd ad : sAds) ad.resume();
    }

    /**
     * Before init, sActivity is null and the runnable is dropped silently, not queued.
     */
    public static void runOnGLThread(Runnable r) {
        Cocos2dxActivity activity = sActivity;
        if (activity != null) {
            activity.runOnGLThread(r);
        }
    }

    public static void runOnUiThread(Runnable r) {
        Cocos2dxActivity activity = sActivity;
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }
}
