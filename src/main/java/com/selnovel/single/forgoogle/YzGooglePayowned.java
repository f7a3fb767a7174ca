/*
 * Holds the connection to the Play in-app billing service and re-delivers purchases the user
 * already owns. getbindService starts an asynchronous bind, and mService is filled by
 * onServiceConnected and cleared on disconnect, so callers check getmService before use.
 * ownedItems lists owned inapp purchases, queues each purchased one in PayHandler keyed by
 * purchase token, then sends the queue through the last bound activity.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.data.PlatformConfig;
import com.selnovel.framework.data.SdkConfig;
import com.selnovel.framework.util.AthenaLog;
import com.elvano.android.framework.crypt.Md5;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class YzGooglePayowned {

    /**
     * Activity from the last getbindService call; ownedItems uses it for the package name and for
     * sending, so a bind must come before ownedItems.
     */
    private static Activity act;

    private static YzGooglePayowned mPayowned = null;

    /**
     * Null until the service connects and again after a disconnect; read through getmService.
     */
    IInAppBillingService mService;

    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    private YzGooglePayowned() {

    }

    /**
     * Creates the shared instance lazily, without synchronization.
     */
    public static YzGooglePayowned getInstece() {
        if (null == mPayowned)
            mPayowned = new YzGooglePayowned();

        return mPayowned;
    }

    /**
     * Each call starts a new bind with the same connection object; the intent is pinned to the
     * Play Store package, so only that app's billing service is bound.
     */
    public void getbindService(Activity context) {
        act = context;
        AthenaLog.e(Constants.TAG, "getbindService ivending");
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        act.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
        AthenaLog.e(Constants.TAG, "getbindService getApplicationContext");
    }

    public IInAppBillingService getmService() {
        return mService;
    }

    public ServiceConnection getmServiceConn() {
        return mServiceConn;
    }

    // Queues every owned, purchased item for delivery and then sends the queue.
    public void ownedItems(String userid, String server_id, String channel_id, String amount, String device_id, String game_role_id, String product_name, String custom_data,
                           String islose) {
        AthenaLog.e(Constants.TAG, "ownedItems");
        try {
            // A null continuation token asks for the first page of owned purchases only.
            Bundle ownedItems = mService.getPurchases(Constants.GOOGLEPLAY_VERSION, act.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // When isinternet is "true" in this class's SdkConfig entry, each owned purchase
                // also reports pay success to the game, with amount "0".
                boolean isIntent = "true".equals(SdkConfig.getInstance().getMapByName("com.selnovel.single.forgoogle.PluginImpl").get("isinternet"));
                AthenaLog.e(Constants.TAG, "ownedItems ownedItems = " + ownedItems.toString());
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    try {
                        String purchaseData = purchaseDataList.get(i);
                        // The two lists run in parallel: signature i belongs to purchase data i.
                        String dataSignature = signatureList.get(i);
                        JSONObject jo = new JSONObject(purchaseData);
                        int purchaseTime = jo.getInt("purchaseTime");
                        String payload = "";
                        try {
                            payload=jo.getString("developerPayload");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The transaction id is the orderId when present, else the payload; when
                        // both are empty it is the MD5 of user id plus purchaseTime, so user "u1"
                        // with time 42 hashes "u142".
                        String transaction_id = payload;
                        try {
                            transaction_id = jo.getString("orderId");
                        }catch (Exception e){
                            transaction_id = payload;
                            e.printStackTrace();
                        }
                        if(transaction_id.isEmpty())
                            transaction_id = Md5.getMD5(userid + purchaseTime);
                        String purchaseToken = jo.getString("purchaseToken");
                        int purchaseState = jo.getInt("purchaseState");
                        String productId = jo.getString("productId");
                        // Only purchased entries (state 0) are queued; a malformed entry is logged
                        // and skipped without stopping the loop.
                        if (purchaseState == 0) {
                            if (isIntent) {
                                CallBackListenerManager.getInstance().callPayResult(PluginImpl.PayParam(payload, "0", productId), ErrorCode.SUCCESS);
                            }
                            String osdk_conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
                            String payment_sdk_id = (String) SdkConfig.getInstance().getMapByName("com.selnovel.single.forgoogle.PluginImpl").get("sdk_id");
                            Map<String, String> paramMap = PluginBase.getInstance().setParam(purchaseData, dataSignature, userid, server_id, channel_id, amount, device_id,
                                    game_role_id, product_name, payload, islose, osdk_conf_id, payment_sdk_id, productId,transaction_id);
                            PayHandler.getInstance().save(purchaseToken, paramMap);
                        }
                    } catch (Exception e) {
                        AthenaLog.e(Constants.TAG, "ownedItems Exception" + e.getLocalizedMessage());
                    }
                }
                if (purchaseDataList.size() == 0){
                }
                // The queue is sent even when nothing was added; a nonzero response code skips the
                // send.
                PayHandler.getInstance().send(act);
            }
        } catch (RemoteException e) {
            AthenaLog.e(Constants.TAG, "ownedItems RemoteException " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
