/*
 * Turns a PayResult into a Lua "storeTransaction" event and hands it to a registered Lua listener
 * when the Corona runtime runs the task. The constructor only stores the result and the listener
 * reference, and executeUsing does all the Lua work. executeUsing fills a nested "transaction"
 * table whose state is purchased, restored or failed, then dispatches the event. Stack order
 * matters: the event stays below while the transaction table is filled, and the table is attached
 * to the event just before dispatch.
 */
package plugin.wx.iap;

import android.util.Log;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

/**
 * Queued Runtime task used to report to the Lua listener that
 * a payment has been completed/failed.
 * 负责向线程调用者的回调函数传入处理结果
 */
public class StoreTransactionRuntimeTask implements CoronaRuntimeTask {
    private PayResult fResult; //payment result to report
    /**
     * This is a Lua registry reference. CoronaLua.REFNIL means there is no listener, and the task
     * then does nothing.
     */
    private int fListener;     //LUA listener to dispatch status to

    public StoreTransactionRuntimeTask( PayResult result, int listener ) {
        this.fResult = result;
        this.fListener = listener;
    }

    @Override
    public void executeUsing(CoronaRuntime runtime){
        if (this.fListener == CoronaLua.REFNIL) {
            return;
        }

        LuaState L = runtime.getLuaState();

        // -10004 is reported as a restored transaction rather than an error
        boolean isError = (fResult.returnCode != 0 && fResult.returnCode != -10004);

        try {
            // Create the Lua event object that will be returned to the Lua event listener.
            CoronaLua.newEvent(L, "storeTransaction"); //stays on top of the stack

            //Push state of transaction; options are purchased, failed, restored
            L.newTable();


            // Push up the appropriate status information based on the transaction state.
            String transactionState = null;
            // A zero code takes this branch as "purchased". -10004 also lands here and is
            // relabelled "restored": isError stays false, but its code and message are still
            // reported.
            if (!isError) {
                // The product was purchased. Provide receipt to Lua library for server verification.
                transactionState = "purchased";

                L.pushBoolean(false);
                // setField(-2, ...) pops the value just pushed and stores it in the transaction
                // table, which sits directly below it at index -2.
                L.setField(-2, "isError");

                if (fResult.returnCode == -10004) {
                    transactionState = "restored";
                    L.pushNumber(fResult.returnCode);
                    L.setField(-2, "errorType");
                    L.pushString(fResult.errMessage);
                    L.setField(-2, "errorString");
                }

                L.pushString(fResult.data);
                L.setField(-2, "inAppPurchaseData");
            } else {
                // The purchase failed.
                transactionState = "failed";
                L.pushBoolean(true);
                L.setField(-2, "isError");
                L.pushNumber(fResult.returnCode);
                L.setField(-2, "errorType");

                // An exception message takes precedence over any code-based text. Otherwise known
                // codes map to fixed names, so -2 yields "USER_CANCEL".
                if (fResult.exceptionErrorMessage != null) {
                    L.pushString(fResult.exceptionErrorMessage);
                } else {
                    //not exception but error happened
                    switch(fResult.returnCode) {
                        case -1000: {
                            L.pushString("ACCOUNT_AREA_NOT_SUPPORTED");
                            break;
                        }
                        case -4000: {
                            L.pushString("WX_NOT_LOGIN");
                            break;
                        }
                        case -3000: {
                            L.pushString("NET_ERROR");
                            break;
                        }
                        case -5000: {
                            L.pushString("STATE_PARAM_ERROR");
                            break;
                        }
                        case -2: {
                            L.pushString("USER_CANCEL");
                            break;
                        }
                        default: {
                            // Unlisted codes use the message from the result and fall back to the
                            // code itself, so -7 with an empty message gives "-7". errMessage must
                            // be non-null on this path.
                            if (fResult.errMessage.isEmpty()) {
                                L.pushString( Integer.toString(fResult.returnCode ));
                            } else {
                                L.pushString(fResult.errMessage);
                            }
                        }
                    }
                }

                L.setField(-2, "errorString");
                L.pushString("StoreTransactionRuntimeTask");
                L.setField(-2, "errorSource");
            }

            // Both branches assign transactionState, so the state is always purchased, restored or
            // failed.
            L.pushString(transactionState);
            L.setField(-2, "state");

            // 'transaction' is a Lua table.
            L.setField(-2, "transaction");

            // Dispatch the Lua Library event.
            CoronaLua.dispatchEvent(L, this.fListener, 0);

        } catch (Exception ex) {
            // Any failure while building or dispatching the event is logged here and not rethrown
            // to the runtime.
            Log.e("Corona", "StoreTransactionRuntimeTask: dispatching wx IAP storeTransaction event", ex);
        }
    }
}
