package com.selnovel.operator.framework.platform;

import com.selnovel.bcore.platform.internal.PlatformHttp;

/**
 * Static bridge that adapts operator callback interfaces to the framework's HTTP helpers.
 */
public class AthenaComImpl {
	/**
	 * 生成token
	 *
	 * @param uid
	 * @return
	 */
	public static String generateTokenEx(String uid) {
		// Token generation is done entirely by PlatformHttp for the given uid.
		return com.selnovel.bcore.platform.internal.PlatformHttp.generateToken(uid);
	}

	/**
	 * HTTP验证
	 *
	 * @param userId
	 * @param token
	 * @param callback
	 */
	public static void loginVerify(String userId, String token, final IVerifyCallBack callback) {
		// The framework callback is wrapped so that a null operator callback is skipped instead of
		// throwing.
		com.selnovel.bcore.platform.internal.PlatformHttp
				.loginVerify(userId, token, new com.selnovel.framework.platform.IVerifyCallBack() {
					@Override
					public void callBack(int err, String msg) {
						// A null callback is allowed; the verify result is then dropped.
						if (null != callback) {
							callback.callBack(err, msg);
						}
					}
				});
	}

	/**
	 * 获取订单号
	 *
	 * @param amount
	 * @param userId
	 * @param paymentSdkId
	 * @param serverId
	 * @param deviceId
	 * @param productId
	 * @param productName
	 * @param roleId
	 * @param roleName
	 * @param customData
	 * @param callback
	 */
	public static void getOrderId(int amount, String userId, String paymentSdkId, String serverId, String deviceId, String productId,
								  String productName, String roleId, String roleName, String customData, final IGetOrderIdCallBack callback) {
		// Every argument is passed through unchanged, and the result comes back through the
		// wrapped callback.
		PlatformHttp.getOrderId(amount, userId, paymentSdkId, serverId, deviceId, productId,
				productName, roleId, roleName, customData, new com.selnovel.framework.platform.IGetOrderIdCallBack() {
					@Override
					public void callBack(int index, String msg, String orderId) {
						// The null check lets callers fire the order request without listening for
						// the order id.
						if (null != callback) {
							callback.callBack(index, msg, orderId);
						}
					}
				});
	}

	/**
	 * 发送订单
	 *
	 * @param url
	 * @param orderId
	 * @param userId
	 * @param productId
	 * @param transId
	 * @param sdkId
	 * @param roleId
	 * @param customData
	 * @param callback
	 */
	public static void notifyHttp(String url, String orderId, String userId, String productId, String transId,
								  String sdkId, String roleId, String customData, final INotifyHttpHttpCallBack callback) {
		// Posts the order notification; the error index and message are relayed only when a
		// callback was given.
		PlatformHttp.notifyHttp(url, orderId, userId, productId, transId,
				sdkId, roleId, customData, new com.selnovel.framework.platform.INotifyHttpHttpCallBack() {
					@Override
					public void callBack(int index, String msg) {
						if (null != callback) {
							callback.callBack(index, msg);
						}
					}
				});
	}
}
