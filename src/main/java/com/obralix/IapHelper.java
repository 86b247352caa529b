package com.obralix;

import com.obralix.iap.BillingManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IapHelper {

    private static Cocos2dxActivity sActivity;
    private static BillingManager sBillingManager;

    /**
     * Every delegating method here quietly does nothing until init has created the BillingManager.
     */
    public static void destroy() {
        BillingManager billingManager = IapHelper.sBillingManager;
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    public static void fetchProducts() {
        BillingManager billingManager = IapHelper.sBillingManager;
        if (billingManager != null) {
            billingManager.querySkuDetails();
        }
    }

    public static void init(String licenseKey, String[] skus) {
        IapHelper.sActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // The skus are copied into a new mutable list. A null array throws from Arrays.asList.
        IapHelper.sBillingManager =
                new BillingManager(IapHelper.sActivity, licenseKey, new ArrayList<>(Arrays.asList(skus)));
    }

    private static native void nativeOnProductsFetched(String productJsons);

    private static native void nativeOnPurchaseUpdated(String sku, int purchaseState);

    public static void onProductsFetched(String productJsons) {
        // Unlike the other methods, this has no null check. Calling it before init throws
        // NullPointerException.
        IapHelper.sActivity.runOnGLThread(() -> IapHelper.nativeOnProductsFetched(productJsons));
    }

    public static void onPurchaseUpdated(String sku, int purchaseState) {
        IapHelper.sActivity.runOnGLThread(() -> IapHelper.nativeOnPurchaseUpdated(sku, purchaseState));
    }

    public static void purchase(String sku) {
        BillingManager billingManager = IapHelper.sBillingManager;
        if (billingManager != null) {
            billingManager.initiatePurchaseFlow(sku);
        }
    }

    public static void resume() {
        BillingManager billingManager = IapHelper.sBillingManager;
        if (billingManager != null) {
            billingManager.resume();
        }
    }
}
