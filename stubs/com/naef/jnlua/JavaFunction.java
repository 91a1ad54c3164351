package com.naef.jnlua;

/**
 * Stand-in for JNLua's JavaFunction: a Java function that Lua calls.
 * It returns how many values it leaves on top of the stack.
 */
public interface JavaFunction {
    int invoke(LuaState L);
}
