/*
 * Declares one callback taking an int index and a result string.
 */
package com.selnovel.framework.platform;

public interface IVerifyCallBack {
    void callBack(int index, String result);
}
