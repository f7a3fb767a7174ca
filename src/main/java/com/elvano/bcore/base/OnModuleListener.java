package com.elvano.bcore.base;

/**
 * Receives every result a module reports, as JSON text.
 */
public interface OnModuleListener {
    /**
     * message is JSON text, e.g. with code and msg for an unknown function.
     */
    void onModule(String moduleName, String funcName, String message);
}
