/*
 * Declares one callback taking an int index and a result string.
 */
package com.selnovel.framework.platform;

public interface INotifyHttpHttpCallBack {
    void callBack(int index, String result);
}
