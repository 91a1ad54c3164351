package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.LuaValue;

import com.naef.jnlua.LuaState;

/** Stand-in for Corona's CoronaLua: references to Lua values, and events for a listener. */
public class CoronaLua {
    public static final int REFNIL = -1;
    private static final List<LuaValue> fRefs = new ArrayList<LuaValue>();

    public static int newRef(LuaState L, int index) {
        if (L.get(index).isnil()) {
            return REFNIL;
        }
        fRefs.add(L.get(index));
        return fRefs.size() - 1;
    }

    public static void newEvent(LuaState L, String eventName) {
        L.newTable();
        L.pushString(eventName);
        L.setField(-2, "name");
    }

    /**
     * nresults is ignored and nothing stays on the stack; Corona leaves that many results.
     */
    public static void dispatchEvent(LuaState L, int ref, int nresults) {
        LuaValue event = L.get(-1);
        L.pop(1);
        fRefs.get(ref).call(event);
    }
}
