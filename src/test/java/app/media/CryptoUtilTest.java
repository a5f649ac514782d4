/*
 * Checks that CryptoUtil.md5 hashes the UTF-8 bytes of a non-ASCII file name and returns 32
 * lowercase hex digits, with leading zeros kept.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class CryptoUtilTest {

    @Test
    public void md5HashesEveryByteOfANonAsciiName() throws Exception {
        String name = "ảnh-đẹp.png";
        byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), CryptoUtil.md5(name));
    }
}
