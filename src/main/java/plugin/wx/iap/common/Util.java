/*
 * Static helpers build signed pay requests and read responses: sorted query strings, MD5
 * signatures through WXPayUtil, signed XML bodies and request URLs. There is also hex encoding and
 * a lookup of the device's first non-loopback IP address. getSign and checkSign pass the same key
 * and MD5 sign type, so signing and verification use matching settings.
 */
package plugin.wx.iap.common;

import com.github.wxpay.sdk.WXPayConstants;
import com.github.wxpay.sdk.WXPayUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Util {
    private static final String ENCODING = "UTF-8";
    private static final String ALGORITHM = "MD5";
    private static final String TAG = "SDK_Sample.Util";

    /**
     * 将字符串按照字典排序后返回
     */
    public static String getSortQueryString(Map<String, String> mapData) throws Exception {
        StringBuffer sb = new StringBuffer();
        Object[] keys = mapData.keySet().toArray();
        // Keys are sorted in natural String order, so {b=2, a=1} becomes "a=1&b=2". Values are
        // appended unencoded, and a null value becomes the text "null".
        Arrays.sort(keys);

        for(Object key : keys) {
            sb.append(key).append("=").append(mapData.get( String.valueOf(key) )).append("&");
        }

        String result = sb.toString();
        // Only the final separator is stripped, and an empty map yields an empty string.
        if (result.endsWith("&")) {
            result = result.substring(0, result.length()-1);
        }

        return result;
    }

    public static String getSignParamsXmlData(Map<String, String> mapData) throws Exception {
        // This mutates the caller's map, so the sign entry is added before XML conversion and
        // appears in the XML.
        mapData.put("sign", getSign(mapData));
        return WXPayUtil.mapToXml(mapData);
    }
    public static boolean checkSign(Map<String, String> mapData ) throws Exception {
        return WXPayUtil.isSignatureValid(mapData, "YOUR_WX_API_KEY", WXPayConstants.SignType.MD5);
    }

    /**
     * 返回由请求URL网址
     */
    public static String getRequestUrl(Map<String, String> mapData, String baseUrl ) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(baseUrl).append("?").append(getSortQueryString(mapData));

        // The signature is computed over the map as given and is appended after all the sorted
        // parameters.
        String sign = getSign(mapData);
        sb.append("&").append("sign").append("=").append(sign);

        return sb.toString();
    }

    public static String getSign(Map<String, String> mapData) throws Exception {
        return WXPayUtil.generateSignature(mapData, "YOUR_WX_API_KEY", WXPayConstants.SignType.MD5);
    }

    /**
     * Converts bytes to a lowercase hex string.
     */
    public static StringBuilder bytesToHexString(byte[] bs) {
        if (bs == null) {
            return null;
        }

        final StringBuilder hexString = new StringBuilder();
        for (byte b : bs) {
            // Each byte becomes two lowercase hex digits whatever its sign, so -1 becomes "ff" and
            // 10 becomes "0a".
            hexString.append(String.format("%02x", b));
        }

        return hexString;
    }

    /**
     * 获得设备手机的IP地址
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());

                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // A colon marks an IPv6 literal, and any address without one is treated as
                        // IPv4.
                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone index
                                // IPv6 results are upper-cased after the suffix is cut, so
                                // fe80::1%wlan0 becomes FE80::1.
                                return delim<0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        } // for now eat exceptions

        // The empty string is returned when no address of the requested family exists or when
        // enumeration throws.
        return "";
    }

}
