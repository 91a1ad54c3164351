package plugin.wx.iap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.naef.jnlua.LuaState;

public class StoreTransactionRuntimeTaskTest {
    private static final String FAILED = "storeTransaction failed true ";
    private final CoronaRuntime runtime = new CoronaRuntime();
    private final LuaState L = runtime.getLuaState();

    /** What a Lua listener hears of the result: the event's name and the transaction's fields. */
    private String report(int returnCode, String errMessage, String exceptionErrorMessage) {
        L.load("return function(e) seen = e.name for _, k in ipairs{'state', 'isError', 'errorType',"
                + " 'errorString', 'errorSource', 'inAppPurchaseData'} do"
                + " seen = seen .. ' ' .. tostring(e.transaction[k]) end end", "listener");
        L.call(0, 1);
        PayResult result = new PayResult();
        result.returnCode = returnCode;
        result.errMessage = errMessage;
        result.exceptionErrorMessage = exceptionErrorMessage;
        result.data = "<xml/>";
        new StoreTransactionRuntimeTask(result, CoronaLua.newRef(L, -1)).executeUsing(runtime);
        L.load("return seen", "seen");
        L.call(0, 1);
        return L.toString(-1);
    }

    @Test
    public void paidAndRestoredResultsCarryTheData() {
        assertEquals("storeTransaction purchased false nil nil nil <xml/>", report(0, "", null));
        assertEquals("storeTransaction restored false -10004 owned nil <xml/>", report(-10004, "owned", null));
    }

    @Test
    public void failedResultNamesItsError() {
        assertEquals(FAILED + "-2 boom StoreTransactionRuntimeTask nil", report(-2, "denied", "boom"));
        for (String named : ("-1000 ACCOUNT_AREA_NOT_SUPPORTED,-3000 NET_ERROR,-4000 WX_NOT_LOGIN,"
                + "-5000 STATE_PARAM_ERROR,-2 USER_CANCEL,-7 denied").split(",")) {
            int code = Integer.parseInt(named.split(" ")[0]);
            assertEquals(FAILED + named + " StoreTransactionRuntimeTask nil", report(code, "denied", null));
        }
        assertEquals(FAILED + "-7 -7 StoreTransactionRuntimeTask nil", report(-7, "", null));
    }
}
