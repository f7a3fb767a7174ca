/*
 * Loads third-party channel SDK adapters from a JSON configuration and passes the game's calls on
 * to them, as one shared instance for the whole process. attachBaseContext must run first. It
 * reads each sdk_list entry, records the entry's settings in SdkConfig, creates the adapter class
 * from its jar name and puts it in the login slot, the pay slot or one of five operator pay slots.
 * Most later calls go through PlatformClass.funcHandler to whichever slots are filled: application
 * and activity lifecycle callbacks, login, logout, pay and role events. mPayTemp is skipped
 * whenever it is the same object as mLoginTemp. Shared state covers these slots, the game type
 * cached by init, the logo flag set by closeLogo, and timestamps that drop repeated init, login,
 * logout and pay calls within two seconds.
 */
package com.selnovel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.selnovel.bcore.platform.internal.PlatformClass;
import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.bcore.platform.internal.PlatformUtils;
import com.selnovel.framework.data.SdkConfig;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.bcore.view.ButtonDialog;

import java.util.Map;

public class PlatformHandler {

    /**
     * Private, so the only instance is the one created inside InstanceImpl.
     */
    private PlatformHandler() {
    }

    /**
     * The holder class is initialized on first access, so the instance is created lazily, and the
     * JVM's class-initialization locking keeps it single even when the first calls happen at the
     * same time.
     */
    public static final PlatformHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final PlatformHandler mInstance = new PlatformHandler();
    }

    /**
     * Set only when an only-pay entry names the fusionpay jar; operatorPayFilter compares it
     * against three fixed ids to decide which show setting to read from SdkConfig.
     */
    private String mFunsionSdkId;
    // 登录渠道
    private String mLoginSdkid = "";
    // 登录、支付渠道
    private AthenaPlatformTemplate mLoginTemp, mPayTemp;
    /**
     * Operator adapters use a separate template type from the operator framework. Each stays null
     * unless attachBaseContext finds its exact jar name, so every method that calls them checks
     * each one for null.
     */
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayEgameTemp, mPayUnicomTemp, mPayMobileTemp, mPayMobilemmTemp, mPayFunsionTemp;

    /**
     * Stays null until init reads game_type from ConfigHandler, which defaults to "2" when the key
     * is absent.
     */
    private String mGameType;

    public boolean isPureSingle() {
        // The constant is on the left, so a null mGameType before init yields false instead of
        // throwing.
        return PlatformConst.GAMETYPE_SINGLE.equals(mGameType);
    }

    // 是否显示logo标签
    private boolean isLogo = true;
    private long mTimeOut = 2000;// 调用init/login/logout/pay的方法最小超时时间(防止重复)
    /**
     * Each timestamp holds the last accepted call of its operation, and starting at zero lets the
     * first call through. Example: a login accepted at 10000 ms blocks another at 11500 (1500 <
     * 2000) but accepts one at 12000, because 2000 is not below the timeout. A dropped call does
     * not move the timestamp.
     */
    private long mLastInitTime = 0;
    private long mLastLoginTime = 0;
    private long mLastLogoutTime = 0;
    /**
     * Shared by pay and operatorPay, so a carrier payment within two seconds of a channel payment
     * is dropped, and the reverse holds too.
     */
    private long mLastPayTime = 0;

    /**
     * Returns the sdk_id of the last login-capable entry processed by attachBaseContext, or the
     * empty string if there was none.
     */
    public String getLoginSdkId() {
        return mLoginSdkid;
    }

    /**
     * 渠道ApplicationContext内调用 初始化sdk对象
     */
    public void attachBaseContext(final Application application, final Context context, final String sdkInfo) {
        // jar_name is rewritten by PlatformUtils.replaceJarName before it is stored and before it
        // is used as the class name, so SdkConfig and ClassUtils see the same value. Entries are
        // processed in list order, and a later entry of the same role overwrites the slot set by
        // an earlier one.
        BCoreLog.d("attachBaseContext");
        JSONArray sdkList = JsonUtils.parseObject(sdkInfo).getJSONArray("sdk_list");
        // A missing or empty list leaves every slot null and marks the module named "platform" as
        // forbidden, instead of throwing.
        if (sdkList != null && sdkList.size() > 0) {
            for (Object sdkJsonStr : sdkList) {
                // Each entry is converted to text and parsed again into its own JSONObject before
                // jar_name is replaced in it.
                JSONObject sdkJson = JsonUtils.parseObject(StringUtil.toString(sdkJsonStr));
                String sdkId = sdkJson.getString("sdk_id");
                String jarName = sdkJson.getString("jar_name");
                jarName = PlatformUtils.replaceJarName(jarName);
                sdkJson.put("jar_name", jarName);
                // The whole entry, with the rewritten jar name, is stored under its sdk_id;
                // operatorPayFilter later reads the show settings from here.
                SdkConfig.getInstance().setMap(StringUtil.jsonToMap(sdkJson), sdkId);
                String sdkType = sdkJson.getString("sdk_type");
                AthenaPlatformTemplate temp;
                // A login-and-pay entry fills both slots with one object, which is why the later
                // calls compare mPayTemp with mLoginTemp by identity before calling it again.
                if (PlatformConst.SDK_TYPE_LOGIN_PAY.equals(sdkType)) {
                    // 登陆及支付渠道
                    temp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                    mLoginSdkid = sdkId;
                    mLoginTemp = temp;
                    mPayTemp = temp;
                    // The runnable reads the mLoginTemp field when it runs, not when it is
                    // created, so it targets whatever the slot holds at that moment.
                    PlatformClass.funcHandler(mLoginTemp, new Runnable() {
                        @Override
                        public void run() {
                            // 传递context至sdk中
                            mLoginTemp.attachBaseContext(context);
                        }
                    }, false);
                } else if (PlatformConst.SDK_TYPE_ONLY_LOGIN.equals(sdkType)) {
                    // 登陆渠道
                    temp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                    mLoginSdkid = sdkId;
                    mLoginTemp = temp;
                    PlatformClass.funcHandler(mLoginTemp, new Runnable() {
                        @Override
                        public void run() {
                            // 传递context至sdk中
                            mLoginTemp.attachBaseContext(context);
                        }
                    }, false);
                } else if (PlatformConst.SDK_TYPE_ONLY_PAY.equals(sdkType)) {
                    // Carrier adapters are recognized only by exact jar name after replacement;
                    // any other only-pay entry becomes the generic mPayTemp.
                    if ("com.selnovel.single.operator.ctcc".equals(jarName)) {
                        // 电信单机支付渠道
                        mPayEgameTemp = operatorTemp(application, context, jarName);
                    } else if ("com.selnovel.single.operator.cucc".equals(jarName)) {
                        // 联通单机支付渠道
                        mPayUnicomTemp = operatorTemp(application, context, jarName);
                    } else if ("com.selnovel.single.operator.cmcc".equals(jarName)) {
                        // 移动单机支付渠道
                        mPayMobileTemp = operatorTemp(application, context, jarName);
                    } else if ("com.selnovel.single.operator.cmmm".equals(jarName)) {
                        // 移动mm单机支付渠道
                        mPayMobilemmTemp = operatorTemp(application, context, jarName);
                    } else if ("com.selnovel.single.operator.fusionpay".equals(jarName)) {
                        // funsionpay支付
                        mFunsionSdkId = sdkId;
                        mPayFunsionTemp = operatorTemp(application, context, jarName);
                    } else {
                        // 支付渠道
                        temp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                        // This overwrites a pay slot filled by an earlier login-and-pay entry, so
                        // login and pay become different objects and both receive the later calls.
                        mPayTemp = temp;
                        PlatformClass.funcHandler(mPayTemp, new Runnable() {
                            @Override
                            public void run() {
                                // 传递context至sdk中
                                mPayTemp.attachBaseContext(context);
                            }
                        }, false);
                    }
                }
            }
        } else {
            BCoreLog.e("platform module init failed, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid("platform");
        }
    }

    /**
     * Creates an operator-framework adapter from its class name and hands it both the Application
     * and the Context through funcHandler. The instance is returned after that call, and the
     * caller stores it in the matching operator slot.
     */
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate operatorTemp(final Application application, final Context context, final String jarName) {
        final com.selnovel.operator.framework.platform.AthenaPlatformTemplate temp = ClassUtils.getInstance(jarName, com.selnovel.operator.framework.platform.AthenaPlatformTemplate.class);

        PlatformClass.funcHandler(temp, new Runnable() {
            @Override
            public void run() {
                // 传递application, context至sdk中
                temp.attachBaseContext(application, context);
            }
        }, false);
        return temp;
    }

    /**
     * 渠道ApplicationContext内调用 启动application
     */
    public void appOnCreate(final Context context) {
        // Starts the login adapter first, then a separate pay adapter, then each loaded operator
        // adapter; operator adapters take the Application obtained from the context rather than
        // the context itself.
        BCoreLog.d("applicationOnCreate");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.applicationOnCreate(context);
                // The identity comparison skips the pay adapter when one object fills both slots,
                // so it is not started twice.
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.applicationOnCreate(context);
                }
                if (mPayEgameTemp != null) {
                    mPayEgameTemp.applicationOnCreate((Application) context.getApplicationContext());
                }
                if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.applicationOnCreate((Application) context.getApplicationContext());
                }
                if (mPayMobileTemp != null) {
                    mPayMobileTemp.applicationOnCreate((Application) context.getApplicationContext());
                }
                if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.applicationOnCreate((Application) context.getApplicationContext());
                }
                if (mPayFunsionTemp != null) {
                    mPayFunsionTemp.applicationOnCreate((Application) context.getApplicationContext());
                }
            }
        }, false);
    }

    /**
     * 渠道ApplicationContext内调用 application监听配置更改
     */
    public void appOnConfigurationChanged(final Configuration newConfig) {
        BCoreLog.d("applicationOnCreate");
        // Passes the same Configuration to every loaded adapter, in the same order as appOnCreate.
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onConfigurationChanged(newConfig);
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onConfigurationChanged(newConfig);
                }
                if (mPayEgameTemp != null) {
                    mPayEgameTemp.onConfigurationChanged(newConfig);
                }
                if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.onConfigurationChanged(newConfig);
                }
                if (mPayMobileTemp != null) {
                    mPayMobileTemp.onConfigurationChanged(newConfig);
                }
                if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.onConfigurationChanged(newConfig);
                }
                if (mPayFunsionTemp != null) {
                    mPayFunsionTemp.onConfigurationChanged(newConfig);
                }
            }
        }, false);
    }

    /**
     * 渠道ApplicationContext内调用 application监听内存少时的回调
     */
    public void appOnLowMemory() {
        BCoreLog.d("applicationOnCreate");
        // Uses the same order as the other application callbacks, and checks each operator slot
        // for null separately.
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onLowMemory();
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onLowMemory();
                }
                if (mPayEgameTemp != null) {
                    mPayEgameTemp.onLowMemory();
                }
                if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.onLowMemory();
                }
                if (mPayMobileTemp != null) {
                    mPayMobileTemp.onLowMemory();
                }
                if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.onLowMemory();
                }
                if (mPayFunsionTemp != null) {
                    mPayFunsionTemp.onLowMemory();
                }
            }
        }, false);
    }

    /**
     * 是否有第三方sdk支付
     */
    public boolean hasPlatformPay(Map<String, Object> params) {
        // Only the generic pay slot counts, so loaded carrier adapters alone make this return
        // false; params is ignored.
        if (mPayTemp != null) {
            return true;
        }
        return false;
    }

    public int getSIMType(Map<String, Object> params) {
        // Derives the carrier code from the mobile network code of the module's current activity,
        // the same helper operatorPayFilter uses; params is ignored.
        return PlatformUtils.getOperatorByMnc(PlatformModule.getInstance().getActivity());
    }

    /**
     * 暂停游戏，包括游戏本身和SDK
     */
    public void playingPause(Map<String, Object> params) {
        // Only the login adapter and a distinct pay adapter are told about the pause; carrier
        // adapters are not. This and the game-event methods use the two-argument funcHandler
        // overload, while the lifecycle callbacks pass an explicit false.
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onClickPauseGame(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onClickPauseGame(PlatformData.getInstance().getGameData());
                }
            }
        });
    }

    /**
     * 支付方式过滤
     */
    public String operatorPayFilter(Map<String, Object> params) {
        // Builds a JSON object of four flags that tell the game which carrier payment options to
        // offer. A carrier flag is set when its adapter is loaded and the SIM's carrier matches.
        // The fusion adapter can also switch on one flag from its SdkConfig setting, whatever the
        // SIM.
        BCoreLog.d("payOperatorFilter");
        boolean mobilepay = false;
        boolean unicompay = false;
        boolean egamepay = false;
        boolean mobilemmpay = false;
        // Read once, so all four checks compare against the same carrier code.
        int operType = PlatformUtils.getOperatorByMnc(PlatformModule.getInstance().getActivity());
        if (mPayMobileTemp != null) {
            if (PlatformConst.OP_CMCC == operType) {
                mobilepay = true;
            }
        }
        if (mPayUnicomTemp != null) {
            if (PlatformConst.OP_CUCC == operType) {
                unicompay = true;
            }
        }
        if (mPayEgameTemp != null) {
            if (PlatformConst.OP_CTCC == operType) {
                egamepay = true;
            }
        }
        // Keys on OP_CMCC like mobilepay, so with both adapters loaded a matching SIM sets both
        // flags.
        if (mPayMobilemmTemp != null) {
            if (PlatformConst.OP_CMCC == operType) {
                mobilemmpay = true;
            }
        }
        // The setting read depends on which of three fixed sdk ids the fusion entry had, and any
        // other id sets nothing. Example: mFunsionSdkId "0010193" with showcucc "true" sets
        // unicompay even on a SIM from another carrier; "TRUE" or a missing key leaves it false,
        // because the comparison is exact.
        if (mPayFunsionTemp != null) {
            if ("0010192".equals(mFunsionSdkId)) {
                String showcmcc = SdkConfig.getInstance().getData(mFunsionSdkId, "showcmcc", "");
                if ("true".equals(showcmcc)) {
                    mobilepay = true;
                }
            } else if ("0010193".equals(mFunsionSdkId)) {
                String showcucc = SdkConfig.getInstance().getData(mFunsionSdkId, "showcucc", "");
                if ("true".equals(showcucc)) {
                    unicompay = true;
                }
            } else if ("0010194".equals(mFunsionSdkId)) {
                String showctcc = SdkConfig.getInstance().getData(mFunsionSdkId, "showctcc", "");
                if ("true".equals(showctcc)) {
                    egamepay = true;
                }
            }
        }
        // Flags that stay false are still written, so the result always carries all four keys.
        JSONObject obj = new JSONObject();
        obj.put("mobilepay", mobilepay);
        obj.put("unicompay", unicompay);
        obj.put("egamepay", egamepay);
        obj.put("mobilemmpay", mobilemmpay);
        return obj.toJSONString();
    }

    /**
     * 游戏初始化
     */
    public void init(final Activity activity) {
        BCoreLog.d("init");
        // A call within two seconds of the last accepted init is only logged. Otherwise init shows
        // the logo (unless closeLogo turned it off earlier), reports the open-game event, caches
        // the game type and initializes every loaded adapter.
        if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
            BCoreLog.d("init method calls too frequently");
            return;
        }
        // The timestamp is taken before the adapters are initialized, so a failing init still
        // blocks a retry for two seconds.
        mLastInitTime = System.currentTimeMillis();
        // 设置渠道显示标签
        PlatformUtils.showLogo(activity, "sdk_logo.png", isLogo);
        StatsInternal.getInstance().report("OpenGame", "\u6253\u5f00\u6e38\u620f", "", PlatformData.getInstance().getStatsData());
        // 获取游戏配置的类型
        mGameType = ConfigHandler.getInstance().getConfigInfo("game_type", "2");
        // The login adapter's init gets true and a distinct pay adapter's gets false, while
        // carrier adapters take only the activity. An exception from these calls reaches the error
        // callback, which reports it with its stack trace.
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // 初始化登陆
                mLoginTemp.init(activity, true);
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    // 分开登录支付，并且支付与登录不是同一个对象时才调用init
                    mPayTemp.init(activity, false);
                }
                if (mPayEgameTemp != null) {
                    mPayEgameTemp.init(activity);
                }
                if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.init(activity);
                }
                if (mPayMobileTemp != null) {
                    mPayMobileTemp.init(activity);
                }
                if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.init(activity);
                }
                if (mPayFunsionTemp != null) {
                    mPayFunsionTemp.init(activity);
                }
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().report("Error:Init", "\u6253\u5f00\u6e38\u620f\u5d29\u6e83", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        }, false);
    }

    // 在init函数之前调用有效
    // 关闭sdk显示的标签
    public void closeLogo(Map<String, String> params) {
        // Only the exact string "true" turns the logo off, nothing here turns it back on, and a
        // null map is ignored.
        if (null != params) {
            String key = "closeLogo";
            String value = params.get(key);
            if ("true".equals(value)) {
                BCoreLog.d(key);
                isLogo = false;
            }
        }
    }

    /**
     * 登录接口
     */
    public void login(Map<String, Object> params) {
        BCoreLog.d("login");
        // Uses its own throttle timestamp. The event is reported before the adapter is asked to
        // log in, so it is recorded even if the adapter call then throws.
        if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
            BCoreLog.d("login method calls too frequently");
            return;
        }
        mLastLoginTime = System.currentTimeMillis();
        StatsInternal.getInstance().report("Login", "\u8c03\u7528\u767b\u5f55\u63a5\u53e3", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.login(PlatformData.getInstance().getGameData());
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().report("Error:Login", "\u8c03\u7528\u767b\u5f55\u63a5\u53e3\u5d29\u6e83", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * 是否有注销按钮
     */
    public boolean hasLogout(Map<String, Object> params) {
        // Returns false only when a login adapter exists and reports LOGOUT_TYPE_NO_IMPLEMENT.
        // Without a login adapter it returns true. An exception from getLogoutType is printed and
        // leaves logoutType at 0 before the comparison.
        BCoreLog.d("hasLogout");
        int logoutType = 0;
        if (mLoginTemp != null) {
            try {
                logoutType = mLoginTemp.getLogoutType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT == logoutType) {
                return false;
            }
        }
        return true;
    }

    /**
     * 注销
     */
    public void logout(Map<String, Object> params) {
        BCoreLog.d("logout");
        // Throttled separately from login, so a logout right after a login is not dropped.
        if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
            BCoreLog.d("logout method calls too frequently");
            return;
        }
        mLastLogoutTime = System.currentTimeMillis();
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // An exception here is swallowed, leaving logoutType at 0 for the checks below.
                int logoutType = 0;
                try {
                    logoutType = mLoginTemp.getLogoutType();
                } catch (Exception e) {
                }
                // Foreign builds log out directly with no confirmation. Otherwise the local
                // confirmation dialog appears only when the adapter reports no logout, or no
                // dialog of its own.
                if (BCoreUrls.getInstance().isForeign()) {
                    mLoginTemp.logout(PlatformData.getInstance().getGameData());
                } else {
                    if (PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT == logoutType
                            || PlatformConst.LOGOUT_TYPE_NOT_DIALOG == logoutType) {
                        // 本地添加确认注销对话框
                        ButtonDialog.show(PlatformModule.getInstance().getActivity(), "注销", "您确定要注销吗？", new ButtonDialog.onDefineListener() {
                            @Override
                            public void onClick() {
                                mLoginTemp.logout(PlatformData.getInstance().getGameData());
                            }
                        }, new ButtonDialog.onCancelListener() {
                            @Override
                            public void onClick() {
                                // Cancelling reports LOGOUT_CANCEL with LOGOUT_OPEN_LOGIN through
                                // the callback handler and never calls the adapter.
                                PlatformCallbackHandler.getInstance().callLogoutResult("logout cancel", BCoreCode.LOGOUT_CANCEL, PlatformConst.LOGOUT_OPEN_LOGIN);
                            }
                        });
                    } else {
                        mLoginTemp.logout(PlatformData.getInstance().getGameData());
                    }
                }
            }
        });
    }

    /**
     * 支付接口
     */
    public void pay(Map<String, Object> params) {
        // Checks the order fields from params inside the pay adapter's runnable. The first failure
        // is sent as a "pay" callback with PAY_FAILURE and stops the call. Otherwise the adapter's
        // pay receives the parsed fields, and the keys still left in params are stored as pay
        // data.
        BCoreLog.d("pay");
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            BCoreLog.d("pay method calls too frequently");
            return;
        }
        // Set before the null check, so even a rejected null-params call blocks another payment
        // for two seconds.
        mLastPayTime = System.currentTimeMillis();
        if (null == params) {
            BCoreLog.d("pay params is null");
            moduleCallback(BCoreCode.PAY_FAILURE, "pay params is null");
            return;
        }
        // Reported only after the throttle and null checks pass, and before any field is checked.
        StatsInternal.getInstance().report("Pay", "\u8c03\u7528\u652f\u4ed8\u63a5\u53e3", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mPayTemp, new Runnable() {
            @Override
            public void run() {
                int price;
                try {
                    // The price must parse as a whole int. Example: "12.5" or an empty value
                    // throws, and the failure message can still show the value because the key is
                    // removed only after a successful parse.
                    price = Integer.parseInt(StringUtil.toString(params.get("price")));
                    params.remove("price");
                } catch (Exception e) {
                    BCoreLog.d("price is fail: " + params.get("price"));
                    moduleCallback(BCoreCode.PAY_FAILURE, "price is fail: " + params.get("price"));
                    return;
                }
                // Each field is removed from the caller's map as it is read, before its check, so
                // after an early failure the keys already checked are gone from params.
                String productId = StringUtil.toString(params.get("productId"));
                params.remove("productId");
                if (TextUtils.isEmpty(productId)) {
                    BCoreLog.d("productId is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "productId is empty");
                    return;
                }
                String productName = StringUtil.toString(params.get("productName"));
                params.remove("productName");
                if (TextUtils.isEmpty(productName)) {
                    BCoreLog.d("productName is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "productName is empty");
                    return;
                }
                String productDesc = StringUtil.toString(params.get("productDesc"));
                params.remove("productDesc");
                if (TextUtils.isEmpty(productDesc)) {
                    BCoreLog.d("productDesc is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "productDesc is empty");
                    return;
                }
                String pointRate = StringUtil.toString(params.get("pointRate"));
                params.remove("pointRate");
                if (TextUtils.isEmpty(pointRate)) {
                    BCoreLog.d("pointRate is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "pointRate is empty");
                    return;
                }
                String pointName = StringUtil.toString(params.get("pointName"));
                params.remove("pointName");
                if (TextUtils.isEmpty(pointName)) {
                    BCoreLog.d("pointName is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "pointName is empty");
                    return;
                }
                String orderTitle = StringUtil.toString(params.get("orderTitle"));
                params.remove("orderTitle");
                if (TextUtils.isEmpty(orderTitle)) {
                    BCoreLog.d("orderTitle is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "orderTitle is empty");
                    return;
                }
                // 自定义透传字段
                String payExtra = StringUtil.toString(params.get("payExtra"));
                // payExtra is passed through without an emptiness check, so a missing value does
                // not stop the payment.
                params.remove("payExtra");
                // Whatever keys remain after the removals are handed to updatePayData just before
                // the adapter is called.
                PlatformData.getInstance().updatePayData(params);
                mPayTemp.pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, PlatformData.getInstance().getGameData());
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().report("Error:Pay", "\u8c03\u7528\u652f\u4ed8\u63a5\u53e3\u5d29\u6e83", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * Uses the dedicated carrier adapter when it is loaded, otherwise the fusion adapter; the
     * three methods below follow the same rule.
     */
    public void egamePay(Map<String, Object> params) {
        if (mPayEgameTemp != null) {
            operatorPay(mPayEgameTemp, params);
        } else {
            operatorPay(mPayFunsionTemp, params);
        }
    }

    public void unicomPay(Map<String, Object> params) {
        if (mPayUnicomTemp != null) {
            operatorPay(mPayUnicomTemp, params);
        } else {
            operatorPay(mPayFunsionTemp, params);
        }
    }

    public void mobilePay(Map<String, Object> params) {
        if (mPayMobileTemp != null) {
            operatorPay(mPayMobileTemp, params);
        } else {
            operatorPay(mPayFunsionTemp, params);
        }
    }

    public void mobilemmPay(Map<String, Object> params) {
        if (mPayMobilemmTemp != null) {
            operatorPay(mPayMobilemmTemp, params);
        } else {
            operatorPay(mPayFunsionTemp, params);
        }
    }

    /**
     * 运营商支付接口
     */
    private void operatorPay(final com.selnovel.operator.framework.platform.AthenaPlatformTemplate temp, final Map<String, Object> params) {
        // Runs the same throttle, null check and field checks as pay, in the same order and with
        // the same removals from params, but calls optorpay on the given carrier adapter with a
        // trailing null argument.
        BCoreLog.d("pay");
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            BCoreLog.d("pay method calls too frequently");
            return;
        }
        mLastPayTime = System.currentTimeMillis();
        if (null == params) {
            BCoreLog.d("pay params is null");
            moduleCallback(BCoreCode.PAY_FAILURE, "pay params is null");
            return;
        }
        // The adapter's toString is appended to the event description, so reports show which
        // adapter was used.
        StatsInternal.getInstance().report("Pay", "\u8c03\u7528\u8fd0\u8425\u5546\u652f\u4ed8\u63a5\u53e3: " + temp, "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(temp, new Runnable() {
            @Override
            public void run() {
                int price;
                try {
                    price = Integer.parseInt(StringUtil.toString(params.get("price")));
                    params.remove("price");
                } catch (Exception e) {
                    BCoreLog.d("price is fail: " + params.get("price"));
                    moduleCallback(BCoreCode.PAY_FAILURE, "price is fail: " + params.get("price"));
                    return;
                }
                String productId = StringUtil.toString(params.get("productId"));
                params.remove("productId");
                if (TextUtils.isEmpty(productId)) {
                    BCoreLog.d("productId is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "productId is empty");
                    return;
                }
                String productName = StringUtil.toString(params.get("productName"));
                params.remove("productName");
                if (TextUtils.isEmpty(productName)) {
                    BCoreLog.d("productName is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "productName is empty");
                    return;
                }
                String productDesc = StringUtil.toString(params.get("productDesc"));
                params.remove("productDesc");
                if (TextUtils.isEmpty(productDesc)) {
                    BCoreLog.d("productDesc is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "productDesc is empty");
                    return;
                }
                String pointRate = StringUtil.toString(params.get("pointRate"));
                params.remove("pointRate");
                if (TextUtils.isEmpty(pointRate)) {
                    BCoreLog.d("pointRate is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "pointRate is empty");
                    return;
                }
                String pointName = StringUtil.toString(params.get("pointName"));
                params.remove("pointName");
                if (TextUtils.isEmpty(pointName)) {
                    BCoreLog.d("pointName is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "pointName is empty");
                    return;
                }
                String orderTitle = StringUtil.toString(params.get("orderTitle"));
                params.remove("orderTitle");
                if (TextUtils.isEmpty(orderTitle)) {
                    BCoreLog.d("orderTitle is empty");
                    moduleCallback(BCoreCode.PAY_FAILURE, "orderTitle is empty");
                    return;
                }
                // 自定义透传字段
                String payExtra = StringUtil.toString(params.get("payExtra"));
                params.remove("payExtra");
                PlatformData.getInstance().updatePayData(params);
                temp.optorpay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, PlatformData.getInstance().getGameData(), null);
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().report("Error:Pay", "\u8c03\u7528\u8fd0\u8425\u5546\u652f\u4ed8\u63a5\u53e3\u5d29\u6e83: " + temp, Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * 退出游戏
     */
    public void exit(Map<String, Object> params) {
        BCoreLog.d("exit");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // Hands the exit to a single adapter: the generic pay adapter if there is one,
                // else the fusion adapter, else a carrier adapter only when it is the sole one of
                // the four loaded. Example: with egame and mobile loaded and neither pay nor
                // fusion present, no branch matches and the game gets EXIT_NOT_DIALOG.
                if (mPayTemp != null) {
                    mPayTemp.exit(PlatformData.getInstance().getGameData());
                } else if (mPayFunsionTemp != null) {
                    mPayFunsionTemp.exit();
                } else if (mPayEgameTemp != null && mPayMobileTemp == null && mPayUnicomTemp == null && mPayMobilemmTemp == null) {
                    mPayEgameTemp.exit();
                } else if (mPayEgameTemp == null && mPayMobileTemp != null && mPayUnicomTemp == null && mPayMobilemmTemp == null) {
                    mPayMobileTemp.exit();
                } else if (mPayEgameTemp == null && mPayMobileTemp == null && mPayUnicomTemp != null && mPayMobilemmTemp == null) {
                    mPayUnicomTemp.exit();
                } else if (mPayEgameTemp == null && mPayMobileTemp == null && mPayUnicomTemp == null && mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.exit();
                } else {
                    PlatformCallbackHandler.getInstance().callExitGameResult("exit", PlatformConst.EXIT_NOT_DIALOG);
                }
            }
        });
    }

    /**
     * 游戏退出，通知渠道释放资源
     */
    public void exitGame() {
        // Unlike exit, tells the login adapter and a distinct pay adapter that the game is ending;
        // carrier adapters are not notified.
        BCoreLog.d("exitGame");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onExitGame(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onExitGame(PlatformData.getInstance().getGameData());
                }
            }
        });
    }

    /**
     * 进入游戏
     */
    public void enterGame(Map<String, Object> params) {
        BCoreLog.d("enterGame");
        // Role data is updated before the report and the adapter calls, both of which read
        // PlatformData afterwards.
        PlatformData.getInstance().updateRoleData(params);
        StatsInternal.getInstance().report("EnterGame", "\u8fdb\u5165\u6e38\u620f", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onEnterGame(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onEnterGame(PlatformData.getInstance().getGameData());
                }
            }
        });
    }

    /**
     * 创建角色
     */
    public void createRole(Map<String, Object> params) {
        BCoreLog.d("createRole");
        // Follows the same order as enterGame: update role data, report, then notify the login and
        // distinct pay adapters.
        PlatformData.getInstance().updateRoleData(params);
        StatsInternal.getInstance().report("CreateRole", "\u521b\u5efa\u89d2\u8272", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onCreatRole(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onCreatRole(PlatformData.getInstance().getGameData());
                }
            }
        });
    }

    /**
     * 角色升级
     */
    public void levelUp(Map<String, Object> params) {
        BCoreLog.d("levelUp");
        // Follows the same order as enterGame, so the level-up report and adapter calls see the
        // updated role data.
        PlatformData.getInstance().updateRoleData(params);
        StatsInternal.getInstance().report("LevelUp", "\u89d2\u8272\u5347\u7ea7", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onLevelUp(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onLevelUp(PlatformData.getInstance().getGameData());
                }
            }
        });
    }

    /**
     * 打开登录界面
     */
    public void openLoginPage(Map<String, Object> params) {
        BCoreLog.d("openLoginPage");
        // The login page event passes no game data to the adapters, unlike openHomePage.
        StatsInternal.getInstance().report("OpenLoginPage", "\u6253\u5f00\u6e38\u620f\u767b\u5f55\u9875\u9762", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onOpenLoginPage();
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onOpenLoginPage();
                }
            }
        });
    }

    /**
     * 打开主界面
     */
    public void openHomePage(Map<String, Object> params) {
        BCoreLog.d("openHomePage");
        // Reported under the event id OpenMainPage, while the adapters receive onOpenHomePage with
        // the current game data.
        StatsInternal.getInstance().report("OpenMainPage", "\u6253\u5f00\u6e38\u620f\u4e3b\u9875\u9762", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onOpenHomePage(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onOpenHomePage(PlatformData.getInstance().getGameData());
                }
            }
        });
    }

    /**
     * 其它方法
     */
    public void otherFunction(final Map<String, Object> params) {
        BCoreLog.d("otherFunction");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // A missing or empty otherFuncName returns with no callback and no adapter call.
                // Otherwise the name and its raw parameter string go to every loaded adapter,
                // carriers included.
                String otherName = StringUtil.toString(params.get("otherFuncName"));
                if (TextUtils.isEmpty(otherName)) {
                    return;
                }
                String otherParams = StringUtil.toString(params.get("otherFuncParams"));
                mLoginTemp.callOtherFunction(otherName, otherParams);
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.callOtherFunction(otherName, otherParams);
                }
                if (mPayEgameTemp != null) {
                    mPayEgameTemp.callOtherFunction(otherName, otherParams);
                }
                if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.callOtherFunction(otherName, otherParams);
                }
                if (mPayMobileTemp != null) {
                    mPayMobileTemp.callOtherFunction(otherName, otherParams);
                }
                if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.callOtherFunction(otherName, otherParams);
                }
                if (mPayFunsionTemp != null) {
                    mPayFunsionTemp.callOtherFunction(otherName, otherParams);
                }
            }
        });
    }

    /**
     * 统计
     *
     * @param params
     */
    public void report(Map<String, Object> params) {
        // An empty event_id is answered with PLATFORM_REPORT_FAILURE under the "report" callback.
        // Otherwise desc is read and the event is reported with an empty third argument.
        String event_id = StringUtil.toString(params.get("event_id"));
        if (TextUtils.isEmpty(event_id)) {
            moduleCallback("report", BCoreCode.PLATFORM_REPORT_FAILURE, "report failed, event_id is empty.");
        } else {
            String desc = StringUtil.toString(params.get("desc"));
            StatsInternal.getInstance().report(event_id, desc, "", PlatformData.getInstance().getStatsData());
        }
    }

    /**
     * 游戏OnStart，通知渠道OnStart
     */
    public void onStart() {
        // onStart, onStop, onRestart, onNewIntent and onActivityResult reach only the login
        // adapter and a distinct pay adapter.
        BCoreLog.d("onStart");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onStartGame(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onStartGame(PlatformData.getInstance().getGameData());
                }
            }
        }, false);
    }

    /**
     * 游戏OnResume，通知渠道OnResume
     */
    public void onResume() {
        // Resume and pause, unlike the other activity callbacks, also reach each loaded carrier
        // adapter.
        BCoreLog.d("onResume");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onResumeGame(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onResumeGame(PlatformData.getInstance().getGameData());
                }
                if (mPayEgameTemp != null) {
                    mPayEgameTemp.onResumeGame(PlatformData.getInstance().getGameData());
                }
                if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.onResumeGame(PlatformData.getInstance().getGameData());
                }
                if (mPayMobileTemp != null) {
                    mPayMobileTemp.onResumeGame(PlatformData.getInstance().getGameData());
                }
                if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.onResumeGame(PlatformData.getInstance().getGameData());
                }
                if (mPayFunsionTemp != null) {
                    mPayFunsionTemp.onResumeGame(PlatformData.getInstance().getGameData());
                }
            }
        }, false);
    }

    /**
     * 游戏OnPause，通知渠道OnPause
     */
    public void onPause() {
        BCoreLog.d("onPause");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onPauseGame(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onPauseGame(PlatformData.getInstance().getGameData());
                }
                if (mPayEgameTemp != null) {
                    mPayEgameTemp.onPauseGame(PlatformData.getInstance().getGameData());
                }
                if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.onPauseGame(PlatformData.getInstance().getGameData());
                }
                if (mPayMobileTemp != null) {
                    mPayMobileTemp.onPauseGame(PlatformData.getInstance().getGameData());
                }
                if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.onPauseGame(PlatformData.getInstance().getGameData());
                }
                if (mPayFunsionTemp != null) {
                    mPayFunsionTemp.onPauseGame(PlatformData.getInstance().getGameData());
                }
            }
        }, false);
    }

    /**
     * 游戏onStop，通知渠道OnStop
     */
    public void onStop() {
        BCoreLog.d("onStop");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onStopGame(PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onStopGame(PlatformData.getInstance().getGameData());
                }
            }
        }, false);
    }

    /**
     * 游戏onRestart，通知渠道OnRestart
     */
    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onRestartGame();
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onRestartGame();
                }
            }
        }, false);
    }

    public void onNewIntent(final Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onNewIntent(intent);
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onNewIntent(intent);
                }
            }
        }, false);
    }

    /**
     * 游戏onActivityResult，通知渠道onActivityResult
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        BCoreLog.d("onActivityResult");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // Request code, result code and intent are forwarded unchanged together with the
                // current game data.
                mLoginTemp.onActivityResult(requestCode, resultCode, data, PlatformData.getInstance().getGameData());
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onActivityResult(requestCode, resultCode, data, PlatformData.getInstance().getGameData());
                }
            }
        }, false);
    }

    /**
     * 游戏onDestroy，通知渠道onDestroy后结束进程
     */
    public void onDestroy() {
        // Adapters are destroyed first. Then the module's activity is finished if it is not
        // already finishing, and finally the process is ended.
        BCoreLog.d("onDestroy");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onDestroy();
                if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onDestroy();
                }
                Activity act = PlatformModule.getInstance().getActivity();
                if (act != null && !act.isFinishing()) {
                    act.finish();
                }
                // System.exit ends the process, so nothing queued after this runnable will run.
                System.exit(0);
            }
        }, false);
    }

    /**
     * Wraps a code and message as a JSON object with keys code and msg and sends it to
     * PlatformModule under the given function name.
     */
    private void moduleCallback(String funcName, int ret, String result) {
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", result);
        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
    }

    /**
     * Same JSON as the overload above but always sent under "pay"; every field failure in pay and
     * operatorPay goes through here.
     */
    private void moduleCallback(int ret, String result) {
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", result);
        PlatformModule.getInstance().moduleCallback("pay", json.toJSONString());
    }
}
