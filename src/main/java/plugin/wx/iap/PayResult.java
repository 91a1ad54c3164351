/*
 * A plain holder that purchase fills; only errMessage starts non-null, as an empty string.
 */
package plugin.wx.iap;

/**
 * A payment's outcome, that StoreTransactionRuntimeTask reports to Lua.
 */
public class PayResult {
    public int returnCode;
    public String errMessage = "";
    public String data;
    public String exceptionErrorMessage;
}
