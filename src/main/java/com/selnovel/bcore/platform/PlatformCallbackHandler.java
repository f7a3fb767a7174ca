/*
 * Turns results reported by the platform layer into stats reports and JSON callbacks for the game.
 * Each call method logs the result, may send a stats event built from PlatformData's stats map,
 * and then builds a JSON object with the code, msg and data keys. It passes that JSON to
 * PlatformModule.moduleCallback, which delivers it later on another thread. A ret of 1 means
 * success throughout. Login success stores account data before the stats report, and logout
 * success clears it. Each call method returns true whatever the outcome.
 */
package com.selnovel.bcore.platform;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.view.ButtonDialog;

import java.util.List;
import java.util.Map;

public class PlatformCallbackHandler {

    private PlatformCallbackHandler() {}

    /**
     * The holder class creates the singleton the first time getInstance touches it, and the JVM's
     * class initialization makes that creation thread-safe.
     */
    private static class InstanceImpl {
        private static final PlatformCallbackHandler mInstance = new PlatformCallbackHandler();
    }

    public static final PlatformCallbackHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    // 平台初始化回调
    public boolean callPlatformInitResult(String msg, int ret) {

        BCoreLog.d("callPlatformInitResult");
        BCoreLog.v("ret=" + ret + ", result=" + msg);

        // Only ret == 1 counts as success; 0, negative or any other code takes the failure branch.
        if (1 == ret) {
            BCoreLog.d("init success");
            setStatsParams(PlatformConst.STAT_INIT_SUCCESS, "初始化回调成功", ret, msg);
        } else {
            BCoreLog.d("init failed");
            setStatsParams(PlatformConst.STAT_INIT_FAILED, "初始化回调失败", ret, msg);
        }
        moduleCallback("init", ret, msg);

        return true;
    }

    // 平台登出回调
    public boolean callLogoutResult(String msg, int ret, int type) {

        BCoreLog.d("callLogoutResult");
        BCoreLog.v("ret=" + ret + ", type=" + type + ", result=" + msg);

        // Login data is cleared only on a successful logout, so a failed logout keeps the current
        // account and role for later stats.
        if (1 == ret) {
            PlatformData.getInstance().clear();
        }

        moduleCallback("logout", ret, msg);
        // In the domestic case, a successful logout of type LOGOUT_NOT_LOGIN (109) reopens login
        // at once. The logout callback was only queued above, so the game may receive it after
        // this login call starts.
        if (!BCoreUrls.getInstance().isForeign()) {
            if (PlatformConst.LOGOUT_NOT_LOGIN == type && 1 == ret) {
                PlatformHandler.getInstance().login(null);
            }
        }
        return true;
    }

    // 平台登录回调
    public boolean callLoginResult(String msg, String sign_key, int ret) {

        BCoreLog.d("callLoginResult");
        BCoreLog.v("ret=" + ret + ", result=" + msg);

        // The login data must be stored before setStatsParams, because getStatsData reads the
        // account id from it; in the other order the success report would carry the old or empty
        // account.
        if (1 == ret) {
            PlatformData.getInstance().updateLoginData(msg);

            setStatsParams(PlatformConst.STAT_LOGIN_SUCCESS, "登录回调成功", ret, msg);
        } else {
            setStatsParams(PlatformConst.STAT_LOGIN_FAILED, "登录回调失败", ret, msg);
        }

        JSONObject object = new JSONObject();
        object.put(PlatformConst.BACK_CODE, ret);
        if (1 == ret) {
            // In pure single mode the game gets only the user_id string as data. Otherwise it gets
            // the whole parsed login JSON.
            if (PlatformHandler.getInstance().isPureSingle()) {
                object.put(PlatformConst.BACK_DATA, JsonUtils.parseObject(msg).getString("user_id"));
            } else {
                object.put(PlatformConst.BACK_DATA, JsonUtils.parseObject(msg));
            }
            object.put(PlatformConst.BACK_MSG, "login success");
        } else {
            // On failure no data key is set, and the platform's raw message becomes msg.
            object.put(PlatformConst.BACK_MSG, msg);
        }
        PlatformModule.getInstance().moduleCallback("login", object.toJSONString());

        return true;
    }

    // 支付回调
    public boolean callPayResult(String msg, int ret) {

        BCoreLog.d("callPayResult");
        BCoreLog.v("ret=" + ret + ", result=" + msg);

        if (1 == ret) {
            setStatsParams(PlatformConst.STAT_PAY_SUCCESS, "支付回调成功", ret, msg);
            // Pure single mode sends a second event, PaySuccess, whose stats map also carries the
            // raw pay message under "extend".
            if (PlatformHandler.getInstance().isPureSingle()) {
                setStatsPaySuccess(PlatformConst.STAT_PAY_SUCCESS_EXT, "支付回调成功", ret, msg);
            }
        } else {
            setStatsParams(PlatformConst.STAT_PAY_FAILED, "支付回调失败", ret, msg);
        }

        JSONObject object = new JSONObject();
        object.put(PlatformConst.BACK_CODE, ret);
        if (1 == ret) {
            object.put(PlatformConst.BACK_MSG, "pay success");
            object.put(PlatformConst.BACK_DATA, JsonUtils.parseObject(msg));
        } else {
            object.put(PlatformConst.BACK_MSG, msg);
        }
        PlatformModule.getInstance().moduleCallback("pay", object.toJSONString());

        return true;
    }

    // 运营商支付回调
    public boolean callOperatorPayResult(String msg, int ret) {

        BCoreLog.d("callOperatorPayResult");
        BCoreLog.v("ret=" + ret + ", result=" + msg);

        // Operator pay results are forwarded as-is under the same "pay" type as callPayResult,
        // with no stats and no data key.
        moduleCallback("pay", ret, msg);

        return true;
    }

    // 退出游戏回调
    public boolean callExitGameResult(String msg, int ret) {

        BCoreLog.d("callExitGameResult");
        BCoreLog.v("ret=" + ret + ", result=" + msg);

        // Abroad the platform's ret passes straight through. At home, 103 exits and reports 1, 105
        // asks the user with a dialog, and any other code goes out as PLATFORM_EXIT_FAILURE. For
        // example, ret 104 with msg "x" sends msg "104, x".
        if (BCoreUrls.getInstance().isForeign()) {
            moduleCallback("exit", ret, msg);
        } else {
            if (PlatformConst.EXIT_NOT_DIALOG != ret) {
                if (PlatformConst.EXIT_PRESS_EXIT == ret) {
                    PlatformHandler.getInstance().exitGame();
                    moduleCallback("exit", 1, msg);
                } else {
                    moduleCallback("exit", BCoreCode.PLATFORM_EXIT_FAILURE, ret + ", " + msg);
                }
            } else {
                // The dialog's confirm button exits and reports 1. Its cancel button reports
                // EXIT_CANCEL and leaves the game running.
                ButtonDialog.show(PlatformModule.getInstance().getActivity(), "退出", "您确定要退出游戏吗？",
                    new ButtonDialog.onDefineListener() {
                        @Override
                        public void onClick() {
                            PlatformHandler.getInstance().exitGame();
                            moduleCallback("exit", 1, "exit success");
                        }
                    }, new ButtonDialog.onCancelListener() {
                        @Override
                        public void onClick() {
                            moduleCallback("exit", BCoreCode.EXIT_CANCEL, "exit cancel");
                        }
                    });
            }
        }

        return true;
    }

    // 其他功能回调
    public boolean callOtherFunctionResult(String funcName, String msg, int ret) {

        BCoreLog.d("callOtherFunctionResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", result=" + msg);

        // The function name and its raw result string are nested under "data" as otherFuncName and
        // parameters. The outer code still reflects ret.
        JSONObject parameters = new JSONObject();
        parameters.put("otherFuncName", funcName);
        parameters.put("parameters", msg);

        JSONObject json = new  JSONObject();
        json.put(PlatformConst.BACK_CODE, ret);
        json.put("data", parameters);
        if (1 == ret) {
            json.put(PlatformConst.BACK_MSG, "other function success");
        } else {
            json.put(PlatformConst.BACK_MSG, msg);
        }
        PlatformModule.getInstance().moduleCallback("otherFunction", json.toJSONString());

        return true;
    }

    // 其他结果回调，data 为结果列表
    public boolean callExtraResult(String funcName, int ret, String msg, List<String> list) {
        BCoreLog.d("callExtraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", result=" + msg);
        JSONObject json = new JSONObject();
        json.put(PlatformConst.BACK_CODE, ret);
        json.put(PlatformConst.BACK_MSG, msg);
        // When list is null the data key is left out. The caller's funcName itself becomes the
        // callback type.
        if (list != null) {
            json.put(PlatformConst.BACK_DATA, list);
        }
        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
        return true;
    }

    /**
     * Builds the minimal {code, msg} payload with no data key.
     */
    private void moduleCallback(String type, int ret, String msg) {
        JSONObject json = new JSONObject();
        json.put(PlatformConst.BACK_CODE, ret);
        json.put(PlatformConst.BACK_MSG, msg);
        PlatformModule.getInstance().moduleCallback(type, json.toJSONString());
    }

    /**
     * The extend text pairs the code and message, for example ret=0, msg=timeout.
     */
    private void setStatsParams(String key, String name, int ret, String msg) {
        final String extend = "ret=" + ret + ", msg=" + msg;
        Map<String, String> data = PlatformData.getInstance().getStatsData();
        StatsInternal.getInstance().report(key, name, extend, data);
    }

    private void setStatsPaySuccess(String key, String name, int ret, String msg) {
        final String extend = "ret=" + ret + ", msg=" + msg;
        Map<String, String> data = PlatformData.getInstance().getStatsData();
        // getStatsData builds a new map on each call, so this extra entry only goes into this one
        // report.
        data.put("extend", msg);
        StatsInternal.getInstance().report(key, name, extend, data);
    }
}
