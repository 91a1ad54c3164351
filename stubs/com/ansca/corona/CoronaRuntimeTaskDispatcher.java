package com.ansca.corona;

import com.naef.jnlua.LuaState;

/**
 * Stand-in for Corona's CoronaRuntimeTaskDispatcher: send runs the task at once on the Lua state's runtime.
 */
public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime fRuntime;

    public CoronaRuntimeTaskDispatcher(LuaState L) {
        fRuntime = new CoronaRuntime(L);
    }

    /**
     * Corona queues it for the runtime thread instead.
     */
    public void send(CoronaRuntimeTask task) {
        task.executeUsing(fRuntime);
    }
}
