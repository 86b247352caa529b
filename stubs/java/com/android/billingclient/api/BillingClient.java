/*
 * Stand-in for the Google Play Billing Library's client. The library needs Play's billing service,
 * which can't be had here and is not rebuilt: this client answers unpaid, through the main looper.
 * Its products are the small catalogue in stubs/resources/billing-catalogue.json; nothing was ever
 * bought, and every purchase screen is left without paying.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    /** How long the user stays on the purchase screen before leaving it. */
    static final long PURCHASE_SCREEN_MILLIS = 1000;
    static final String CATALOGUE = "/billing-catalogue.json";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    public void startConnection(BillingClientStateListener listener) {
        mMain.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(ok());
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /** A closed client answers nothing more, a setup still under way included. */
    public void endConnection() {
        mReady = false;
        mMain.removeCallbacksAndMessages(null);
    }

    /** The catalogue's products whose ids were asked for; the others are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mMain.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (ProductDetails product : catalogue()) {
                if (params.getProductIds().contains(product.getProductId())) {
                    found.add(product);
                }
            }
            listener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(found));
        });
    }

    private static List<ProductDetails> catalogue() {
        try (InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE)) {
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<ProductDetails> catalogue = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                catalogue.add(new ProductDetails(products.getJSONObject(i)));
            }
            return catalogue;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unreadable catalogue " + CATALOGUE, e);
        }
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mMain.post(() -> listener.onQueryPurchasesResponse(ok(), Collections.emptyList()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mMain.postDelayed(
                () -> mListener.onPurchasesUpdated(
                        BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(),
                        null),
                PURCHASE_SCREEN_MILLIS);
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mMain.post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mMain.post(() -> listener.onConsumeResponse(ok(), params.getPurchaseToken()));
    }
}
