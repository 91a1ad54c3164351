package com.ansca.corona;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.naef.jnlua.LuaState;

/** Stand-in for the Corona runtime, the host engine: a Lua state, and a main that runs an app. */
public class CoronaRuntime {
    private final LuaState fLuaState;

    public CoronaRuntime(LuaState L) {
        fLuaState = L;
    }

    public LuaState getLuaState() {
        return fLuaState;
    }

    /** Runs the Lua file args[0] as Corona runs main.lua. */
    public static void main(String[] args) throws Exception {
        LuaState L = new LuaState();
        L.load(new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8"), args[0]);
        L.call(0, 0);
    }
}
