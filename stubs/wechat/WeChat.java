package wechat;

/**
 * Stand-in for WeChat, the app that takes a signed payment request. A billing service is not
 * rebuilt: every payment answers unpaid, -2 (the user did not pay).
 */
public class WeChat {
    public static int pay(String signedRequest) {
        return -2;
    }
}
