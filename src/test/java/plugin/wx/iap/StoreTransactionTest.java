/*
 * Drives the plugin from Lua on the stub LuaState. run executes a chunk that requires the plugin
 * as iap and defines listener, which writes the event name and six transaction fields into seen;
 * the chunk then returns seen. report skips purchase and WeChat and feeds a built PayResult
 * straight to StoreTransactionRuntimeTask.
 */
package plugin.wx.iap;

import static org.junit.Assert.*;

import org.junit.Test;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.naef.jnlua.LuaState;

public class StoreTransactionTest {
    /**
     * Shared by every run in a test, so seen and listener stay global between calls.
     */
    private final LuaState L = new LuaState();

    /** Runs app with the plugin as iap and a listener that keeps, in seen, what it hears; returns seen. */
    private String run(String app) {
        L.load("iap = require 'plugin.wx.iap' function listener(e) seen = e.name for _, k in ipairs{'state', 'isError',"
                + " 'errorType', 'errorString', 'errorSource', 'inAppPurchaseData'} do"
                + " seen = seen .. ' ' .. tostring(e.transaction[k]) end end " + app + " return seen, listener", "main");
        L.call(0, 2);
        return L.toString(-2);
    }

    private static String failed(String error) {
        return "storeTransaction failed true " + error + " StoreTransactionRuntimeTask nil";
    }

    private String report(int returnCode, String errMessage, String exceptionErrorMessage) {
        PayResult result = new PayResult();
        result.returnCode = returnCode;
        result.errMessage = errMessage;
        result.exceptionErrorMessage = exceptionErrorMessage;
        result.data = "<xml/>";
        // This run leaves listener on top for newRef(L, -1); the second run only reads back seen.
        run("");
        new StoreTransactionRuntimeTask(result, CoronaLua.newRef(L, -1)).executeUsing(new CoronaRuntime(L));
        return run("");
    }

    @Test
    public void purchaseReportsWhatWeChatAnsweredToTheListener() {
        assertNull(run("iap.purchase{appid = 'wx1'} iap.init(nil) iap.purchase{appid = 'wx1'}"));
        assertEquals(failed("-2 USER_CANCEL"), run("iap.init(listener) iap.purchase{appid = 'wx1', total_fee = '1'}"));
        assertEquals(failed("-1 bad argument: table expected, got nil"), run("iap.purchase()"));
    }

    @Test
    public void paidAndRestoredResultsCarryTheData() {
        assertEquals("storeTransaction purchased false nil nil nil <xml/>", report(0, "", null));
        assertEquals("storeTransaction restored false -10004 owned nil <xml/>", report(-10004, "owned", null));
    }

    @Test
    public void failedResultNamesItsError() {
        assertEquals(failed("-2 boom"), report(-2, "no", "boom"));
        assertEquals(failed("-3000 NET_ERROR"), report(-3000, "no", null));
        assertEquals(failed("-7 no"), report(-7, "no", null));
        assertEquals(failed("-7 -7"), report(-7, "", null));
    }
}
