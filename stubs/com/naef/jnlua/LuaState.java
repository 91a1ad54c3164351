package com.naef.jnlua;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Stand-in for JNLua's LuaState: a Lua stack over LuaJ, with the members that are called.
 */
public class LuaState {
    private final Globals fGlobals = JsePlatform.standardGlobals();
    private List<LuaValue> fStack = new ArrayList<LuaValue>();

    /** Not in JNLua: the value at index (1 the bottom, -1 the top), for the Corona stand-in. */
    public LuaValue get(int index) {
        int i = index > 0 ? index - 1 : fStack.size() + index;
        return i < fStack.size() ? fStack.get(i) : LuaValue.NIL;
    }

    public void load(String chunk, String chunkname) {
        fStack.add(fGlobals.load(chunk, chunkname));
    }

    public void call(int nargs, int nresults) {
        List<LuaValue> args = fStack.subList(fStack.size() - nargs, fStack.size());
        Varargs results = get(-nargs - 1).invoke(LuaValue.varargsOf(args.toArray(new LuaValue[nargs])));
        pop(nargs + 1);
        for (int i = 1; i <= nresults; i++) {
            fStack.add(results.arg(i));
        }
    }

    public void newTable() {
        fStack.add(new LuaTable());
    }

    public void pushBoolean(boolean b) {
        fStack.add(LuaValue.valueOf(b));
    }

    public void pushNumber(double n) {
        fStack.add(LuaValue.valueOf(n));
    }

    public void pushString(String s) {
        fStack.add(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    public void setField(int index, String k) {
        get(index).set(k, get(-1));
        pop(1);
    }

    public void pop(int n) {
        fStack.subList(fStack.size() - n, fStack.size()).clear();
    }

    public String toString(int index) {
        return get(index).optjstring(null);
    }
}
