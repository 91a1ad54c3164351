/*
 * Gives Lua a module with init and purchase. init keeps the listener reference in fListener, which
 * is the only state the two share. purchase turns the order table into signed XML through Util and
 * pays with WeChat.pay. It always sends a PayResult carrying the current fListener to
 * StoreTransactionRuntimeTask, so init must come first for an event to reach Lua.
 */
package plugin.wx.iap;

import java.util.Map;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import plugin.wx.iap.common.Util;
import wechat.WeChat;

/**
 * require "plugin.wx.iap" gives init(listener) and purchase(order).
 */
public class LuaLoader implements JavaFunction {
    private int fListener = CoronaLua.REFNIL; //LUA listener for storeTransaction events

    @Override
    public int invoke(LuaState L) {
        // Argument 1 is the module name that require passes, and returning 1 hands back the table
        // register leaves on the stack.
        L.register(L.toString(1), new NamedJavaFunction[] { new InitWrapper(), new PurchaseWrapper() });
        return 1;
    }

    private class InitWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState L) {
            fListener = CoronaLua.newRef(L, 1);
            return 0;
        }
    }

    /** Signs the order's WeChat Pay parameters, pays with WeChat and reports the outcome. */
    private class PurchaseWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "purchase";
        }

        @Override
        public int invoke(LuaState L) {
            PayResult result = new PayResult();
            try {
                Map<String, String> order = L.toJavaObject(1, Map.class);
                result.data = Util.getSignParamsXmlData(order);
                result.returnCode = WeChat.pay(result.data);
            } catch (Exception ex) {
                result.returnCode = -1;
                result.exceptionErrorMessage = ex.getMessage();
            }
            // The result is sent on success and failure alike, and purchase returns nothing to
            // Lua, so the listener is the only way the outcome arrives.
            new CoronaRuntimeTaskDispatcher(L).send(new StoreTransactionRuntimeTask(result, fListener));
            return 0;
        }
    }
}
