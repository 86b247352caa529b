/* Stand-in for the game's native code: IapHelper's native methods. */
package com.obralix.natives;

import com.obralix.IapHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * IapHelper's two native methods only record their call through NativeGame.
 */
@Implements(IapHelper.class)
public class ShadowIapHelper {

    @Implementation
    protected static void nativeOnProductsFetched(String productJsons) {
        NativeGame.receive("nativeOnProductsFetched(productJsons=" + productJsons + ")");
    }

    @Implementation
    protected static void nativeOnPurchaseUpdated(String sku, int purchaseState) {
        NativeGame.receive("nativeOnPurchaseUpdated(sku=" + sku + ", purchaseState=" + purchaseState + ")");
    }
}
