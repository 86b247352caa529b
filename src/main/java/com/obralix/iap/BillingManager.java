/*
 * Wraps the Play Billing client for one-time in-app products and reports every outcome through
 * static `IapHelper` callbacks. The constructor parses product configs into ids and types,
 * connects, fetches product details and restores owned purchases, consuming owned consumables and
 * acknowledging unacknowledged ones. A purchase starts in `initiatePurchaseFlow`, which records
 * the product in `mPurchasingProductId`. Its outcome is reported once, either by
 * `onPurchasesUpdated` or by `resume` when the app returns to the foreground, and each of these
 * clears the field. `mUnAckPurchases` and `mAckProductIds` hold per-product ownership state shared
 * by these paths. Billing requests go through `executeServiceRequest`, which reconnects first when
 * the connected flag is false, and after `destroy` that path does nothing.
 */
package com.obralix.iap;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsParams.Product;
import com.android.billingclient.api.QueryPurchasesParams;
import com.obralix.IapHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {
  private static final String TAG = "BillingManager";
  /**
   * Type codes come from the second part of each config entry. `ackPurchase` consumes only type 0
   * and acknowledges any other number, while `initiatePurchaseFlow` blocks repurchase only for
   * type 1.
   */
  private static final int CONSUMABLE = 0;
  private static final int NON_CONSUMABLE = 1;

  private final Activity mActivity;
  private final String mLicenseKey;
  /**
   * Keyed by product id and filled by `querySkuDetails`; `initiatePurchaseFlow` refuses any id
   * without an entry here.
   */
  private final Map<String, ProductDetails> mProductDetails = new HashMap<>();
  private final Map<String, Integer> mProductTypes = new HashMap<>();
  /**
   * Holds the purchase token per product id until consume or acknowledge returns OK. A failed call
   * leaves the entry in place, so `ackPurchase` can be retried later, for example from
   * `initiatePurchaseFlow`.
   */
  private final Map<String, String> mUnAckPurchases = new HashMap<>();
  private final List<String> mAckProductIds = new ArrayList<>(); // acknowledged products that are not consumed
  private final List<String> mProductIds = new ArrayList<>();

  private BillingClient mBillingClient;
  /**
   * Set and cleared only by the connection listener; `executeServiceRequest`,
   * `initiatePurchaseFlow` and `resume` read it to decide whether billing calls can run now.
   */
  private boolean mIsServiceConnected;
  /**
   * Non-null while a launched flow still owes one report; `onPurchasesUpdated` and `resume` each
   * clear it after reporting.
   */
  private String mPurchasingProductId;

  public BillingManager(
      Activity activity,
      String licenseKey,
      List<String /*productId-productType*/> productConfigs) {
    mActivity = activity;
    mLicenseKey = licenseKey;
    // Passing this as listener routes flow results to `onPurchasesUpdated`; pending one-time
    // purchases are enabled, so `handlePurchase` can see states other than PURCHASED.
    mBillingClient =
        BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .enableAutoServiceReconnection()
            .build();

    // Each entry is "id-type", e.g. "gems-0" gives id "gems" with type 0 (consumable) and "vip-1"
    // gives "vip" with type 1. An entry that does not split into exactly two parts is skipped, and
    // a non-numeric type throws `NumberFormatException` out of the constructor.
    for (String i : productConfigs) {
      String[] split = i.split("-");
      if (split.length == 2) {
        mProductIds.add(split[0]);
        mProductTypes.put(split[0], Integer.valueOf(split[1]));
      }
    }

    // This work runs only if setup returns OK.
    startServiceConnection(
        () -> {
          // Fetch product details from Google Play
          querySkuDetails();

          QueryPurchasesParams params =
              QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

          mBillingClient.queryPurchasesAsync(
              params,
              (billingResult, purchases) -> {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                  // Unacknowledged purchases and owned consumables still have to be handled,
                  // the remaining purchases are already owned
                  for (Purchase p : purchases) {
                    // Only the first product of each purchase is used.
                    String productId = p.getProducts().get(0);
                    if (!p.isAcknowledged()) {
                      mUnAckPurchases.put(productId, p.getPurchaseToken());
                    } else {
                      Integer type = mProductTypes.get(productId);
                      // An acknowledged consumable that was never consumed is queued as well, so
                      // `ackPurchase` consumes it and it can be bought again.
                      if (type != null && type == CONSUMABLE) {
                        mUnAckPurchases.put(productId, p.getPurchaseToken());
                      } else {
                        mAckProductIds.add(productId);
                      }
                    }
                  }

                  // Acknowledge the purchase or consume it if needed
                  for (String productId : mUnAckPurchases.keySet()) {
                    ackPurchase(productId);
                  }
                }
              });
        });
  }

  /**
   * Does nothing if the id has no configured type or no queued token. A consumable is consumed,
   * while any other type is acknowledged and moved into `mAckProductIds`; in both cases the token
   * is dropped only on OK.
   */
  private void ackPurchase(String productId) {
    Integer type = mProductTypes.get(productId);
    String token = mUnAckPurchases.get(productId);

    if (type == null || token == null) return;
    if (type == CONSUMABLE) {
      // Consumes the product and prepare it to be purchased again
      consumeAsync(
          token,
          (billingResult, s) -> {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
              mUnAckPurchases.remove(productId);
            }
          });
    } else {
      // Acknowledges a non-consumable product
      acknowledgePurchase(
          token,
          billingResult -> {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
              mUnAckPurchases.remove(productId);
              mAckProductIds.add(productId);
            }
          });
    }
  }

  private void acknowledgePurchase(String token, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
      // Going through `executeServiceRequest` reconnects first when the connected flag is false.
      executeServiceRequest(() -> {
          AcknowledgePurchaseParams acknowledgePurchaseParams =
                  AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
          mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
      });
  }

  private void consumeAsync(String token, ConsumeResponseListener consumeResponseListener) {
      // Also routed through `executeServiceRequest`, so a dropped connection is re-established
      // before consuming.
      executeServiceRequest(() -> {
          ConsumeParams consumeParams =
              ConsumeParams.newBuilder().setPurchaseToken(token).build();
          mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
      });
  }

  /** Converts products details list to a JSON string */
  private static String convertProductsToJson(List<ProductDetails> products) {
    JSONArray json = new JSONArray();
    // A product whose JSON cannot be built is logged and left out, so the array can be shorter
    // than the list.
    for (ProductDetails product : products) {
      try {
        json.put(toJsonObject(product));
      } catch (JSONException e) {
        Log.e(TAG, "Error creating JSON for product: " + product.getProductId() + " - " + e.getMessage());
      }
    }

    return json.toString();
  }

  /**
   * Runs the request right away if the service is connected, otherwise after connecting.
   *
   * @param runnable Job to execute when service is connected.
   */
  private void executeServiceRequest(Runnable runnable) {
    // When not connected, the runnable runs only from a later OK setup callback. It is never run
    // if setup fails or the client was destroyed.
    if (mIsServiceConnected && mBillingClient != null) {
      runnable.run();
    } else {
      // If billing service was disconnected, we try to reconnect.
      startServiceConnection(runnable);
    }
  }

  /** Handling a Purchase */
  private void handlePurchase(Purchase purchase) {
    // A null purchase or one with no products is ignored without any report.
    if (purchase != null && !purchase.getProducts().isEmpty()) {
      final String productId = purchase.getProducts().get(0);

      // Only PURCHASED purchases are verified and acknowledged; pending and other states report
      // code 6 and store no token.
      if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
        // Verify the purchase
        boolean verified = verifyValidSignature(purchase.getOriginalJson(),
          purchase.getSignature());
        if (!verified) {
          IapHelper.onPurchaseUpdated(productId, 5); // signature verification failed
          return;
        }

        // Acknowledge the purchase if it hasn't already been acknowledged.
        if (!purchase.isAcknowledged()) {
          // The token must be queued first because `ackPurchase` reads it from the map and would
          // return early without it.
          mUnAckPurchases.put(productId, purchase.getPurchaseToken());
          ackPurchase(productId);
        }
        // OK is reported as soon as the ack or consume request has been started, not when it
        // completes.
        IapHelper.onPurchaseUpdated(productId, BillingResponseCode.OK);
      } else { // pending or unspecified purchase state
        IapHelper.onPurchaseUpdated(productId, 6);
      }
    }
  }

  private void queryProductDetailsAsync(
      List<String> productIds,
      ProductDetailsResponseListener productDetailsResponseListener) {
    executeServiceRequest(() -> {
        // Every id is queried as an INAPP one-time product.
        List<Product> products = new ArrayList<>(productIds.size());
        for (String productId : productIds) {
            products.add(
                    Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(products).build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
    });
  }

  private void startServiceConnection(final Runnable executeOnSuccess) {
    // After `destroy` the client is null, so the connection attempt and its queued runnable are
    // dropped.
    if(mBillingClient == null)
        return;

    mBillingClient.startConnection(
        new BillingClientStateListener() {
          @Override
          public void onBillingServiceDisconnected() {
            Log.d(TAG, "Billing disconnected");
            // Clearing the flag makes the next `executeServiceRequest` reconnect and makes
            // `initiatePurchaseFlow` and `resume` treat billing as not ready.
            mIsServiceConnected = false;
          }

          @Override
          public void onBillingSetupFinished(BillingResult billingResult) {
            Log.d(TAG, "Billing setup finished: " + billingResult.getResponseCode());
            int billingResponseCode = billingResult.getResponseCode();
            // A non-OK setup leaves the flag unchanged and discards `executeOnSuccess`.
            if (billingResponseCode == BillingResponseCode.OK) {
              mIsServiceConnected = true;
              if (executeOnSuccess != null) {
                executeOnSuccess.run();
              }
            }
          }
        });
  }

  private static JSONObject toJsonObject(ProductDetails product) throws JSONException {
    JSONObject obj = new JSONObject();
    obj.put("productId", product.getProductId());
    obj.put("title", product.getTitle());
    obj.put("description", product.getDescription());

    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
            product.getOneTimePurchaseOfferDetails();
    // Price fields exist only for a one-time offer; without one the object holds just id, title
    // and description. Micros are the price times 1,000,000, e.g. 0.99 becomes 990000.
    if (oneTimePurchaseOfferDetails != null) {
      obj.put("price", oneTimePurchaseOfferDetails.getFormattedPrice());
      obj.put("price_amount_micros", oneTimePurchaseOfferDetails.getPriceAmountMicros());
      obj.put("price_currency_code", oneTimePurchaseOfferDetails.getPriceCurrencyCode());
    }
    return obj;
  }

  /**
   * Verifies that the purchase was signed correctly for this developer's public key.
   */
  private boolean verifyValidSignature(String signedData, String signature) {
    try {
      // An `IOException` from verification counts as an invalid signature, so `handlePurchase`
      // reports code 5.
      return Security.verifyPurchase(mLicenseKey, signedData, signature);
    } catch (IOException e) {
      Log.e(TAG, "Validate signature exception: " + e);
      return false;
    }
  }

  public void destroy() {
      if (mBillingClient != null) {
          // Once the client is null, `executeServiceRequest` does nothing and
          // `initiatePurchaseFlow` reports code 4.
          mBillingClient.endConnection();
          mBillingClient = null;
      }
  }

  /** Launches the billing flow for a given product */
  public void initiatePurchaseFlow(String productId) {
    // Checks run in order: readiness, known details, queued token, then ownership. Each failed
    // check reports a code and returns without launching a flow.
    boolean notReady =
        mBillingClient == null || !mBillingClient.isReady() || !mIsServiceConnected;
    if (notReady) {
      IapHelper.onPurchaseUpdated(productId, 4); // not ready
      return;
    }

    if (!mProductDetails.containsKey(productId)) {
      IapHelper.onPurchaseUpdated(productId, 4); // product not found
      return;
    }
    // A queued token means the product is owned but not yet consumed or acknowledged. The ack is
    // retried and the caller gets code 4 instead of a second purchase.
    if (mUnAckPurchases.containsKey(productId)) {
      // If the purchase is not acknowledged - ack it now
      ackPurchase(productId);
      IapHelper.onPurchaseUpdated(productId, 4);
      return;
    }

    // Consumables never enter this list; an owned product whose type is neither 0 nor 1 falls
    // through and launches a flow.
    if(mAckProductIds.contains(productId)) {
      // If the purchase is acknowledged, check if it's consumable
      Integer productType = mProductTypes.get(productId);
      if(productType != null && productType == NON_CONSUMABLE) {
        // Notify "already purchased" for non-consumable products
        IapHelper.onPurchaseUpdated(productId, 7);
        return;
      }
    }

    executeServiceRequest(() -> {
        ProductDetailsParams productDetailsParamsList =
                ProductDetailsParams.newBuilder()
                        .setProductDetails(Objects.requireNonNull(mProductDetails.get(productId)))
                        .build();

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(productDetailsParamsList))
                        .build();

        mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        // Records which product the pending report belongs to, for `onPurchasesUpdated` or
        // `resume`.
        mPurchasingProductId = productId;
    });
  }

  /** Handle a callback that purchases were updated from the Billing library */
  @Override
  public void onPurchasesUpdated(
      BillingResult billingResult, List<Purchase> purchases) {
    // The id is captured before the field is cleared. With OK and exactly one purchase,
    // `handlePurchase` reports under the purchase's own id. Any other result, such as a cancel, an
    // error, or OK with zero or several purchases, reports the raw response code against the
    // launched product.
    final String productId = mPurchasingProductId;
    Log.d(TAG, "Purchases updated: " + billingResult.getResponseCode());

    if (billingResult.getResponseCode() == BillingResponseCode.OK
        && purchases != null
        && purchases.size() == 1) {
      handlePurchase(purchases.get(0));
    } else if (productId != null) {
      IapHelper.onPurchaseUpdated(productId, billingResult.getResponseCode());
    }
    // The field is cleared on every path so `resume` does not report this flow again.
    mPurchasingProductId = null;
  }

  /** Fetches products details list from Google Play for current product type */
  public void querySkuDetails() {
    // Details are fetched only while the map is empty. A failed or empty result leaves it empty so
    // a later call retries, while a successful fetch makes later calls do nothing.
    if (mProductDetails.isEmpty()) {
      queryProductDetailsAsync(
        mProductIds,
        (billingResult, productDetailsList) -> {
          Log.d(TAG, "ProductDetails response: " + billingResult.getResponseCode());
          List<ProductDetails> detailsList = productDetailsList.getProductDetailsList();

          if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            for (ProductDetails i : detailsList) {
              mProductDetails.put(i.getProductId(), i);
            }

            IapHelper.onProductsFetched(convertProductsToJson(detailsList));
          } else {
            // On failure the callback still fires, with an empty JSON array.
            IapHelper.onProductsFetched("[]");
          }
        });
    }
  }

  /** Checks the outcome of a started purchase flow when the app is in the foreground again */
  public void resume() {
    // Querying owned purchases covers a flow whose result never reached `onPurchasesUpdated`. If
    // billing is not ready, a pending flow is reported as `USER_CANCELED` at once.
    if (mPurchasingProductId != null && mBillingClient != null && mBillingClient.isReady() && mIsServiceConnected) {
      QueryPurchasesParams params =
              QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
      mBillingClient.queryPurchasesAsync(params, (result, purchases) -> {
        // onPurchasesUpdated may have reported the flow while this query ran.
        if (mPurchasingProductId == null) return;
        Purchase purchase = null;
        if (result.getResponseCode() == BillingResponseCode.OK) {
          for (Purchase p: purchases) {
            // Only an unacknowledged purchase of the pending product counts. If it is already
            // acknowledged or missing, the flow is reported as `USER_CANCELED`.
            if (p.getProducts().get(0).equals(mPurchasingProductId) && !p.isAcknowledged()) {
              // Unacknowledged purchase of the product being bought
              purchase = p;
              break;
            }
          }
        }
        if (purchase != null) {
          // `handlePurchase` takes the product id from the purchase itself and reports under it.
          handlePurchase(purchase);
        } else {
          IapHelper.onPurchaseUpdated(mPurchasingProductId, BillingResponseCode.USER_CANCELED);
        }
        // Cleared after reporting so the flow is reported only once.
        mPurchasingProductId = null;
      });
    } else if (mPurchasingProductId != null) {
      IapHelper.onPurchaseUpdated(mPurchasingProductId, BillingResponseCode.USER_CANCELED);
      mPurchasingProductId = null;
    }
  }
}
