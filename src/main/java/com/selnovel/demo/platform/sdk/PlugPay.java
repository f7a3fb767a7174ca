/*
 * Shows a demo payment as a non-cancelable alert dialog listing the order fields, and reports the
 * tester's choice: the positive button calls back with PAY_SUCCESS, the negative with PAY_FAILURE.
 * The single instance holds no state, so each call is independent. showPayView builds and shows
 * the dialog directly, so it must be called on the UI thread; the callback runs from the button's
 * click handler.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The demo channel's pay view: it shows the order, and the tester reports it paid (type 1) or
 * failed (type 0).
 */
public class PlugPay {

    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILURE = 0;

    private static final PlugPay mInstance = new PlugPay();

    private PlugPay() {
    }

    public static PlugPay getInstance() {
        return mInstance;
    }

    /**
     * isDebug only adds " [debug]" to the title, price is shown as the plain int passed, and
     * orderTitle heads the dialog rather than the message.
     */
    public void showPayView(Activity activity, boolean isDebug, int price, String orderId, String productId,
                            String productName, String productDesc, String ratio, String currencyName,
                            String orderTitle, String customInfo, final IPlugPayCallBack callBack) {
        String message = "订单号: " + orderId
                + "\n商品: " + productName + " (" + productId + ")"
                + "\n描述: " + productDesc
                + "\n金额: " + price
                + "\n兑换: " + ratio + " " + currencyName
                + "\n透传: " + customInfo;
        // Not cancelable, so back or an outside tap can't close it; only a button does, and each
        // button calls the callback once.
        new AlertDialog.Builder(activity)
                .setTitle(orderTitle + (isDebug ? " [debug]" : ""))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFinish(PAY_SUCCESS, "pay success");
                    }
                })
                .setNegativeButton("支付失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFinish(PAY_FAILURE, "pay failed");
                    }
                })
                .create().show();
    }
}
