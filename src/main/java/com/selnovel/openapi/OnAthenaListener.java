/*
 * Callback the game supplies to receive module results, tagged with the module and function names.
 */
package com.selnovel.openapi;

public interface OnAthenaListener {
    void onAthena(String moduleName, String funcName, String result);
}
