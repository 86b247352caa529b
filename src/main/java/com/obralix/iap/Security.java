package com.obralix.iap;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed with the private key that belongs to the app's public key.
 */
public class Security {
  private static final String TAG = "IABUtil/Security";

  /**
   * @param base64PublicKey the app's Base64 X.509 RSA public key
   * @param signedData the purchase's original JSON
   * @param signature the Base64 SHA1withRSA signature of signedData
   * @throws IOException when the key can't be decoded as an RSA public key
   */
  public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
      throws IOException {
    if (TextUtils.isEmpty(base64PublicKey)
        || TextUtils.isEmpty(signedData)
        || TextUtils.isEmpty(signature)) {
      Log.w(TAG, "Purchase verification failed: missing data");
      return false;
    }

    PublicKey publicKey;
    try {
      byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
      publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    } catch (IllegalArgumentException | GeneralSecurityException e) {
      throw new IOException("Invalid public key: " + e.getMessage(), e);
    }

    try {
      Signature verifier = Signature.getInstance("SHA1withRSA");
      verifier.initVerify(publicKey);
      verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
      if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
        Log.w(TAG, "Signature verification failed");
        return false;
      }
      return true;
    } catch (IllegalArgumentException | GeneralSecurityException e) {
      Log.w(TAG, "Signature verification failed: " + e);
      return false;
    }
  }
}
