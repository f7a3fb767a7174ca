/*
 * Builds and sends the platform's server requests for login verification, order-number creation
 * and payment notification, and also builds an RSA-encrypted login token. Each request method
 * fills a string map of form fields and posts it through AthenaHttpApi. Login and order requests
 * use URL lists from BCoreUrls, while notification uses a URL the caller supplies. Each reply
 * handler reads an integer status and a message from the JSON reply, turns parse failures into a
 * module error code, and passes the result to the caller's callback. Login verification shows a
 * progress bar before the request and hides it in the reply handler. In pure single mode it skips
 * the network entirely.
 */
package com.selnovel.bcore.platform.internal;

import android.text.TextUtils;
import android.util.Log;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.framework.AthenaHttpApi;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.IHttpRequestJsonCallBack;
import com.selnovel.framework.platform.IGetOrderIdCallBack;
import com.selnovel.framework.platform.INotifyHttpHttpCallBack;
import com.selnovel.framework.platform.IVerifyCallBack;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.ProgressBarUtil;
import com.elvano.bcore.utils.UesBase64;
import com.elvano.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and keep no state of their own; shared values come from the
 * ConfigHandler, PlatformModule and BCoreUrls singletons at call time.
 */
public class PlatformHttp {
    /**
     * Returns a Base64 string of four '&'-joined parts: the RSA-encrypted session id (itself
     * Base64), the osdk_conf_id config value (empty if unset), the channel id of the current
     * activity, and the current Unix time in seconds.
     */
    public static String generateToken(final String session_id) {
        BCoreLog.d("generateToken");
        // The public key is parsed from the embedded Base64 constant on every call, outside the
        // try block, so a failure here is not turned into an empty token.
        PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(AthenaPublicVariables.PUBLIC_KEY);
        String encryptedKey;
        try {
            /** 最大加密字节数 */
            final int MAX_ENCRYPT_BLOCK = 245;
            // The loop walks the UTF-8 bytes in 245-byte blocks and concatenates each encrypted
            // block. For example, 600 bytes give blocks at offsets 0, 245 and 490, with sizes 245,
            // 245 and 110.
            int inputLen = session_id.getBytes("UTF-8").length;
            // Encrypted blocks are appended in order, so the result is their plain concatenation
            // with no separators or length prefixes.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            int i = 0;
            byte[] cache;
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = UesUtils.encryptRSAEx(session_id.getBytes("UTF-8"), offSet, MAX_ENCRYPT_BLOCK, publicKey);
                } else {
                    cache = UesUtils.encryptRSAEx(session_id.getBytes("UTF-8"), offSet, inputLen - offSet, publicKey);
                }
                out.write(cache, 0, cache.length);
                i++;
                // Offsets are recomputed from the block count, giving 0, 245, 490 and so on; the
                // loop ends once offSet reaches or passes inputLen.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            encryptedKey = UesBase64.encode(encryptedData);
            BCoreLog.d("encryptedKey generated");
        } catch (Exception e) {
            BCoreLog.w(Log.getStackTraceString(e));
            // When UTF-8 encoding or encryption fails, callers get an empty token rather than an
            // exception.
            return "";
        }

        // Dividing milliseconds by 1000 truncates to whole seconds; for example, 12,345 ms becomes
        // 12.
        String token = encryptedKey
                + "&" + ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "")
                + "&" + AppUtils.getChannelId(PlatformModule.getInstance().getActivity())
                + "&" + System.currentTimeMillis() / 1000;
        token = EncryptUtils.toBase64fromString(token);
        BCoreLog.d("token generated");
        return token;
    }

    /**
     * 登录验证
     *
     * @param UID
     *            用户ID
     * @param session_id
     *            session_id
     */
    public static void loginVerify(final String UID, final String session_id, final IVerifyCallBack callBack) {
        // On success the callback's message is the whole reply JSON, so the caller can read
        // further fields; otherwise it is the server's msg or the parse exception text.
        BCoreLog.i("loginVerify");
        // The stats report is sent before the mode check, so it happens in both single and online
        // modes.
        StatsInternal.getInstance().report("LoginVerify", "\u8c03\u7528\u767b\u5f55\u9a8c\u8bc1\u63a5\u53e3", UID + ", " + session_id, PlatformData.getInstance().getStatsData());
        if (PlatformHandler.getInstance().isPureSingle()) {// 单机模式下不请求服务器，直接返回验证成功
            // This synthetic reply carries status 1 and the given user id and is delivered
            // synchronously on the calling thread.
            JSONObject loginVerifyObject = new JSONObject();
            try {
                loginVerifyObject.put("status", 1);
                loginVerifyObject.put("user_id", UID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.callBack(1, loginVerifyObject.toString());
        } else {
            BCoreLog.d("loginVerify: \u6253\u5f00progressBar");
            // The bar shown here is hidden only inside the reply handler, so that handler has to
            // run for the bar to clear.
            ProgressBarUtil.showProgressBar(PlatformModule.getInstance().getActivity());
            BCoreLog.d("loginVerify: \u5f00\u59cb\u62fc\u63a5http\u53c2\u6570");
            Map<String, String> loginParam = new HashMap<String, String>();
            loginParam.put("user_id", UID);
            loginParam.put("token", session_id);
            // Device data is sent Base64-encoded in the data field, using the platform default
            // charset for getBytes.
            loginParam.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
            // Only the field names are logged, so the token value does not appear in the log.
            BCoreLog.d("loginParam=" + loginParam.keySet().toString());
            String[] urls = BCoreUrls.getInstance().getLoginVerifyUrls();
            BCoreLog.d("loginVerify: \u62fc\u63a5\u5b8c\u6bd5\uff0c\u5f00\u59cbhttp\u8bf7\u6c42");
            AthenaHttpApi api = new AthenaHttpApi();
            api.send(AthenaHttpApi.AthenaHttpMethod.POST,
                    urls, loginParam, new IHttpRequestJsonCallBack() {
                        @Override
                        public void callBack(JSONObject json) {
                            String msg;
                            int status;
                            BCoreLog.d("loginVerify: http\u56de\u8c03");
                            // A missing status or msg field, or a null reply, lands in the catch,
                            // which takes any Exception, and becomes LOGIN_VERIFY_JSON_ERROR with
                            // the exception text as message.
                            try {
                                BCoreLog.d("loginVerify: \u5f00\u59cb\u89e3\u6790static msg");
                                status = json.getInt("status");
                                msg = json.getString("msg");
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg = e.getMessage();
                                BCoreLog.d("loginVerify: \u767b\u5f55\u9a8c\u8bc1\u5931\u8d25");
                                status = ErrorCode.LOGIN_VERIFY_JSON_ERROR;
                            }
                            // A reply with a SUCCESS status but no msg field fails parsing first,
                            // so it is reported as LOGIN_VERIFY_JSON_ERROR rather than success.
                            if (status == ErrorCode.SUCCESS) {
                                msg = json.toString();
                                BCoreLog.d("loginVerify: \u767b\u5f55\u9a8c\u8bc1\u6210\u529f");
                            }
                            // 有回调就回调
                            if (callBack != null) {
                                BCoreLog.d("loginVerify: \u5f00\u59cb\u8c03\u7528httpcallback");
                                callBack.callBack(status, msg);
                            }
                            BCoreLog.d("loginVerify: \u5173\u95edprogressBar");
                            // The bar is hidden after the callback returns, whether or not a
                            // callback was supplied.
                            ProgressBarUtil.hideProgressBar(PlatformModule.getInstance().getActivity());
                        }
                    }
            );
        }
    }

    /**
     * 获取订单号
     *
     * @param amount
     *            充值金额
     * @param userId
     *            用户ID
     * @param paymentSdkId
     *            支付SDK ID
     * @param serverId
     *            服务器ID
     * @param deviceId
     *            设备ID
     * @param productId
     *            商品ID
     * @param productName
     *            商品名称
     * @param roleId
     *            角色ID
     * @param time
     *            时间
     * @param customData
     *            自定义数据
     * @param callBack
     *            回调
     */
    public static void getOrderId(final int amount, final String userId, final String paymentSdkId, final String serverId, final String deviceId, final String productId,
                                  final String productName, final String roleId, final String time, final String customData, final IGetOrderIdCallBack callBack) {
        BCoreLog.i("getOrderId");

        BCoreLog.d("getOrderId: \u5f00\u59cb\u62fc\u63a5http\u53c2\u6570");
        Map<String, String> getOrderIdParam = new HashMap<String, String>();
        getOrderIdParam.put("user_id", userId);
        // The config id is sent under the shared OSDK_CONFIG_ID key and falls back to an empty
        // string when unset.
        getOrderIdParam.put(AthenaPublicVariables.OSDK_CONFIG_ID, ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        getOrderIdParam.put("payment_sdk_id", paymentSdkId);
        getOrderIdParam.put("server_id", serverId);
        // Every field is sent as a string, so amount is converted here; version is fixed at 1.0.
        getOrderIdParam.put("amount", String.valueOf(amount));
        getOrderIdParam.put("device_id", deviceId);
        getOrderIdParam.put("version", "1.0");
        getOrderIdParam.put("product_id", productId);
        getOrderIdParam.put("product_name", productName);
        getOrderIdParam.put("game_role_id", roleId);
        getOrderIdParam.put("time", time);
        getOrderIdParam.put("custom_data", customData);
        getOrderIdParam.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));

        // scheme_id is added only when it is configured with a non-empty value, so an unset scheme
        // omits the field instead of sending it empty.
        if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "").equals("")) {
            getOrderIdParam.put("scheme_id", ConfigHandler.getInstance().getConfigInfo("scheme_id", ""));
        }
        BCoreLog.d("payParam=" + getOrderIdParam.toString());

        String[] urls = BCoreUrls.getInstance().getOrderIDUrls();
        BCoreLog.d("getOrderId: \u62fc\u63a5http\u53c2\u6570\u7ed3\u675f\uff0c\u5f00\u59cbhttp\u8bf7\u6c42");

        AthenaHttpApi api = new AthenaHttpApi();
        api.send(AthenaHttpApi.AthenaHttpMethod.POST,
                urls, getOrderIdParam, new IHttpRequestJsonCallBack() {
                    @Override
                    public void callBack(JSONObject json) {
                        String msg = "";
                        int status;
                        // orderId stays empty unless status equals SUCCESS and the reply has an
                        // orderId field.
                        String orderId = "";
                        BCoreLog.d("getOrderId: http\u56de\u8c03");
                        try {
                            BCoreLog.d("getOrderId: \u5f00\u59cb\u89e3\u6790static msg orderid");
                            status = json.getInt("status");
                            // On failure only msg is read, and on success only orderId is read, so
                            // msg stays empty for successful replies.
                            if (status != ErrorCode.SUCCESS) {
                                BCoreLog.d("getOrderId: \u83b7\u53d6\u8ba2\u5355\u53f7\u5931\u8d25");
                                msg = json.getString("msg");
                            } else {
                                orderId = json.getString("orderId");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            BCoreLog.d("getOrderId: \u89e3\u6790\u5d29\u6e83\u83b7\u53d6\u8ba2\u5355\u53f7\u5931\u8d25");
                            msg = e.getMessage();
                            // A parse failure is reported as GET_ORDER_ID_JSON_ERROR, and the
                            // order id stays empty even when status was already read.
                            status = ErrorCode.GET_ORDER_ID_JSON_ERROR;
                        }

                        BCoreLog.d("json result :" + json.toString() + ",status=" + status + ", msg=" + msg);

                        if (callBack != null) {
                            BCoreLog.d("getOrderId: http\u56de\u8c03");
                            // The second argument is the full reply JSON text whenever a reply
                            // exists, and msg only when the reply is null.
                            callBack.callBack(status, (json == null ? msg : json.toString()), orderId);
                        }
                    }
                }
        );
    }

    /**
     * 服务器验证
     *
     * @param platformurl
     *            服务器验证地址
     * @param amount
     *            充值价格
     * @param userId
     *            用户ID
     * @param productId
     *            商品ID
     * @param orderId
     *            自身订单号
     * @param paymentSdkId
     *            签名key
     * @param roleId
     *            角色ID
     * @param currency
     *            币种
     * @param callBack
     *            回调
     */
    public static void notifyHttp(final String platformurl, final String amount, final String userId, final String productId, final String orderId, final String paymentSdkId,
                                  final String roleId, final String currency, final INotifyHttpHttpCallBack callBack) {
        // Unlike the other requests, this one posts to a single caller-supplied URL and sends no
        // device data or config id.
        BCoreLog.d("notifyHttp");

        Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("order_id", orderId);
        payParam.put("user_id", userId);
        payParam.put("role_id", roleId);
        payParam.put("amount", amount);
        payParam.put("product_id", productId);
        // A null or empty currency is sent as an empty string, so the field is always present.
        payParam.put("currency", TextUtils.isEmpty(currency) ? "" : currency);
        // paymentSdkId travels under the sign_key field name.
        payParam.put("sign_key", paymentSdkId);
        BCoreLog.v("payParam=" + payParam.toString());

        AthenaHttpApi api = new AthenaHttpApi();
        api.send(AthenaHttpApi.AthenaHttpMethod.POST, platformurl, payParam, new IHttpRequestJsonCallBack() {
                    @Override
                    public void callBack(JSONObject json) {
                        String msg = "";
                        // If a reply has status but no msg, the parsed status is overwritten in
                        // the catch, so it is reported as NOTIFY_ERROR.
                        int status = ErrorCode.NOTIFY_ERROR;
                        BCoreLog.d("getNotify: http\u56de\u8c03");
                        try {
                            BCoreLog.d("getNotify: \u5f00\u59cb\u89e3\u6790static msg");
                            status = json.getInt("status");
                            msg = json.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BCoreLog.d("getNotify: \u89e3\u6790\u5d29\u6e83\u53d1\u9001\u5931\u8d25");
                            status = ErrorCode.NOTIFY_ERROR;
                            msg = e.getMessage();
                        }

                        BCoreLog.d("json result :" + json.toString() + ",status=" + status + ", msg=" + msg);

                        if (callBack != null) {
                            BCoreLog.d("getNotify: http\u56de\u8c03");
                            // The callback gets only the server message, not the whole JSON, even
                            // on success.
                            callBack.callBack(status, msg);
                        }
                    }
                }
        );
    }
}
