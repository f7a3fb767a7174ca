/*
 * Connects a single-player game framework to Google Play in-app billing. Login, logout, exit and
 * pay results go back through CallBackListenerManager, and product details are fetched on worker
 * threads. A purchase runs in three steps: pay asks the order server for an order id, the callback
 * starts the Play buy intent with that id as payload, and onActivityResult parses the returned
 * purchase, queues it in PayHandler by purchase token and sends it. Amount, product name and the
 * permanence flag from the latest pay call sit in instance fields until the result returns. Owned
 * purchases are re-delivered through gotoPayowned when the game is entered or resumed.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnovel.bcore.platform.PlatformCallbackHandler;
import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.data.PlatformConfig;
import com.selnovel.framework.data.SdkConfig;
import com.selnovel.framework.platform.AthenaComImpl;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.selnovel.framework.platform.IGetOrderIdCallBack;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.DeviceUtil;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.framework.util.view.utils.DialogUtil;
import com.elvano.android.framework.crypt.Base64;
import com.elvano.bcore.base.BCoreLog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginImpl extends AthenaPlatformTemplate {

    /**
     * Activity used for binding, toasts, dialogs and launching the buy intent; init or setActivity
     * must set it before login, pay or the product queries run.
     */
    private Activity act_;
    private String TAG = PluginImpl.class.getSimpleName();
    /**
     * Framework singletons shared by all methods and reassigned on every getInstance call; static
     * because loginVerify is static and reads the callback manager.
     */
    private static CallBackListenerManager _callBackListenerManager = null;
    private static SdkConfig _sdkConfig = null;

    private static PluginImpl Impl = null;

    /**
     * Permanence flag taken from GameData in pay and stored per purchase token in
     * onActivityResult.
     */
    private String isPermanent;

    /**
     * Amount as decimal text and product name of the latest pay call; onActivityResult reuses
     * them, so a second pay before the first result returns replaces them.
     */
    private String mamount;
    private String mproductname;

    /**
     * Creates the shared instance lazily, without synchronization, and refreshes both static
     * singletons each time, so callers go through it before init.
     */
    public static PluginImpl getInstance() {
        if (Impl == null)
            Impl = new PluginImpl();
        _callBackListenerManager = CallBackListenerManager.getInstance();
        _sdkConfig = SdkConfig.getInstance();
        return Impl;
    }

    @Override
    public void init(Activity act,boolean hasCallBack) {
        act_ = act;
        AthenaLog.d(TAG, "init");
        // Binding is asynchronous: the billing service stays null until the connection callback
        // fires, so later calls check it and rebind when it is absent.
        YzGooglePayowned.getInstece().getbindService(act_);
        // Success is reported at once, without waiting for the billing service to connect.
        if(hasCallBack)
            _callBackListenerManager.callPlatformInitResult("", ErrorCode.SUCCESS);
    }

    @Override
    public void login(GameData gameData) {
        // A null user id is reported as LOGIN_FAILED, with the message passed as the first
        // argument.
        String userid = PluginBase.login(act_);
        if (userid != null) {
            loginVerify(userid);
        } else {
            _callBackListenerManager.callLoginResult("userid为空！", "", ErrorCode.LOGIN_FAILED);
        }
    }

    /**
     * Builds the login result JSON with status 1 in both shapes: when getSingleType is false only
     * user_id is sent, empty text for null; otherwise userinfo and a Base64 ticket from getTicket
     * are added. The result is reported as SUCCESS even when building the JSON failed.
     */
    public static void loginVerify(String uid) {

        JSONObject singleMsg = new JSONObject();
        if(!AthenaManager.getInstance().getSingleType()){
            try {
                singleMsg.put("status",1);
                singleMsg.put("user_id",uid!=null?uid:"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                singleMsg.put("status",1);
                singleMsg.put("data","");
                singleMsg.put("userinfo",getUserInfo(uid));
                // The ticket's JSON text is turned into bytes with the platform default charset
                // before Base64 encoding.
                singleMsg.put("osdk_ticket",Base64.encode(getTicket(uid).getBytes()));
                singleMsg.put("msg","登录成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        _callBackListenerManager.callLoginResult(singleMsg.toString(),uid,ErrorCode.SUCCESS);
    }

    private static JSONObject getUserInfo(String uid){
        JSONObject msg = new JSONObject();
        try {
            msg.put("login_sdk_name","SingleElvaNoSingle");
            msg.put("user_id",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    private static String getTicket(String uid){
        JSONObject msg = new JSONObject();
        try {
            // The game id is forced to text by concatenation; the configured default is empty
            // text.
            msg.put("osdk_game_id",""+ PlatformConfig.getInstance().getData(AthenaPublicVariables.GAME_ID,""));
            msg.put("user_id",uid);
            msg.put("login_sdk_name","SingleElvaNoSingle");
            msg.put("channel_id","");
            msg.put("extend",PlatformConfig.getInstance().getData(AthenaPublicVariables.EXT,""));
            msg.put("account_system_id","0065002");
            msg.put("osdk_user_id","0065002_"+uid);
            msg.put("ip","");
            // The time is in milliseconds, unlike the seconds timestamp that pay sends for order
            // creation.
            msg.put("time",System.currentTimeMillis());
            msg.put("sign","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg.toString();
    }

    @Override
    public void logout(GameData gameData) {
        // The dialog decides the outcome: confirming reports logout success and cancelling reports
        // LOGOUT_FAILED; both pass LOGOUT_WITH_NOT_OPEN_LOGIN.
        DialogUtil.show(act_, new DialogUtil.onDefineListener() {
            @Override
            public void onClick() {
                CallBackListenerManager.getInstance().callLogoutResult("logout success", ErrorCode.SUCCESS, AthenaPublicVariables.LOGOUT_WITH_NOT_OPEN_LOGIN);
            }
        }, new DialogUtil.onCancelListener() {
            @Override
            public void onClick() {
                _callBackListenerManager.callLogoutResult("logout cancle", ErrorCode.LOGOUT_FAILED, AthenaPublicVariables.LOGOUT_WITH_NOT_OPEN_LOGIN);
            }
        });
    }

    @Override
    public void onEnterGame(GameData gameData) {
        // Entering the game re-delivers any purchases the user already owns.
        gotoPayowned(gameData);
    }

    @Override
    public void pay(int amount, final String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, GameData gameData) {
        // isPermanent must be present in GameData; without it pay shows a toast and returns, and
        // no pay callback is made.
        if (gameData.getData("isPermanent", null) == null) {
            Toast.makeText(act_, "isPermanent is null!!!", Toast.LENGTH_LONG).show();
            return;
        }
        mproductname = productName;
        String userId = gameData.getAccountId();
        String serverId = gameData.getServerId();
        String roleId = gameData.getRoleId();
        // Order timestamp in whole seconds, with the remainder dropped: 5999 ms gives 5.
        long Time = System.currentTimeMillis() / 1000L;
        String deviceId = DeviceUtil.getDeviceID(act_);
        mamount = amount + "";
        // The payment sdk id is looked up in SdkConfig by this class's fully qualified name.
        String paymentSdkId = _sdkConfig.getSdkIdByName("com.selnovel.single.forgoogle.PluginImpl");
        isPermanent = gameData.getData("isPermanent", "false");
        AthenaLog.d(TAG, "isPermanent:" + isPermanent);
        // Owned purchases are flushed first, or the service is rebound if it is absent; the order
        // request below runs in both cases.
        if (YzGooglePayowned.getInstece().getmService() != null) {
            gotoPayowned(gameData);
        } else {
            YzGooglePayowned.getInstece().getbindService(act_);
        }
        // The order server creates the order, and its callback may run after this method has
        // returned.
        AthenaComImpl.getOrderId(amount, userId, paymentSdkId, serverId, deviceId, productId, productName, roleId, Time + "", customData, new IGetOrderIdCallBack() {
            @Override
            public void callBack(int code, String msg, String orderId) {
                if (code == ErrorCode.SUCCESS) {

                    try {
                        // The order server's msg may carry rel_pid, which is the product id
                        // actually sent to Play.
                        String rpid = getRealPid(productId,msg);
                        AthenaLog.d(Constants.TAG, "productId = " + rpid + ", orderid = " + orderId);
                        // The order id becomes the developer payload that onActivityResult and
                        // ownedItems read back. If the service is still unbound at this point, the
                        // call throws and the catch reports PAY_FAILED with the order id and code.
                        Bundle buyIntentBundle = YzGooglePayowned.getInstece().getmService().getBuyIntent(Constants.GOOGLEPLAY_VERSION, act_.getPackageName(), rpid, "inapp", orderId);
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        // The result comes back through the host activity's onActivityResult with
                        // GOOGLEPLAY_REQUESTCODE.
                        act_.startIntentSenderForResult(pendingIntent.getIntentSender(), Constants.GOOGLEPLAY_REQUESTCODE, new Intent(), 0, 0, 0);
                    } catch (Exception e) {
                        _callBackListenerManager.callPayResult("Exception:" + e.getLocalizedMessage() + "," + orderId + "," + code, ErrorCode.PAY_FAILED);
                        e.printStackTrace();
                    }
                } else {
                    _callBackListenerManager.callPayResult(msg, ErrorCode.PAY_FAILED);
                }
            }
        });
    }

    //获取真实商品id
    private String getRealPid(String clientProductId,String msg){
        // Returns rel_pid when msg parses as a JSON object holding that key; on any JSONException
        // the client product id is returned unchanged.
        try {
            JSONObject jo = new JSONObject(msg);
            clientProductId = jo.getString("rel_pid");
        } catch (JSONException e) {
            e.printStackTrace();
            BCoreLog.e("解析商品id时错误，返回客户端的商品id"+e.getMessage());
        }

        return clientProductId;
    }

    /**
     * Builds the JSON passed to pay-success callbacks, with null arguments as empty text: (null,
     * "600", "gem") gives orderId "", amount "600", productId "gem".
     */
    public static final String PayParam(String orderId, String amount, String productId) {

        JSONObject obj = new JSONObject();
        try {

            obj.put("orderId", (orderId == null ? "" : orderId));
            obj.put("productId", (productId == null ? "" : productId));
            obj.put("amount", (amount == null ? "" : amount));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
        // A result that comes back without an intent is read as one with no extras.
        if (data == null) {
            data = new Intent();
        }
        AthenaLog.d(Constants.TAG, "onActivityResult(" + requestCode + "," + resultCode +",INAPP_DATA_SIGNATURE = " + data.getStringExtra("INAPP_DATA_SIGNATURE") + " ,INAPP_PURCHASE_DATA =  " + data.getStringExtra("INAPP_PURCHASE_DATA"));

        // Results for any other request code are ignored.
        if (requestCode == Constants.GOOGLEPLAY_REQUESTCODE) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Null or unparsable purchase data under RESULT_OK ends in the outer catch as
            // PAY_ERROR; result codes other than OK and CANCELED get no callback.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String payload = jo.getString("developerPayload");
                    // The transaction id defaults to the payload and takes the purchase's orderId
                    // when that key is present.
                    String transaction_id = payload;
                    try {
                        transaction_id = jo.getString("orderId");
                    }catch (Exception e){
                        transaction_id = payload;
                        e.printStackTrace();
                    }
                    int purchaseState = jo.getInt("purchaseState");
                    String purchaseToken = jo.getString("purchaseToken");
                    String productId = jo.getString("productId");

                    // purchaseState 0 means purchased; any other state is reported as PAY_FAILED
                    // together with the raw purchase data.
                    if (purchaseState == 0) {
                        String osdk_conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
                        String payment_sdk_id = (String) _sdkConfig.getMapByName("com.selnovel.single.forgoogle.PluginImpl").get("sdk_id");
                        AthenaLog.d(Constants.TAG, "dataSignature  to loginParam ");
                        JSONObject josArray = new JSONObject();
                        josArray.put("data", purchaseData);
                        josArray.put("sign", dataSignature);
                        String receipt = StringUtil.toBase64fromString(josArray.toString());
                        AthenaLog.d(Constants.TAG, "receipt  to loginParam " + receipt);
                        // islose is "0" here, against "1" for owned items re-delivered through
                        // gotoPayowned; amount and product name come from the latest pay call.
                        Map<String, String> paramMap = PluginBase.getInstance().setParam(purchaseData, dataSignature, gameData.getAccountId(), gameData.getServerId(),
                                "", mamount, DeviceUtil.getDeviceID(act_), gameData.getRoleId(), mproductname, payload, "0", osdk_conf_id, payment_sdk_id, productId,transaction_id);
                        // The permanence flag is stored under the purchase token before the
                        // purchase is queued.
                        SharedPreferencesUtil.getInstance().putShared(act_, "googleplayPermanent", purchaseToken, isPermanent);
                        // The purchase is queued by purchase token and the queue is sent; success
                        // is then reported with the payload as orderId.
                        PayHandler.getInstance().save(purchaseToken, paramMap);
                        PayHandler.getInstance().send(act_);
                        CallBackListenerManager.getInstance().callPayResult(PayParam(payload, mamount, productId), ErrorCode.SUCCESS);
                        AthenaLog.d("YzGooglePlayActivity", "You have bought the payload = " + payload);
                    } else {
                        CallBackListenerManager.getInstance().callPayResult(purchaseData.toString(), ErrorCode.PAY_FAILED);
                    }
                } catch (Exception e) {
                    CallBackListenerManager.getInstance().callPayResult(e.getMessage(), ErrorCode.PAY_ERROR);
                    AthenaLog.d("YzGooglePlayActivity", "ExceptionFailed to parse purchase data.");
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                CallBackListenerManager.getInstance().callPayResult("pay cancel", ErrorCode.PAY_CANCEL);
            }
        }
    }

    @Override
    public void callOtherFunction(final String functionName, final String functionParam) {
        // Only getskus and get_currency_type are handled; any other name gets no callback.
        if (functionName.equals("getskus") || functionName.equals("get_currency_type")) {
            // Rebinding is asynchronous, so the query below may still find no service; it then
            // throws and is reported as ERROR_HTTP_JSON.
            if (YzGooglePayowned.getInstece().getmService() == null) {
                YzGooglePayowned.getInstece().getbindService(act_);
            }
            // The billing query is a blocking remote call, so it runs on a new thread, and results
            // are reported from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String skuParams;
                        try {
                            JSONObject skuObj = new JSONObject(functionParam);
                            skuParams =skuObj.getString("product_id");
                        } catch (Exception e) {
                            // not a JSON object: use the raw parameter as the product list
                            skuParams = functionParam;
                        }
                        // An empty product_id falls back to the whole parameter.
                        skuParams = TextUtils.isEmpty(skuParams)?functionParam:skuParams;
                        AthenaLog.d(Constants.TAG, "getSkus skuParams:" + skuParams );
                        ArrayList<String> skuList = new ArrayList<String>();
                        // Product ids are separated by |, so "a|b" gives the list [a, b].
                        String[] products = skuParams.split("\\|");
                        for (int i = 0; i < products.length; i++) {
                            skuList.add(products[i]);
                        }
                        Bundle querySkus = new Bundle();
                        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                        Bundle skuDetails = YzGooglePayowned.getInstece().getmService().getSkuDetails(Constants.GOOGLEPLAY_VERSION, act_.getPackageName(), "inapp", querySkus);
                        int response = skuDetails.getInt("RESPONSE_CODE");

                        if (response == 0) {
                            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                            // each entry must be valid JSON, otherwise the error result is reported
                            for (String thisResponse : responseList) {
                                JSONObject object = new JSONObject(thisResponse);
                                object.toString();
                            }
                            // The detail list is reported in its toString form, with its entries
                            // joined inside brackets.
                            CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, responseList.toString(), ErrorCode.SUCCESS);
                        } else {
                            // A nonzero billing response code is reported as ERROR_HTTP with empty
                            // data.
                            CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, "", ErrorCode.ERROR_HTTP);
                        }
                    } catch (Exception e) {
                        CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, "", ErrorCode.ERROR_HTTP_JSON);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Runs the same detail query as getskus, but reads the ids from the map's products key and
     * reports the raw detail list through callExtraResult. A missing products key throws and is
     * reported as PAY_ERROR with the stack message.
     */
    public void getProductsInfo(final Map<String, Object> products) {
        if (YzGooglePayowned.getInstece().getmService() == null) {
            YzGooglePayowned.getInstece().getbindService(act_);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    AthenaLog.d(Constants.TAG, "getSkus getProductsInfo");
                    String skuParams = products.get("products").toString();
                    // Empty text is reported as an error before any billing call is made.
                    if(TextUtils.isEmpty(skuParams)){
                        PlatformCallbackHandler.getInstance().callExtraResult("getProductsInfo",ErrorCode.PAY_ERROR,"products is null",null);
                        return ;
                    }
                    AthenaLog.d(Constants.TAG, "getSkus skuParams:" + skuParams );
                    ArrayList<String> skuList = new ArrayList<String>();
                    String[] products = skuParams.split("\\|");
                    for (int i = 0; i < products.length; i++) {
                        skuList.add(products[i]);
                    }
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    Bundle skuDetails = YzGooglePayowned.getInstece().getmService().getSkuDetails(Constants.GOOGLEPLAY_VERSION, act_.getPackageName(), "inapp", querySkus);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        PlatformCallbackHandler.getInstance().callExtraResult("getProductsInfo",ErrorCode.SUCCESS,"SUCCESS",responseList);
                    } else {
                        PlatformCallbackHandler.getInstance().callExtraResult("getProductsInfo",ErrorCode.PAY_ERROR,"responseList is null",null);
                    }
                } catch (Exception e) {
                    PlatformCallbackHandler.getInstance().callExtraResult("getProductsInfo",ErrorCode.PAY_ERROR, StringUtil.getStackMsg(e),null);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void exit(GameData gameData) {
        AthenaLog.d(TAG, "exit");
        // Exit is reported at once, with no exit page.
        _callBackListenerManager.callExitGameResult("", AthenaPublicVariables.NOT_HAS_EXIT_PAGE);
    }

    @Override
    public void onDestroy() {
        // Unbinds only while connected; the service field is null both before connection and after
        // a disconnect.
        if (YzGooglePayowned.getInstece().getmService() != null)
            act_.unbindService(YzGooglePayowned.getInstece().getmServiceConn());
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void applicationOnCreate(Context context) {

    }

    @Override
    public void onRestartGame() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void setActivity(Activity activity) {
        AthenaLog.d(TAG, "setActivity");
        // Replaces the activity used for later binding, dialogs and buy intents.
        act_ = activity;
    }

    @Override
    public void onPauseGame(GameData gameData) {
        AthenaLog.d(TAG, "onPauseGame");
    }

    @Override
    public void onResumeGame(GameData gameData) {
        AthenaLog.d(TAG, "onResumeGame");
        // Owned purchases are re-delivered on resume only when account, server and role are all
        // known.
        if (gameData.getAccountId() != null && gameData.getServerId() != null && gameData.getRoleId() != null)
            gotoPayowned(gameData);
    }

    @Override
    public void onStartGame(GameData gameData) {

    }

    @Override
    public void onStopGame(GameData gameData) {

    }

    @Override
    public void onCreatRole(GameData gameData) {

    }

    @Override
    public void onLevelUp(GameData gameData) {

    }

    @Override
    public void onClickPauseGame(GameData gameData) {

    }

    @Override
    public void onExitGame(GameData gameData) {

    }

    private void gotoPayowned(GameData gameData) {
        // With a connected service, owned purchases are queued with amount "0", empty channel,
        // product name and custom data, and islose "1"; without one, the service is only bound and
        // nothing is delivered this time.
        if (YzGooglePayowned.getInstece().getmService() != null)
            YzGooglePayowned.getInstece().ownedItems(gameData.getAccountId(), gameData.getServerId(), "", "0", DeviceUtil.getDeviceID(act_),
                    gameData.getRoleId(), "", "", "1");
        else {
            YzGooglePayowned.getInstece().getbindService(act_);

        }
    }

}
