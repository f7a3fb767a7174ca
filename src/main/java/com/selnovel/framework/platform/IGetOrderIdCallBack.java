/*
 * Declares one callback taking an int index, a result string and an order id.
 */
package com.selnovel.framework.platform;

public interface IGetOrderIdCallBack {
    void callBack(int index, String result, String orderId);
}
