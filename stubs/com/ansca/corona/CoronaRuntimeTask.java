package com.ansca.corona;

/** Stand-in for Corona's CoronaRuntimeTask: work that runs on a Corona runtime. */
public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
