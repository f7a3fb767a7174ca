/*
 * Queues Google Play order records keyed by purchase token and posts them to the order server on a
 * background thread, retrying when a send fails. Callers first store a record with save and then
 * call send. Send captures the application context and posts a message. The handler thread then
 * sends one record at a time until the queue is empty or the network is down. A successful reply
 * removes the record, and it also consumes the purchase unless the purchase is marked permanent.
 */
package com.selnovel.single.forgoogle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.selnovel.framework.AthenaHttpApi;
import com.selnovel.framework.AthenaUrlManager;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandler {

    /**
     * Pending order records keyed by purchase token; each value is the parameter map posted to the
     * server, plus an optional retry count under NUMBERMSG.
     */
    private Map<String, Map<String, String>> maps;
    private Handler mHandler;
    /**
     * Set by send before the message is posted, so allowSend and sendData have it when the handler
     * thread runs.
     */
    private Context mContext;

    private final int MESSAGE_SEND = 1;

    private AthenaHttpApi mHttpApi;

    public static PayHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    public static class InstanceImpl {
        private static final PayHandler mInstance = new PayHandler();
    }

    /**
     * constructed
     */
    private PayHandler() {
        maps = new HashMap<String, Map<String, String>>();
        init();
    }

    private void init() {
        mHttpApi = new AthenaHttpApi();
        HandlerThread thread = new HandlerThread("payHandler");
        thread.start();
        // Every message runs on the payHandler thread, so the network calls in sendData never
        // block the caller of send.
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (MESSAGE_SEND == msg.what) {
                    sendOrder();
                }
            }
        };
    }

    /**
     * Replaces any record already stored under the same token; nothing is sent until send is
     * called.
     */
    public void save(String purchase_token, Map<String, String> paramMap) {
        maps.put(purchase_token, paramMap);
    }

    public void send(Context context) {
        mContext = context.getApplicationContext();
        Message.obtain(mHandler, MESSAGE_SEND).sendToTarget();
    }

    /**
     * Recurses once per record sent and stops when allowSend returns false, so the queue is
     * drained in one message.
     */
    private void sendOrder() {
        if (allowSend()) {
            sendData();
            sendOrder();
        }
    }

    /**
     * 发送
     */
    private void sendData() {
        // Each call handles only the first entry the HashMap iteration yields, so records are not
        // processed in insertion order.
        Iterator<Map.Entry<String, Map<String, String>>> iter = maps.entrySet().iterator();
        if (iter.hasNext()) {
            Map.Entry<String, Map<String, String>> entry = iter.next();
            String purchase_token = entry.getKey();
            Map<String, String> value = entry.getValue();
            String url = AthenaUrlManager.getInstance().getOrderUrl();
            int number = 0;
            // Example: a stored "2" means two earlier failed replies; an absent or empty value
            // counts as 0.
            String numberValue = value.get(Constants.NUMBERMSG);
            if (!TextUtils.isEmpty(numberValue)) {
                number = Integer.parseInt(numberValue);
            }
            // The count is taken out so it is not posted as an order parameter; a failed reply
            // puts it back incremented.
            value.remove(Constants.NUMBERMSG);
            JSONObject jsonObject = null;
            // A single configured order URL is preferred; when it is empty, the list of order URLs
            // goes to sendSync instead.
            if (!TextUtils.isEmpty(url)) {
                jsonObject = mHttpApi.sendSync(AthenaHttpApi.AthenaHttpMethod.POST, url, value);
            } else {
                String[] urls = AthenaUrlManager.getInstance().getOrderUrls();
                jsonObject = mHttpApi.sendSync(AthenaHttpApi.AthenaHttpMethod.POST, urls, value);
            }
            // With no reply, the record stays in the map, so the next recursion tries it again.
            if (null != jsonObject) {
                // If the reply lacks msg or status, status stays -1 and the reply counts as a
                // failure.
                int status = -1;
                String msg = "unknow";
                try {
                    msg = jsonObject.getString("msg");
                    status = jsonObject.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = e.getClass() + e.getMessage();
                }
                if (ErrorCode.SUCCESS != status) {
                    // Example: read counts 0 to 5 are stored back as 1 to 6, and a read of 6 drops
                    // the record without another attempt.
                    if (number > Constants.NUMBER) {
                        maps.remove(purchase_token);
                    } else {
                        ++number;
                        value.put(Constants.NUMBERMSG, number + "");
                        maps.put(purchase_token, value);
                        AthenaLog.e(Constants.TAG, "json result error:" + status + "," + msg);
                    }
                } else {
                    try {
                        // Purchases flagged "true" in the permanent preferences file are not
                        // consumed, so they stay owned in Google Play.
                        String isPermanent = SharedPreferencesUtil.getInstance()
                                .getShared(mContext, Constants.PAY_PREFERENCES_NAME, purchase_token);
                        if(!isPermanent.equals("true")) {
                            Map<String, String> paramMap = maps.get(purchase_token);
                            String amount = paramMap.get(Constants.AMOUNT);
                            String product_id = paramMap.get(Constants.PRODUCT_ID);
                            String order_id = paramMap.get(Constants.ORDER_ID);
                            // Consumes the purchase through the billing service with API version 3
                            // so the product can be bought again; the result code is not checked.
                            int consume = YzGooglePayowned.getInstece().getmService().consumePurchase(Constants.GOOGLEPLAY_VERSION, mContext.getPackageName(), purchase_token);
                        }
                        // Reached only if the preference read and the consume did not throw;
                        // otherwise the record stays queued and is sent again.
                        maps.remove(purchase_token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean allowSend() {
        boolean isAllow = false;
        if (!PayHandler.isNetworkConnected(mContext)) {
            AthenaLog.d(Constants.TAG, "no network");
        } else if (maps.isEmpty()) {
            AthenaLog.d(Constants.TAG, "maps is empty");
        } else {
            isAllow = true;
        }
        return isAllow;
    }

    /**
     * Returns false only when the active network is missing or not connected; a null
     * ConnectivityManager or any exception leaves it true.
     */
    public static boolean isNetworkConnected(Context context) {
        // assumed connected unless the active network reports otherwise
        boolean isOK = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (null == networkInfo || !networkInfo.isConnected()) {
                    isOK = false;
                }
            }
        } catch (Exception e) {
        }
        return isOK;
    }
}
