/*
 * Decrypts Base64 text with AES in CBC mode, using a key and IV fixed in static fields. Each
 * instance owns its own Cipher, and decrypt re-initialises it on every call, so one instance can
 * decrypt many strings in turn.
 */
package app.media;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String ivString = "sdfghjkl34567890";
    public static String keyString = "YOUR_AES_KEY_16B";
    /**
     * Both specs are built once at class load from the strings' default-charset bytes, so later
     * reassigning ivString or keyString does not change them.
     */
    public static final IvParameterSpec ivSpec = new IvParameterSpec(ivString.getBytes());
    public static final SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(), "AES");

    private Cipher cipher = null;


    public AesDecryptor() {
        try {
            // NoPadding means the Base64-decoded input must be a whole number of 16-byte AES
            // blocks, or doFinal throws.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
        }
    }

    public String decrypt(final String encryptedString) throws Exception {
        String decoded = null;
        if (encryptedString == null || encryptedString.length() == 0)
            throw new Exception("Empty string");

        byte[] decrypted = null;

        try {
            // If getInstance failed, cipher is still null here, and the resulting
            // NullPointerException is rewrapped by the catch below.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            decrypted = cipher.doFinal(Base64.decode(encryptedString, Base64.DEFAULT));
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage() + " {" + encryptedString + "}");
        }

        // trim drops leading and trailing characters at or below U+0020, which includes zero bytes
        // that fill out the last block.
        decoded = new String(decrypted, "UTF-8").trim();
        return decoded;
    }
}
