package com.selnovel.demo.platform.sdk;

/**
 * Result of the demo pay view: type 1 is a paid order, anything else a failure.
 */
public interface IPlugPayCallBack {
    /**
     * PlugPay calls this once for each button press, with PAY_SUCCESS or PAY_FAILURE.
     */
    void onFinish(int type, String desc);
}
