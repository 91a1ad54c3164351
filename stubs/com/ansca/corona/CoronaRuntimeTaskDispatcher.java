package com.ansca.corona;

import com.naef.jnlua.LuaState;

/**
 * Stand-in for Corona's CoronaRuntimeTaskDispatcher: send runs the task at once
 * on the runtime that owns the Lua state.
 */
public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime fRuntime;

    public CoronaRuntimeTaskDispatcher(LuaState L) {
        fRuntime = CoronaRuntime.fRuntimes.get(L);
    }

    public void send(CoronaRuntimeTask task) {
        task.executeUsing(fRuntime);
    }
}
