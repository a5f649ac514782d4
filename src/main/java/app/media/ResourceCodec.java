/*
 * Decodes text stored as Base64 of XOR-masked bytes. The XOR key lives in a static field and can
 * be loaded from a raw resource. loadKey must run before decodeString for the resource key to take
 * effect, because decodeString always reads the static key. The content bytes come from a separate
 * raw resource through readContentBytes.
 */
package app.media;

import android.content.Context;
import android.util.Base64;

import com.wellerix.mirrorphotoeffectscute.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ResourceCodec {
    static public String key = "YOUR_XOR_KEY";

    static public byte[] xorBytes(byte[] aInput, String aKey) {
        byte[] result = new byte[aInput.length];
        byte[] keyBytes = aKey.getBytes();
        // The key position starts at the input length modulo the key length, not at 0. For
        // example, 10 input bytes with a 4-byte key use key bytes 2, 3, 0, 1, 2 and so on.
        int remainIdx = aInput.length % aKey.getBytes().length;
        for (int i = 0; i < aInput.length; i++) {
            result[i] = (byte) (aInput[i] ^ keyBytes[remainIdx]);
            remainIdx++;
            if (remainIdx >= aKey.getBytes().length) {
                remainIdx = 0;
            }
        }
        return result;
    }

    static public String decodeString(byte[] aInput) {
        // After Base64 and XOR, only the first half of the bytes is kept, rounded down: 9 decoded
        // bytes yield 4 bytes for the UTF-8 string.
        byte[] res = Base64.decode(aInput, Base64.DEFAULT);
        res = xorBytes(res, key);
        int len = res.length / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = res[i];
        }
        String res2 = null;
        try {
            res2 = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res2;
    }

    static public void loadKey(Context ctx) {
        // If reading the resource fails, key becomes null, and a later decodeString then fails
        // inside xorBytes.
        key = readKey(ctx);
    }

    static private String toUtf8String(byte[] bytes) {
        // The fixed fallback is kept only if UTF-8 were unsupported, which the Java platform does
        // not allow.
        String r = "1";
        try {
            r = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return r;
    }

    static public byte[] readContentBytes(Context ctx) {
        try {
            InputStream inputStream = ctx.getResources().openRawResource(R.raw.content_in);
            // available() is taken as the full resource size and one read call fills the buffer;
            // any exception gives null.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return buffer;
        } catch (Exception ex) {
            return null;
        }
    }

    static public String readKey(Context ctx) {
        try {
            InputStream inputStream = ctx.getResources().openRawResource(R.raw.btn_k);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            return toUtf8String(bytes);
        } catch (Exception ex) {
            return null;
        }
    }
}
