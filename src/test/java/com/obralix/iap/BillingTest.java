/*
 * Tests of the billing path from IapHelper through its BillingManager to native code. The
 * BillingClient here answers on the main looper, never holds a past purchase, and cancels every
 * purchase screen after a delay. Paid answers are therefore handed straight to the manager's
 * onPurchasesUpdated. Their purchases are signed with a key pair made in the test, so signature
 * checks pass or fail on purpose.
 */
package com.obralix.iap;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.gartevia.game.AppActivity;
import com.gartevia.game.GameHost;
import com.obralix.IapHelper;
import com.obralix.natives.NativeGame;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Each config is a product id, one dash and a number. remove_ads carries 1 and coins_100
     * carries 0, and coins_100 is bought again below until consumed.
     */
    private static final String[] CONFIGS = {"coins_100-0", "remove_ads-1"};

    private ActivityController<AppActivity> controller;

    @Before
    public void startGame() {
        // start clears native calls, so each test sees only billing calls.
        controller = GameHost.start();
    }

    private static void init(String licenseKey, String... configs) {
        IapHelper.init(licenseKey, configs);
        // The idle lets the client's posted setup finish, so the manager is connected before any
        // purchase.
        GameHost.idle();
    }

    private static List<String> purchaseUpdates() {
        // Keeps only purchase reports, in order, dropping other native calls such as fetched
        // products.
        return NativeGame.calls().stream().filter(call -> call.startsWith("nativeOnPurchaseUpdated")).toList();
    }

    private static String updated(String sku, int purchaseState) {
        return "nativeOnPurchaseUpdated(sku=" + sku + ", purchaseState=" + purchaseState + ")";
    }

    @Test
    public void initSkipsConfigsWithoutOneDashAndFetchesPricesOnce() throws Exception {
        // gems_500 has no dash and is skipped, so only two products come back. The catalogue's
        // coins entry gives $0.99, 990000 micros, USD.
        IapHelper.init("key", new String[] {"coins_100-0", "remove_ads-1", "gems_500"});
        GameHost.idle();
        IapHelper.fetchProducts();
        GameHost.idle();

        List<String> calls = NativeGame.calls();
        assertEquals(1, calls.size());
        // Strips the call's name and closing parenthesis to leave the JSON array native code
        // received.
        String json = calls.get(0).substring("nativeOnProductsFetched(productJsons=".length(), calls.get(0).length() - 1);
        JSONArray products = new JSONArray(json);
        assertEquals(2, products.length());
        JSONObject coins = products.getJSONObject(0);
        assertEquals("coins_100", coins.getString("productId"));
        assertEquals("$0.99", coins.getString("price"));
        assertEquals(990000, coins.getLong("price_amount_micros"));
        assertEquals("USD", coins.getString("price_currency_code"));
        assertEquals("remove_ads", products.getJSONObject(1).getString("productId"));
    }

    @Test
    public void unpaidFlowEndsCancelledAndAnUnknownProductIsRefused() {
        init("key", CONFIGS);
        IapHelper.purchase("coins_100");
        // gems_500 is not configured and is refused at once with state 4. coins_100's cancel
        // arrives only after the one-second purchase screen, which runAll lets pass, so it comes
        // second.
        IapHelper.purchase("gems_500");
        GameHost.runAll();

        assertEquals(
                List.of(updated("gems_500", 4), updated("coins_100", BillingResponseCode.USER_CANCELED)),
                purchaseUpdates());
    }

    @Test
    public void resumeSettlesAFlowThatGotNoAnswerYet() {
        init("key", CONFIGS);
        // idle does not run the delayed cancel, so the flow is still open when resume checks it.
        IapHelper.purchase("remove_ads");
        GameHost.idle();
        controller.pause().resume();
        GameHost.idle();
        List<String> settled = List.of(updated("remove_ads", BillingResponseCode.USER_CANCELED));
        assertEquals(settled, purchaseUpdates());

        // Play's late answer finds the flow settled and reports nothing more.
        GameHost.runAll();
        assertEquals(settled, purchaseUpdates());
    }

    @Test
    public void playAnsweringWhileResumeChecksIsReportedOnce() {
        init("key", CONFIGS);
        IapHelper.purchase("remove_ads");
        GameHost.idle();
        controller.pause().resume();
        // The manager is a private static of IapHelper and is reached by reflection.
        BillingManager manager = ReflectionHelpers.getStaticField(IapHelper.class, "sBillingManager");
        // Play's cancel for the same flow arrives right after resume's check, and must not give a
        // second report.
        manager.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null);
        GameHost.idle();

        assertEquals(List.of(updated("remove_ads", BillingResponseCode.USER_CANCELED)), purchaseUpdates());
    }

    @Test
    public void signedConsumableIsGrantedAndRefusedUntilConsumed() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The public half becomes the license key and sign uses the private half, so
        // verifyPurchase accepts purchases signed here.
        init(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), CONFIGS);
        String json = purchaseJson("coins_100", Purchase.PurchaseState.PURCHASED);

        // The expected reports are OK for the granted coins purchase, then 4 for buying coins_100
        // again while unconsumed, then USER_CANCELED once runAll lets the delayed purchase-screen
        // answer arrive.
        playAnswers(new Purchase(json, sign(keys, json)));
        IapHelper.purchase("coins_100");
        GameHost.idle();
        IapHelper.purchase("coins_100");
        GameHost.runAll();

        assertEquals(
                List.of(updated("coins_100", BillingResponseCode.OK),
                        updated("coins_100", 4),
                        updated("coins_100", BillingResponseCode.USER_CANCELED)),
                purchaseUpdates());
    }

    @Test
    public void forgedUnverifiableAndPendingPurchasesAreNotGranted() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String json = purchaseJson("remove_ads", Purchase.PurchaseState.PURCHASED);
        String signature = sign(keys, json);

        init(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), CONFIGS);
        // Changing the token after signing breaks the signature, so this answer fails verification
        // and is reported with state 5.
        playAnswers(new Purchase(json.replace("token-", "other-"), signature));
        // With a key that does not decode to an RSA key, verifyPurchase throws IOException, and
        // the correctly signed purchase is also reported with 5.
        init("not a key", CONFIGS);
        playAnswers(new Purchase(json, signature));
        // A pending purchase is reported with state 6 and not granted; its empty signature is
        // never the deciding point here.
        playAnswers(new Purchase(purchaseJson("remove_ads", Purchase.PurchaseState.PENDING), ""));
        GameHost.idle();

        assertEquals(List.of(updated("remove_ads", 5), updated("remove_ads", 5), updated("remove_ads", 6)),
                purchaseUpdates());
    }

    /**
     * Builds the purchase JSON the Purchase class reads. The token is made from the product id,
     * and the forged case edits that token.
     */
    private static String purchaseJson(String productId, int purchaseState) throws Exception {
        return new JSONObject()
                .put("productIds", new JSONArray().put(productId))
                .put("purchaseToken", "token-" + productId)
                .put("acknowledged", false)
                .put("purchaseState", purchaseState)
                .toString();
    }

    /**
     * Signs just as verifyPurchase checks: SHA1withRSA over the UTF-8 bytes, then Base64 without
     * line breaks.
     */
    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    /** Hands a purchase to the billing manager as Play would after a paid flow. */
    private static void playAnswers(Purchase purchase) {
        // The answer carries response code OK and a list holding one purchase.
        BillingManager manager = ReflectionHelpers.getStaticField(IapHelper.class, "sBillingManager");
        manager.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), List.of(purchase));
    }
}
