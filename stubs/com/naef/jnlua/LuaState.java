package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.luaj.vm2.*;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

/** Stand-in for JNLua's LuaState: a Lua stack over LuaJ, with the members that are called. */
public class LuaState {
    private final Globals fGlobals = JsePlatform.standardGlobals();
    private List<LuaValue> fStack = new ArrayList<LuaValue>();

    public LuaState() {
        // as in Corona, require "plugin.x" loads the class plugin.x.LuaLoader
        fGlobals.get("package").get("searchers").checktable().insert(0, new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue name) {
                try {
                    return wrap((JavaFunction) Class.forName(name + ".LuaLoader").newInstance());
                } catch (ReflectiveOperationException e) {
                    return valueOf("\n\tno class " + name + ".LuaLoader");
                }
            }
        });
    }

    private LuaValue wrap(final JavaFunction function) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                List<LuaValue> caller = fStack;
                fStack = new ArrayList<LuaValue>();
                for (int i = 1; i <= args.narg(); i++) {
                    fStack.add(args.arg(i));
                }
                try {
                    return top(function.invoke(LuaState.this));
                } finally {
                    fStack = caller;
                }
            }
        };
    }

    private Varargs top(int n) {
        return LuaValue.varargsOf(fStack.subList(fStack.size() - n, fStack.size()).toArray(new LuaValue[n]));
    }

    /**
     * JNLua also stores the module as a global named moduleName; this only pushes it.
     */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        LuaTable module = new LuaTable();
        for (NamedJavaFunction function : functions) {
            module.set(function.getName(), wrap(function));
        }
        fStack.add(module);
    }

    /** Not in JNLua: the value at index, for the Corona stand-in. */
    public LuaValue get(int index) {
        int i = index > 0 ? index - 1 : fStack.size() + index;
        return i < fStack.size() ? fStack.get(i) : LuaValue.NIL;
    }

    public void load(String chunk, String chunkname) {
        fStack.add(fGlobals.load(chunk, chunkname));
    }

    /**
     * A negative nresults pushes nothing here, while JNLua's MULTRET (-1) pushes every result.
     */
    public void call(int nargs, int nresults) {
        Varargs results = get(-nargs - 1).invoke(top(nargs));
        pop(nargs + 1);
        for (int i = 1; i <= nresults; i++) {
            fStack.add(results.arg(i));
        }
    }

    /** Only a table, as a Map of strings. */
    public <T> T toJavaObject(int index, Class<T> type) {
        Map<String, String> map = new HashMap<String, String>();
        LuaTable table = get(index).checktable();
        for (LuaValue k : table.keys()) {
            map.put(k.tojstring(), table.get(k).tojstring());
        }
        return type.cast(map);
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
