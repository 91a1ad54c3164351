package plugin.wx.iap.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UtilTest {
    // MD5 of "appid=wx1&body=pay&total_fee=1&key=YOUR_WX_API_KEY"
    private static final String SIGN = "F92E57D292ACE8274DFD4FC3662820C1";
    private final Map<String, String> order = new LinkedHashMap<String, String>();

    public UtilTest() {
        order.put("total_fee", "1");
        order.put("body", "pay");
        order.put("attach", "");
        order.put("appid", "wx1");
    }

    @Test
    public void signsSortedParametersWithTheKey() throws Exception {
        assertEquals("https://pay.example/pay?appid=wx1&attach=&body=pay&total_fee=1&sign=" + SIGN,
                Util.getRequestUrl(order, "https://pay.example/pay"));
        String xml = Util.getSignParamsXmlData(order);
        assertTrue(xml, xml.contains("<sign>" + SIGN + "</sign>"));
        assertEquals(SIGN, Util.getSign(order));
    }

    @Test
    public void checkSignRejectsAChangedValue() throws Exception {
        Util.getSignParamsXmlData(order);
        assertTrue(Util.checkSign(order));
        order.put("total_fee", "100");
        assertFalse(Util.checkSign(order));
    }

    @Test
    public void bytesBecomeLowercaseHex() {
        assertEquals("000fab", Util.bytesToHexString(new byte[] {0, 0x0f, (byte) 0xab}).toString());
        assertNull(Util.bytesToHexString(null));
    }

    @Test
    public void ipAddressIsOfTheAskedFamilyOrEmpty() {
        String v4 = Util.getIPAddress(true);
        String v6 = Util.getIPAddress(false);
        assertTrue(v4, v4.matches("(\\d+\\.\\d+\\.\\d+\\.\\d+)?"));
        assertTrue(v6, v6.isEmpty() || v6.contains(":") && !v6.contains("%") && v6.equals(v6.toUpperCase()));
    }
}
