package com.g.is;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the config requests and decrypts the config server's data with the app's key.
 */
public class AesUtils {
    private static final byte[] KEY = "aiqi.dsddz.k2021".getBytes(StandardCharsets.UTF_8);

    /**
     * Hex HMAC-SHA256 of path, et and nonce joined by '&', which the server recomputes.
     */
    public static String sign(String path, String et, String nonce) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            byte[] digest = mac.doFinal((path + "&" + et + "&" + nonce).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * data is the Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding cipher text.
     */
    public static String decrypt(String data) throws Exception {
        byte[] raw = Base64.decode(data, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(raw, 0, 16));
        return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
    }
}
