/*
 * Checks Util's WeChat Pay helpers: signing, hex conversion and local IP lookup.
 */
package plugin.wx.iap.common;

import static org.junit.Assert.*;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UtilTest {
    @Test
    public void signsSortedParametersWithTheKeyAndChecksTheSign() throws Exception {
        Map<String, String> order = new LinkedHashMap<String, String>();
        order.put("total_fee", "1");
        order.put("body", "pay");
        order.put("attach", "");
        order.put("appid", "wx1");
        String sign = "F9CB3D494F752509E8F93453A1C9A571"; // MD5 of appid=wx1&body=pay&total_fee=1&key=YOUR_WX_API_KEY
        // The map was filled out of key order, so the sorted URL shows that getRequestUrl sorts
        // keys; attach stays in the URL even though the sign leaves it out.
        assertEquals("u?appid=wx1&attach=&body=pay&total_fee=1&sign=" + sign, Util.getRequestUrl(order, "u"));
        assertTrue(Util.getSignParamsXmlData(order).contains("<sign>" + sign + "</sign>"));
        assertEquals(sign, Util.getSign(order));
        assertTrue(Util.checkSign(order));
        // A value changed after signing must make checkSign fail.
        order.put("total_fee", "100");
        assertFalse(Util.checkSign(order));
    }

    @Test
    public void bytesBecomeLowercaseHex() {
        // Each byte gives two lowercase digits, with leading zeros kept.
        assertEquals("000fab", Util.bytesToHexString(new byte[] {0, 0x0f, (byte) 0xab}).toString());
        assertNull(Util.bytesToHexString(null));
    }

    @Test
    public void ipAddressIsOfTheAskedFamilyOrEmpty() {
        String v6 = Util.getIPAddress(false);
        assertTrue(Util.getIPAddress(true).matches("(\\d+\\.\\d+\\.\\d+\\.\\d+)?"));
        // v6 is the failure message, so a mismatch shows the address.
        assertTrue(v6, v6.matches("([0-9A-F]*:[0-9A-F:]*)?"));
    }
}
