/*
 * Sends two push-server reports through OkhttpHelper: binding a device token to the logged-in
 * user, and marking a message as read. Each call builds a parameter map from the request config
 * and the user id held by YZUserManager, adds a sign from getSign and picks the mainland or
 * overseas endpoint from httpType. Replies reach an anonymous SimpleHttpCallback that logs status
 * 1 as success and anything else as failure. Network errors fall through to the base callback's
 * log-and-toast path.
 */
package com.elvano.push.bcore.util;

import android.content.Context;

import com.elvano.push.bcore.callback.SimpleHttpCallback;
import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.constant.PushUrls;
import com.elvano.push.bcore.entity.HttpBaseResEntity;
import com.elvano.push.bcore.manager.YZUserManager;
import com.elvano.pushUtils.http.OkhttpHelper;
import com.elvano.pushUtils.utils.EncryptionUtils;
import com.elvano.pushUtils.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {


    /**
     * 推送消息与用户绑定
     *
     * @param token      token
     * @param strategyId strategyId
     */
    public static void sendBindHttp(final Context context, YZRequestConfig config, final String token, final String strategyId, int httpType) {
        // The user id is read at call time, so it is whatever bindUser last stored in
        // YZUserManager.
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("token", token);
        httpParams.put("app_id", config.getAppid());
        httpParams.put("user_id", YZUserManager.getInstance().getUserId());
        httpParams.put("game_id", config.getGameid());
        // The lang key is optional: when registerPush never stored a language, the key is left out
        // of the map rather than sent as null.
        if (YZUserManager.getInstance().getLang() != null) {
            httpParams.put("lang", YZUserManager.getInstance().getLang());
        } else {
            LogUtils.w("lang is null");
        }

        httpParams.put("sign", getSign(config.getAppid(), config.getAppkey()));
        httpParams.put("strategy_id", strategyId);


        // httpType 1 selects ZH_SET_TOKEN; any other value, including the 0 that FcmManager
        // passes, selects the overseas URL.
        OkhttpHelper.getInstance().post(httpType == 1 ? PushUrls.ZH_SET_TOKEN : PushUrls.OVERSEAS_SET_TOKEN, httpParams, new SimpleHttpCallback<HttpBaseResEntity>(context) {
            @Override
            public void onSuccess(HttpBaseResEntity httpBaseResEntity) {
                if (httpBaseResEntity != null) {
                    // A status of 1 is the only value treated as success. A null entity is logged
                    // separately.
                    String log = httpBaseResEntity.getStatus() == 1 ? "success:" + httpBaseResEntity.getMsg() : "failed:" + httpBaseResEntity.getMsg();
                    LogUtils.d("sendToken callback:" + log);
                } else {
                    LogUtils.d("sendToken failed and entity is null");
                }
            }
        });

    }


    /**
     * 通知服务器，推送消息已读
     *
     * @param msgId      msgId
     * @param config     config
     * @param strategyId strategyId
     */
    public static void sendMsgReadHttp(final Context context, String msgId, YZRequestConfig config, final String strategyId, int httpType) {
        LogUtils.d("msgId:" + msgId);
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("app_id", config.getAppid());
        httpParams.put("msg_id", msgId);
        httpParams.put("user_id", YZUserManager.getInstance().getUserId());
        httpParams.put("strategy_id", strategyId);
        // The sign depends only on appid and appkey, so it is the same for every request from one
        // app whatever the other parameters hold.
        httpParams.put("sign", getSign(config.getAppid(), config.getAppkey()));

        // Same endpoint rule as for binding: httpType 1 chooses ZH_MESSAGE_READ, and every other
        // value chooses the overseas one.
        OkhttpHelper.getInstance().post(httpType == 1 ? PushUrls.ZH_MESSAGE_READ : PushUrls.OVERSEAS_MESSAGE_READ, httpParams, new SimpleHttpCallback<HttpBaseResEntity>(context) {
            @Override
            public void onSuccess(HttpBaseResEntity httpBaseResEntity) {
                if (httpBaseResEntity != null) {
                    String log = httpBaseResEntity.getStatus() == 1 ? "success:" + httpBaseResEntity.getMsg() : "failed:" + httpBaseResEntity.getMsg();
                    LogUtils.d("sendMsgReadHttp callback:" + log);
                } else {
                    LogUtils.d("sendMsgReadHttp failed and entity is null");
                }
            }
        });
    }

    // 签名：MD5(appid + appkey)
    private static String getSign(String appid, String appkey) {
        // The two values are joined with no separator. For example, appid "12" and appkey "ab"
        // hash the string "12ab", so the order of the arguments matters.
        String str = appid + appkey;
        return EncryptionUtils.getMD5(str);
    }


}
