package com.ansca.corona;

import java.util.HashMap;
import java.util.Map;

import com.naef.jnlua.LuaState;

/**
 * Stand-in for the Corona runtime, the host engine: it owns one Lua state.
 */
public class CoronaRuntime {
    static final Map<LuaState, CoronaRuntime> fRuntimes = new HashMap<LuaState, CoronaRuntime>();
    private final LuaState fLuaState = new LuaState();

    public CoronaRuntime() {
        fRuntimes.put(fLuaState, this);
    }

    public LuaState getLuaState() {
        return fLuaState;
    }
}
