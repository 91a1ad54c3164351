package com.naef.jnlua;

/** Stand-in for JNLua's NamedJavaFunction: a JavaFunction with the name it is registered under. */
public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
