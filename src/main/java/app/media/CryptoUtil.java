/*
 * Hashing and decryption helpers: an MD5 hex digest, and decryption of URL-safe Base64 text
 * through AesDecryptor.
 */
package app.media;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {
    public static String md5(String text) {
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        digester.update(bytes, 0, bytes.length);
        // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so the
        // loop pads back to 32 hex digits; a digest starting 0x0a comes out as "a…" and becomes
        // "0a…".
        String md5 = new BigInteger(1, digester.digest()).toString(16);
        int maxlen = 32;
        while (md5.length() < maxlen) {
            md5 = "0" + md5;
        }
        return md5;
    }

    public static String decrypt(String content) throws Exception {
        AesDecryptor aes = new AesDecryptor();
        // Maps the URL-safe Base64 characters back to the standard alphabet that the
        // Base64.DEFAULT decode in AesDecryptor expects.
        String c = content.replace('-', '+').replace('_', '/');
        String res = aes.decrypt(c);
        return res;
    }


}
