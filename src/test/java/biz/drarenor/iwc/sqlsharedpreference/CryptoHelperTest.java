package biz.drarenor.iwc.sqlsharedpreference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoHelperTest {

    @Test
    public void sha256HexIsFixedSizeWithLeadingZeros() {
        // SHA-256("abc") starts with byte 0xba and holds 0x0x bytes further on ("...1b...00361a...").
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                CryptoHelper.sha256Hex("abc"));
    }

    @Test
    public void base64RoundTripsBytes() {
        byte[] data = {0, (byte) 0xff, 'a', '\n', 42};
        assertArrayEquals(data, CryptoHelper.base64Decode(CryptoHelper.base64Encode(data)));
    }
}
