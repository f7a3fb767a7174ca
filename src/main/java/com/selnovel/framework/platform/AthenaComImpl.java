/*
 * Static entry points for platform server requests: token generation, login verification, order
 * creation and payment notification. Each one passes its arguments unchanged and in the same order
 * to PlatformHttp.
 */
package com.selnovel.framework.platform;

import com.selnovel.bcore.platform.internal.PlatformHttp;

/**
 * 进行平台sdk相关请求
 * 生成token;
 * 验证登录;
 * 获取订单信息;
 * 支付信息消息通知;
 */
public class AthenaComImpl {
    //生成token
    public static String generateTokenEx(String session_id) {
        // Only this call returns its result directly; the other three report their results through
        // the callback they are given.
        return PlatformHttp.generateToken(session_id);
    }
    //登录验证
    public static void loginVerify(String uid, String token, IVerifyCallBack callBack) {
        PlatformHttp.loginVerify(uid, token, callBack);
    }
    //请求支付订单号
    public static void getOrderId(int amount, String userId, String paymentSdkId, String serverId,
                                  String deviceId, String productId, String productName, String roleId,
                                  String time, String customData, IGetOrderIdCallBack callBack) {
        // Parameter positions must line up with PlatformHttp.getOrderId, because all ten values
        // are strings or an int and are passed by position.
        PlatformHttp.getOrderId(amount, userId, paymentSdkId, serverId, deviceId, productId, productName,
            roleId, time, customData, callBack);
    }
    //请求通知服务器
    public static void notifyHttp(String platformurl, String amount, String userId, String productId,
                                  String orderId, String paymentSdkId,
                                  String roleId, String currency, INotifyHttpHttpCallBack callBack) {
        PlatformHttp.notifyHttp(platformurl, amount, userId, productId,
            orderId, paymentSdkId, roleId, currency, callBack);
    }
}
