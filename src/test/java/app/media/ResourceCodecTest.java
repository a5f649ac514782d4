package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceCodecTest {

    @Test
    public void loadKeyReadsTheRawKeyAndDecodesWithIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        ResourceCodec.loadKey(ctx);
        assertNotNull(ResourceCodec.key);
        assertEquals(ResourceCodec.readKey(ctx), ResourceCodec.key);
        assertNotNull(ResourceCodec.readContentBytes(ctx));

        // decodeString keeps the first half of the XOR-ed bytes
        byte[] plain = "abcdefgh".getBytes();
        byte[] encoded = Base64.encode(ResourceCodec.xorBytes(plain, ResourceCodec.key), Base64.DEFAULT);
        assertEquals("abcd", ResourceCodec.decodeString(encoded));
    }

    @Test
    public void xorStartsAtLengthModuloKey() {
        // 5 bytes with a 2-byte key start at key index 1
        assertArrayEquals(new byte[] {1, 2, 1, 2, 1},
                ResourceCodec.xorBytes(new byte[5], "\u0002\u0001"));
    }
}
