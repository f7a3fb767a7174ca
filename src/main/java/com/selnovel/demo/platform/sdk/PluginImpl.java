/*
 * Connects the game framework's platform hooks to a local test flow, with no external platform
 * behind it: each hook shows a toast, writes a log line, or sends a stats report through
 * AthenaSDK.invokeBool("stats", "report", ...) built from event_label, event_id, desc and extra.
 * The tester picks whether init succeeds or fails from a list, and that choice sets isInited.
 * login only succeeds after a successful init, and it reuses a random user id kept in
 * SharedPreferences. pay fetches an order id from the framework, shows the PlugPay screen and maps
 * its result to callPayResult. The static activity has to be set by init or setActivity before any
 * other call, because toasts, preferences, dialogs and device info all read it.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.demo.platform.sdk.utils.ListUtil;
import com.selnovel.demo.platform.sdk.utils.ToastUtils;
import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.platform.AthenaComImpl;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.selnovel.framework.platform.IGetOrderIdCallBack;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.DeviceUtil;
import com.selnovel.openapi.AthenaSDK;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.crypt.Base64;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created lazily by getInstance. The activity and login flags are static fields, so every instance
 * shares them, including any made with new.
 */
public class PluginImpl extends AthenaPlatformTemplate {
    private static final String JAR_NAME = PluginImpl.class.getName();
    private static PluginImpl instance = null;
    private AthenaManager oneSdkManager = null;
    /**
     * Written by init and setActivity. It is read by every Toast, by the preferences lookup in
     * localLogin, by ListUtil, by PlugPay, by DeviceUtil and by getExtra, so calling those paths
     * first throws on a null Context.
     */
    private static Activity activity = null;

    /**
     * Set to true once localLogin has a user id, and nothing in this class sets it back to false,
     * not even logout. checkGameData validates fields only while it is true.
     */
    private static boolean isLogin = false;

    /**
     * Together with preKey, this names the private preferences file and key where the generated
     * user id survives across launches.
     */
    private String preName = "athena_mubao";
    private String preKey = "athena_mubao_key";

    /**
     * Sent as event_label on every stats report, so all events from this class share one label.
     */
    private String eventLabel = "SuperSDK_Mubao";
    private static String TAG = PluginImpl.class.getSimpleName();

    /**
     * Set only from the tester's choice in init's callback. localLogin rejects login with code
     * -10310 while it is false.
     */
    private boolean isInited = false;

    private static final String LOGIN_PREFERENCES_NAME = "test_sinlelogin";
    private static final String LOGIN_KEY = "testsinlelogin";
    private String statUrl = "http://stats.example/Home/MuBao/insertinfo";

    /**
     * Lazy creation without synchronization, so the first call has to come from a single thread to
     * get exactly one instance.
     */
    public static PluginImpl getInstance() {
        if (instance == null) {
            instance = new PluginImpl();
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Only logs; this hook keeps no application-level state.
        AthenaLog.e(TAG ,"attachBaseContext: 调用到了");
    }

    @Override
    public void applicationOnCreate(Context application) {
        AthenaLog.e(TAG ,"applicationOnCreate: 调用到了");
    }

    /**
     * 弹出列表让测试者选择初始化成功或失败，并回调初始化结果
     */
    @Override
    public void init(Activity act, boolean hasCallBack) {
        // Order matters here: the activity is stored first, then the stats report and toasts,
        // which need it, and only then the UI choice that decides the init result.
        AthenaLog.d(TAG, "init start");
        PluginImpl.activity = act;
        AthenaLog.d(TAG, "init call initSdk hasCallBack:" + hasCallBack);
        Map<String, String> user_info = new HashMap<String, String>();
        user_info.put("key", "osdk_game_id");

        // A desc of "&&" plus a label keeps the three-field layout
        // "serverName&roleCreateTime&label" used by the game-data reports, with both leading
        // fields empty.
        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_init");
        eventInfo.put("desc", "&&" + "母包初始化");
        eventInfo.put("extra", getExtra());
        AthenaSDK.invokeBool("stats", "report", eventInfo);

        // Toast.makeText throws on a thread without a Looper. The catch then posts a hint to the
        // UI thread telling the caller to invoke init from the launch Activity's onCreate.
        try {
            Toast.makeText(activity, "init begin", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "please call init in onCreate in launch Activity", Toast.LENGTH_LONG).show();
                }
            });
        }

        // initSdk shows a list dialog, so it is posted to the UI thread. init itself returns
        // before the tester makes a choice.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSdk(new localInitCallBack() {
                    @Override
                    public void onFinished(final boolean isSuccess) {
                        // isInited is assigned before callPlatformInitResult, so a login started
                        // from inside that callback already sees the new value. Success reports
                        // code 1, failure reports code -10300.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isSuccess) {
                                    AthenaLog.d(TAG, "init success");
                                    isInited = true;
                                    CallBackListenerManager.getInstance().callPlatformInitResult("初始化成功", 1);
                                } else {
                                    AthenaLog.d(TAG, "init failed");
                                    isInited = false;
                                    CallBackListenerManager.getInstance().callPlatformInitResult("初始化失败", -10300);
                                }
                                AthenaLog.d(TAG, "init end");
                            }
                        });


                    }
                });
            }
        });
    }

    /**
     * The result reaches initCallBack only through the list's onClick. A clicked string other than
     * the two labels leaves the callback uncalled, so no init result is ever reported.
     */
    private void initSdk(final localInitCallBack initCallBack) {
        AthenaLog.d(TAG, "initSdk start");
        oneSdkManager = AthenaManager.getInstance();
        List<String> showList = new ArrayList<String>();
        showList.add("成功");
        showList.add("失败");
        // The two list entries mean "success" and "failure". Their text is also matched in onClick
        // below, so renaming one means changing both places.
        ListUtil.show(activity, "选择返回初始化成功还是失败", showList, new ListUtil.onItemsListener() {
            @Override
            public void onClick(String param) {
                if (param.equals("成功")) {
                    initCallBack.onFinished(true);
                }else if (param.equals("失败")){
                    initCallBack.onFinished(false);

                }
            }
        });
        // This logs right after the list is shown, not after the tester has chosen.
        AthenaLog.d(TAG, "initSdk call sdk init");
    }

    /**
     * Callback through which initSdk hands the tester's choice back to init.
     */
    private interface localInitCallBack {
        public void onFinished(boolean isSuccess);
    }

    /**
     * 登录接口
     *
     * @param gameData 游戏数据
     */
    @Override
    public void login(GameData gameData) {
        // Sends a stats report and then delegates to localLogin. gameData must not be null,
        // because its server name and roleCreateTime are read directly.
        AthenaLog.d(TAG, "loginMode start");
        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_login");
        // Example: server "S1" and roleCreateTime "12345" give the desc "S1&12345&" followed by
        // the label. A missing server name leaves the first field empty.
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包登录接口");
        eventInfo.put("extra", getExtra());
        AthenaSDK.invokeBool("stats", "report", eventInfo);


        localLogin();
    }

    private void localLogin() {
        AthenaLog.d(TAG, "localLogin start");
        // Without a successful init, the only output is a login failure with code -10310, and no
        // user id is created.
        if (!(isInited)) {
            AthenaLog.d(TAG, "localLogin init failed");
            CallBackListenerManager.getInstance().callLoginResult("登录检测到初始化未成功", "", -10310);
        } else {
            AthenaLog.d(TAG, "localLogin begin");
            // The flag is true when sp_url_type is "0" or missing, since "0" is the default. Here
            // it is only logged.
            boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));
            AthenaLog.d(TAG, "isDebug: " + isDebug);

            // 本地保存的用户id，首次登录时随机生成
            SharedPreferences prefer = activity.getSharedPreferences(preName, Context.MODE_PRIVATE);
            String userid = prefer.getString(preKey, "");
            if (TextUtils.isEmpty(userid)) {
                // First launch: the MD5 of the current millis concatenated with a random UUID.
                // commit writes synchronously, so the id is stored before it is used below.
                userid = Md5.getMD5(System.currentTimeMillis() + UUID.randomUUID().toString());
                prefer.edit().putString(preKey, userid).commit();
            }
            // The else branch reports code -10301 if no id could be produced.
            if (userid != null) {
                // Marked as logged in before the result callback, so hooks that run afterwards
                // have their GameData checked by checkGameData.
                isLogin = true;
                loginVerify(userid);
            } else {
                CallBackListenerManager.getInstance().callLoginResult("userid为空！", "", -10301);
            }
            // Shown after the login result has already been sent to the framework.
            Toast.makeText(activity, "login end userid：" + userid, Toast.LENGTH_LONG).show();
            AthenaLog.d(TAG, "end");


        }
    }

    /**
     * Static and independent of the activity. In pure-single mode the payload holds only status
     * and user_id. Otherwise it adds userinfo, a Base64-encoded ticket and a msg. Both paths
     * report code 1 with the JSON text and the user id.
     */
    public static void loginVerify(String userid) {
        JSONObject sendMsg = new JSONObject();
        if (PlatformHandler.getInstance().isPureSingle()) {
            try {
                sendMsg.put("status", 1);
                sendMsg.put("user_id", userid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            try {
                sendMsg.put("status", 1);
                sendMsg.put("data", "");
                sendMsg.put("userinfo", getUserInfo(userid));
                // The ticket JSON string is converted with the platform default charset before
                // Base64 encoding.
                sendMsg.put("osdk_ticket", Base64.encode(getTicket(userid).getBytes()));
                sendMsg.put("msg", "登录成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CallBackListenerManager.getInstance().callLoginResult(sendMsg.toString(), userid, 1);

    }

    /**
     * Builds the userinfo object: a fixed login_sdk_name plus the given id.
     */
    private static JSONObject getUserInfo(String openid) {
        JSONObject sendMsg = new JSONObject();
        try {
            sendMsg.put("login_sdk_name", "SingleElvaNoSingle");
            sendMsg.put("user_id", openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendMsg;
    }

    /**
     * The game id comes from config and defaults to "". osdk_user_id joins the fixed
     * account_system_id and the id with "_", so id "ab12" gives "0060000_ab12". time is in
     * milliseconds, while channel_id, extend, ip and sign stay empty.
     */
    private static String getTicket(String openid) {
        JSONObject sendMsg = new JSONObject();
        try {
            sendMsg.put("osdk_game_id", "" + ConfigHandler.getInstance().getConfigInfo("osdk_game_id", ""));
            sendMsg.put("user_id", openid);
            sendMsg.put("login_sdk_name", "SingleElvaNoSingle");
            sendMsg.put("channel_id", "");
            sendMsg.put("extend", "");
            sendMsg.put("account_system_id",
                    "0060000");
            sendMsg.put("osdk_user_id", "0060000" + "_" + openid);
            sendMsg.put("ip", "");
            sendMsg.put("time", System.currentTimeMillis());
            sendMsg.put("sign", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendMsg.toString();
    }

    @Override
    public void exit(GameData gameData) {
        // Reports the event, then answers the framework straight away with NOT_HAS_EXIT_PAGE. This
        // class shows no exit UI of its own here.
        AthenaLog.d(TAG, "exit start");

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_exit");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包退出接口");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);

        CallBackListenerManager.getInstance().callExitGameResult("该平台有退出页，不退出", AthenaPublicVariables.NOT_HAS_EXIT_PAGE);
        AthenaLog.d(TAG, "exit end");

    }

    /**
     * GameActivity对应的Activity的生命周期回调
     */
    @Override
    public void onDestroy() {
        // Uses the stored activity for the toast, so it still needs to be non-null while the
        // Activity is being destroyed.
        Toast.makeText(activity, "onDestroy ", Toast.LENGTH_LONG).show();
        AthenaLog.d(TAG, "onDestroy start");

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onDestory");
        eventInfo.put("desc", "&&" + "母包生命周期（onDestroy）");
        eventInfo.put("extra", getExtra());
        AthenaSDK.invokeBool("stats", "report", eventInfo);

        AthenaLog.d(TAG, "onDestroy end");

        try {
            // Blocks the calling thread for 3000 ms after the report has been sent. If this runs
            // on the main thread, the UI is frozen for that time.
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 母包测试支付，金额不能>=1000
     *
     * @param price        单笔支付金额
     * @param productId    这次支付的道具ID
     * @param productName  这次支付的道具名 字符串
     * @param productDesc  这次支付的道具描述 字符串
     * @param ratio        这次支付兑换虚拟货币的比率
     * @param currencyName 兑换虚拟货币的名字。 字符串
     * @param orderTitle   订单标题
     * @param customInfo   游戏方自定义参数。 字符串
     * @param gameData     游戏数据
     */
    @Override
    public void pay(int price, String productId, String productName, String productDesc,
                    String ratio, String currencyName, String orderTitle,
                    String customInfo, GameData gameData) {
        // The limit is strict: 999 goes on to localPay, while 1000 or more only shows a toast. In
        // that case no pay result callback is sent to the game.
        AthenaLog.d(TAG, "pay start");
        if (price >= 1000) {
            ToastUtils.show(activity, "母包测试充值金额不能>=1000，请重新输入金额");
        } else {
            localPay(price, productId, productName, productDesc, ratio, currencyName, orderTitle, customInfo, gameData);
            AthenaLog.d(TAG, "pay end");

        }

    }

    private void localPay(final int price, final String productId, final String productName, final String productDesc, final String ratio,
                          final String currencyName, final String orderTitle, final String customInfo, GameData gameData) {
        // Reports first, then asks the framework for an order id. The PlugPay screen opens only
        // inside that asynchronous callback.
        AthenaLog.d(TAG, "localPay start");

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_pay");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包支付接口");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);


        // These GameData values feed getOrderId. sdk_order_id is filled from the role id, and time
        // is whole seconds, so 1700000000123 ms becomes "1700000000".
        String account_id = gameData.getAccountId();
        String sdk_id = AthenaPublicVariables.FRAMEWORK_SDK_ID;
        String server_id = gameData.getServerId();
        String sdk_order_id = gameData.getRoleId();
        String sdk_user_name = gameData.getRoleName();
        String time = (System.currentTimeMillis() / 1000) + "";
        String mobile_device = DeviceUtil.getDeviceID(activity);
        AthenaLog.d(TAG, "localPay call getOrderId start");
        AthenaComImpl.getOrderId(price, account_id, sdk_id, server_id, mobile_device, productId, productName, sdk_order_id, time, customInfo, new IGetOrderIdCallBack() {
            @Override
            public void callBack(int errorCode, String errorMsg, final String goodsOrder) {
                // An empty order id ends the payment with code -10304, except in pure-single mode.
                // There the flow continues and PlugPay receives the empty order id.
                if (TextUtils.isEmpty(goodsOrder)) {
                    Toast.makeText(activity, "orderId为空！ ", Toast.LENGTH_LONG).show();
                    if (!(PlatformHandler.getInstance().isPureSingle())) {
                        CallBackListenerManager.getInstance().callPayResult("支付失败", -10304);
                        return;
                    }
                }
                // Same rule as in localLogin: sp_url_type "0" or a missing value makes PlugPay run
                // in debug mode.
                boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));
                PlugPay.getInstance().showPayView(activity, isDebug, price, goodsOrder, productId, productName, productDesc, ratio, currencyName, orderTitle, customInfo, new IPlugPayCallBack() {
                    @Override
                    public void onFinish(int type, String desc) {
                        if (type == PlugPay.PAY_SUCCESS) {
                            // The success payload comes from PayParam with the price turned into
                            // text, so a price of 6 becomes amount "6". Every other PlugPay result
                            // type reports -10304.
                            CallBackListenerManager.getInstance().callPayResult(PayParam(goodsOrder, price + "", productId), 1);
                        } else {
                            CallBackListenerManager.getInstance().callPayResult("支付失败", -10304);
                        }

                    }
                });
            }
        });
        // These lines log as soon as getOrderId returns, which can be before its callback has run.
        AthenaLog.d(TAG, "localPay call getOrderId end");
        AthenaLog.d(TAG, "localPay end");

    }

    /**
     * Null arguments become "", so PayParam(null, "6", "p1") yields
     * {"orderId":"","productId":"p1","amount":"6"}.
     */
    public final static String PayParam(String orderId, String amount, String productCode) {
        JSONObject temp = new JSONObject();
        try {
            temp.put("orderId", null == orderId ? "" : orderId);
            temp.put("productId", null == productCode ? "" : productCode);
            temp.put("amount", null == amount ? "" : amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp.toString();
    }

    @Override
    public void setActivity(Activity activity) {
        // Replaces the shared activity that every later toast, dialog and report uses.
        AthenaLog.d(TAG, "setActivity start");
        PluginImpl.activity = activity;
        AthenaLog.d(TAG, "setActivity end");

    }

    /**
     * 退出确认框，各按钮不做任何操作
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.create().show();
    }

    /**
     * Returns "" when nobody is logged in or all three ids are present. A null gameData returns
     * early without a toast. Otherwise one message is appended per empty field, with no separator,
     * so an empty account id and a null server id produce two messages joined together.
     */
    private String checkGameData(GameData gameData) {
        String str = "";
        if (isLogin) {
            if (gameData == null) {
                str = "gameData is null";
                return str;
            }
            if (gameData.getAccountId() == null || gameData.getAccountId().equals("")) {
                str = str + "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
            }
            if (gameData.getRoleId() == null || gameData.getRoleId().equals("")) {
                str = str + "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
            }
            if (gameData.getServerId() == null || gameData.getServerId().equals("")) {
                str = str + "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
            }
            // Toasts even when the result is "", so a passing check still shows "checkResult=".
            Toast.makeText(activity, "checkGameData: checkResult=" + str, Toast.LENGTH_LONG).show();
            AthenaLog.d(TAG, "checkGameData: checkResult=" + str);
        }
        return str;
    }

    /**
     * 游戏进入后台时的回调
     *
     * @param gameData 游戏数据
     */
    @Override
    public void onPauseGame(GameData gameData) {
        // Shows a toast and sends a report only; no state changes. gameData must be non-null.
        AthenaLog.d(TAG, "onPauseGame start");
        Toast.makeText(activity, "onPauseGame接口调用成功", Toast.LENGTH_SHORT).show();

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onPauseGame");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包生命周期（onPause）");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);
        AthenaLog.d(TAG, "onPauseGame end");

    }

    /**
     * 游戏重新回到前台时的回调
     *
     * @param gameData 游戏数据
     */
    @Override
    public void onResumeGame(GameData gameData) {
        // Mirrors onPauseGame, with its own event_id and label.
        AthenaLog.d(TAG, "onResumeGame start");
        Toast.makeText(activity, "onResumeGame接口调用成功", Toast.LENGTH_SHORT).show();

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onResumeGame");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包生命周期（onResume）");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);
        AthenaLog.d(TAG, "onResumeGame end");



    }

    /**
     * 进入游戏场景时的回调用于数据收集
     *
     * @param gameData 游戏数据
     */

    @Override
    public void onEnterGame(GameData gameData) {
        // checkGameData runs first and its returned string is dropped. Its toast and log are the
        // only effects, and the report then reads gameData directly.
        AthenaLog.d(TAG, "onEnterGame start");

        checkGameData(gameData);
        Toast.makeText(activity, "onEnterGame接口调用成功", Toast.LENGTH_SHORT).show();

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_enterGame");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包进入游戏接口");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);

        AthenaLog.d(TAG, "onEnterGame end");
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent对象
     * @param gameData    游戏数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
        // Unlike most hooks, this one accepts a null gameData. Server name and roleCreateTime then
        // fall back to "", so desc becomes "&&" followed by the label.
        Toast.makeText(activity, "onActivityResult 接口调用成功", Toast.LENGTH_LONG).show();
        AthenaLog.d(TAG, "onActivityResult start");
        if (gameData != null) {
            if (gameData.getServerName() != null) {
                gameData.getServerName();
            }
            if (gameData.getRoleLevel() != null) {
                gameData.getRoleLevel();
            }
        }
        String aLong = (gameData == null || gameData.getServerName() == null) ? "" : gameData.getServerName();
        String roleCreateTime = gameData == null ? "" : gameData.getData("roleCreateTime", "");

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onActivityResult");
        eventInfo.put("desc", aLong + "&" + roleCreateTime + "&" + "母包生命周期（onActivityResult）");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);
    }

    /**
     * onNewIntent生命周期回调
     *
     * @param intent 新Intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Only sends a report. The intent itself is not read.
        AthenaLog.d(TAG, "onConfigurationChanged start");

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onNewIntent");
        eventInfo.put("desc", "&&" + "母包生命周期（onNewIntent）");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);

    }

    /**
     * 游戏进入后台时的回调
     *
     * @param gameData 游戏数据
     */
    @Override
    public void onStopGame(GameData gameData) {
        // Shows a toast and sends a report, reading gameData directly, so null is not accepted.
        Toast.makeText(activity, "onStopGame接口调用成功", Toast.LENGTH_SHORT).show();

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onStopGame");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包生命周期（onStop）");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);

    }

    /**
     * 游戏创建或重新回到前台时的回调
     *
     * @param gameData 游戏数据
     */
    @Override
    public void onStartGame(GameData gameData) {
        // Same pattern as onStopGame, with the onStart label.
        Toast.makeText(activity, "onStartGame接口调用成功", Toast.LENGTH_SHORT).show();

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onStartGame");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包生命周期（onStart）");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);


    }

    /**
     * restart生命周期回调
     */
    @Override
    public void onRestartGame() {
        // Has no GameData, so desc uses the empty "&&" prefix.
        Toast.makeText(activity, "onRestartGame接口调用成功", Toast.LENGTH_SHORT).show();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onRestartGame");
        eventInfo.put("desc", "&&" + "母包生命周期（onRestart）");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);


    }

    /**
     * Returns a fixed constant. logout below answers immediately and shows no UI.
     */
    @Override
    public int getLogoutType() {
        return AthenaPublicVariables.LOGOUT_WITH_NOT_OPEN_LOGOUT_DIALOG;
    }


    @Override
    public void logout(GameData gameData) {
        // The logout result (code 1) is sent before the report is built. A null gameData is
        // accepted and leaves both desc fields empty.
        CallBackListenerManager.getInstance().callLogoutResult("logout cancle", 1, AthenaPublicVariables.LOGOUT_WITH_NOT_OPEN_LOGIN);
        String aLong = "";
        String roleCreateTime = "";
        if (gameData == null) {
        } else {
            aLong = gameData.getServerName() == null ? "" : gameData.getServerName();
            roleCreateTime = gameData.getData("roleCreateTime", "");
        }

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_logout");
        eventInfo.put("desc", aLong + "&" + roleCreateTime + "&" + "母包注销接口");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);


        AthenaLog.d(TAG, "logout end");

    }

    /**
     * Only shows a toast; no report is sent for this hook.
     */
    @Override
    public void onClickPauseGame(GameData gameData) {
        Toast.makeText(activity, "onClickPauseGame接口调用成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignores newConfig and sends a report with empty game fields.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        AthenaLog.d(TAG, "onConfigurationChanged end");

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_onConfigurationChanged");
        eventInfo.put("desc", "&&" + "目标生命周期（onConfigurationChanged）");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);
    }

    /**
     * 监听游戏的onLowMemory 回调。低内存回调。
     */
    @Override
    public void onLowMemory() {
        // Only logs; nothing is released.
        AthenaLog.d(TAG, "onLowMemory end");


    }


    /**
     * 创建角色事件收集
     *
     * @param gameData 游戏数据
     */
    @Override
    public void onCreatRole(GameData gameData) {
        // checkGameData runs before the report. Its result only surfaces as a toast and log, and a
        // null gameData then fails at getServerName.
        checkGameData(gameData);
        Toast.makeText(activity, "onCreatRole 接口调用成功", Toast.LENGTH_LONG).show();

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_creatRole");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包创建角色接口");
        eventInfo.put("extra", getExtra());
        AthenaSDK.invokeBool("stats", "report", eventInfo);

        AthenaLog.d(TAG, "onCreatRole end");
    }

    /**
     * 角色等级提升
     *
     * @param gameData 游戏数据
     */
    @Override
    public void onLevelUp(GameData gameData) {
        // Shows a toast and sends a report with the role data, without validating it.
        Toast.makeText(activity, "onLevelUp 接口调用成功", Toast.LENGTH_LONG).show();

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_levelUp");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包角色升级接口");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);
        AthenaLog.d(TAG, "onLevelUp end");


    }

    /**
     * 玩家正在退出游戏，上报统计数据
     */
    @Override
    public void onExitGame(GameData gameData) {
        // Reports only. The actual exit handshake with the framework happens in exit, not here.
        Toast.makeText(activity, "onExitGame 接口调用成功", Toast.LENGTH_LONG).show();

        String aLong = gameData.getServerName() == null ? "" : gameData.getServerName();
        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_exitGame");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包退出游戏接口");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);
        AthenaLog.d(TAG, "onExitGame end");


    }


    /**
     * 当游戏调用平台其他功能的时候，在这里进行调用
     *
     * @param functionName  游戏请求平台的功能名
     * @param functionParam 相关参数
     */
    @Override
    public void callOtherFunction(String functionName, String functionParam) {
        // Echoes the request back with code 1: functionName "share" with param "x" returns "share"
        // and "functionParam=x". No function is actually dispatched.
        AthenaLog.d(TAG, "callOtherFunction start functionName=" + functionName + " ,functionParam=" + functionParam);

        CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, "functionParam=" + functionParam, 1);
        AthenaLog.d(TAG, "callOtherFunction end");
    }


    @Override
    public void onOpenLoginPage() {
        // Reports with empty game fields, because no GameData is passed in.
        AthenaLog.d(TAG, "onEnterLoginView start");

        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_enterLoginView");
        eventInfo.put("desc", "&&" + "母包打开游戏登录页面接口");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);


        AthenaLog.d(TAG, "onEnterLoginView end");

    }

    @Override
    public void onOpenHomePage(GameData gameData) {
        // The report is sent before validation, so it goes out even when checkGameData finds
        // missing fields.
        AthenaLog.d(TAG, "onOpenMainPage start");

        String aLong = "";

        if (gameData.getServerName() == null) {
        } else {
            aLong = gameData.getServerName();
        }
        Map<String, String> eventInfo = new HashMap<String, String>();
        eventInfo.put("event_label", eventLabel);
        eventInfo.put("event_id", "mubao_openMainPage");
        eventInfo.put("desc", aLong + "&" + gameData.getData("roleCreateTime", "") + "&" + "母包打开游戏主页面接口");
        eventInfo.put("extra", getExtra());

        AthenaSDK.invokeBool("stats", "report", eventInfo);


        String checkResult = checkGameData(gameData);
        // A non-empty result means an id was missing after login, and the failure toast appends
        // the concatenated messages. Before login the check always passes.
        if (!checkResult.equals("")) {
            Toast.makeText(activity, "onOpenMainPage接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
        } else {

            AthenaLog.d(TAG, "onOpenMainPage end");

        }
    }

    // 设备信息与平台统计数据合并后的JSON字符串
    private String getExtra() {
        // Starts from the device-info JSON, or an empty object when that is empty, then copies
        // every platform stats entry over it. Equal keys are overwritten: device {"os":"a"} plus
        // stats {"os":"b","ch":"c"} gives {"os":"b","ch":"c"}.
        Map<String, String> athenaEventSysStatsPassData = PlatformData.getInstance().getStatsData();
        String deviceInfo = AnalysisSDK.getInstance().getDeviceInfo(activity);
        com.alibaba.fastjson.JSONObject json;
        if (TextUtils.isEmpty(deviceInfo)) {
            json = new com.alibaba.fastjson.JSONObject();
        } else {
            json = JsonUtils.parseObject(deviceInfo);
        }
        for (Map.Entry<String, String> entry : athenaEventSysStatsPassData.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json.toJSONString();
    }


}
