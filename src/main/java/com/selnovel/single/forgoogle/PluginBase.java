/*
 * Supplies a device-local user id for login and builds the order parameter map that is later
 * queued in PayHandler. The id is generated once and then kept in SharedPreferences. The parameter
 * map wraps the Google Play purchase data and signature into a Base64 receipt.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.util.Log;

import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PluginBase {

    /**
     * Created on the first call to getInstance; the static login method needs no instance.
     */
    private static PluginBase _instance;

    public static PluginBase getInstance() {
        if (null == _instance) {
            _instance = new PluginBase();
        }
        return _instance;
    }

    /**
     * login
     */
    public static String login(Activity mActivity) {
        String id = null;
        // A new id is made only when the login preferences file is empty: the MD5 of the current
        // time in milliseconds joined with a random UUID, stored under LOGIN_KEY. Later calls
        // return the stored id.
        if (SharedPreferencesUtil.getInstance().isPreferencesEmpty(mActivity, Constants.LOGIN_PREFERENCES_NAME)) {
            id = StringUtil.MD5(System.currentTimeMillis() + UUID.randomUUID().toString());
            SharedPreferencesUtil.getInstance()
                    .putShared(mActivity, Constants.LOGIN_PREFERENCES_NAME, Constants.LOGIN_KEY, id);
        } else {
            id = SharedPreferencesUtil.getInstance()
                    .getShared(mActivity, Constants.LOGIN_PREFERENCES_NAME, Constants.LOGIN_KEY);
        }
        Log.d(Constants.TAG, "id:" + id);
        return id;
    }

    /**
     * setParam
     */
    public Map<String, String> setParam(String purchaseData, String dataSignature, String pluginuid, String server_id, String channel_id, String amount, String device_id, String game_role_id, String product_name, String bill_id, String islose, String osdk_conf_id, String payment_sdk_id, String product_id, String transaction_id) {

        Map<String, String> paramMap = new HashMap<String, String>();
        String receipt = null;
        try {
            // The receipt is the Base64 form of a JSON object whose data field holds the purchase
            // data and whose sign field holds the signature.
            JSONObject josArray = new JSONObject();
            josArray.put(Constants.DATA, purchaseData);
            josArray.put(Constants.SIGN, dataSignature);
            receipt = StringUtil.toBase64fromString(josArray.toString());
            AthenaLog.d(Constants.TAG, "receipt  to loginParam ");
            paramMap.put(Constants.IS_LOSE, islose);
            paramMap.put(Constants.ORDER_ID, bill_id);
            paramMap.put(Constants.USER_ID, pluginuid);
            paramMap.put(Constants.OSDK_CONF_ID, osdk_conf_id);
            paramMap.put(Constants.PAYMENT_SDK_ID, payment_sdk_id);
            paramMap.put(Constants.SERVER_ID, server_id);
            paramMap.put(Constants.CHANNEL_ID, channel_id);
            paramMap.put(Constants.AMOUNT, amount);
            paramMap.put(Constants.DEVICE_ID, device_id);
            // The version, is_sandbox and custom_data values are fixed; custom_data is the literal
            // text "custom_data", not caller data.
            paramMap.put(Constants.VERSION, "1.0");
            paramMap.put(Constants.PRODUCT_ID, product_id);
            paramMap.put(Constants.PRODUCT_NAME, product_name);
            paramMap.put(Constants.GAME_ROLE_ID, game_role_id);
            paramMap.put(Constants.TEANSACTION_ID, transaction_id);
            paramMap.put(Constants.IS_SANDBOX, "0");
            paramMap.put(Constants.CUSTOM_DATA, "custom_data");
            paramMap.put(Constants.RECEIPT, receipt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramMap;
    }
}
