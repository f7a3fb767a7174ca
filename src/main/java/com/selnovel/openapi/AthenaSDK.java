/*
 * Static public API for the game. init registers the game's listener. The invoke family calls a
 * named function of a named module through AthenaHandler and converts the returned object to the
 * wanted type, using a fixed fallback value. The nested lifecycle class relays activity events.
 * Every call logs its name at info level and its details at verbose level. Module callbacks can
 * reach the game only after init has stored the listener.
 */
package com.selnovel.openapi;

import android.app.Activity;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/*******************
 * sdk管理类
 */
public class AthenaSDK {
    /*******************
     * sdk初始化
     */
    public static final void init(Activity activity, OnAthenaListener athenaListener) {
        // Delegates to the three-argument form with null params.
        init(activity, null, athenaListener);
    }

    public static final void init(Activity activity, Map<String, String> params, OnAthenaListener athenaListener) {
        BCoreLog.i("init");
        AthenaHandler.getInstance().init(activity, params, athenaListener);
    }

    /********************
     * 调用模块方法，不取返回值
     */
    public static final void invoke(String moduleName, String FuncName, Map<String, ? extends Object> params) {
        //moduleName必填，funcName必填，params可选
        BCoreLog.i("invoke: " + moduleName + ", " + FuncName);
        BCoreLog.v(StringUtil.toString(params));
        // Any value the module returns is discarded; empty names are rejected inside
        // AthenaHandler.
        AthenaHandler.getInstance().invoke(moduleName, FuncName, params);
    }

    /********************
     * 调用模块方法，返回int结果，失败时为0
     */
    public static final int invokeInt(String moduleName, String FuncName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeInt: " + moduleName + ", " + FuncName);
        BCoreLog.v(StringUtil.toString(params));
        int result = 0;
        Object obj = AthenaHandler.getInstance().invoke(moduleName, FuncName, params);
        BCoreLog.i("callback: " + moduleName + ", " + FuncName);
        BCoreLog.v("result: " + obj);
        // An Integer unboxes directly, and other objects are parsed from toString, so a Long 7
        // gives 7. "4.5" fails parseInt and leaves 0, and a null result also leaves 0, so 0 cannot
        // be told apart from a failure.
        if (obj != null) {
            if (obj instanceof Integer) {
                result = (int) obj;
            } else {
                try {
                    result = Integer.parseInt(obj.toString());
                } catch (Exception e) {}
            }
        }
        return result;
    }

    /********************
     * 调用模块方法，返回boolean结果，失败时为false
     */
    public static final boolean invokeBool(String moduleName, String FuncName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeBool: " + moduleName + ", " + FuncName);
        BCoreLog.v(StringUtil.toString(params));
        boolean result = false;
        Object obj = AthenaHandler.getInstance().invoke(moduleName, FuncName, params);
        BCoreLog.i("callback: " + moduleName + ", " + FuncName);
        BCoreLog.v("result: " + obj);
        if (obj != null) {
            if (obj instanceof Boolean) {
                result = (boolean) obj;
            } else {
                // parseBoolean gives true only for "true" in any letter case, so "TRUE" gives true
                // while "1" or an Integer 1 give false.
                try {
                    result = Boolean.parseBoolean(obj.toString());
                } catch (Exception e) {}
            }
        }
        return result;
    }

    /********************
     * 调用模块方法，返回float结果，失败时为0
     */
    public static final float invokeFloat(String moduleName, String FuncName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeFloat: " + moduleName + ", " + FuncName);
        BCoreLog.v(StringUtil.toString(params));
        float result = 0f;
        Object obj = AthenaHandler.getInstance().invoke(moduleName, FuncName, params);
        BCoreLog.i("callback: " + moduleName + ", " + FuncName);
        BCoreLog.v("result: " + obj);
        if (obj != null) {
            if (obj instanceof Float) {
                result = (float) obj;
            } else {
                try {
                    result = Float.parseFloat(obj.toString());
                } catch (Exception e) {}
            }
        }
        return result;
    }

    /********************
     * 调用模块方法，返回String结果，失败时为空字符串
     */
    public static final String invokeString(String moduleName, String FuncName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeString: " + moduleName + ", " + FuncName);
        BCoreLog.v(StringUtil.toString(params));
        String result = "";
        Object obj = AthenaHandler.getInstance().invoke(moduleName, FuncName, params);
        BCoreLog.i("callback: " + moduleName + ", " + FuncName);
        BCoreLog.v("result: " + obj);
        // Null maps to an empty string rather than null, so a caller never receives null here; any
        // other non-String object uses its toString.
        if (obj == null) {
            result = "";
        } else if (obj instanceof String) {
            result = (String)obj;
        } else {
            try {
                result = obj.toString();
            } catch (Exception e) {
                result = "";
            }
        }
        return result;
    }

    /********************
     * 调用模块方法，直接返回结果对象
     */
    public static final Object invokeObject(String moduleName, String FuncName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeObject: " + moduleName + ", " + FuncName);
        BCoreLog.v(StringUtil.toString(params));
        Object obj = AthenaHandler.getInstance().invoke(moduleName, FuncName, params);
        BCoreLog.i("callback: " + moduleName + ", " + FuncName);
        BCoreLog.v("result: " + obj);
        // Null comes back when a check in AthenaHandler rejects the call or when the module itself
        // returns null.
        return obj;
    }

    /********************
     * 禁用某个模块
     */
    public static final void forbidModule(String moduleName) {
        BCoreLog.i("forbidMoudle");
        // Goes straight to BCoreModuleManager rather than through AthenaHandler, so the class
        // availability check is not applied here.
        BCoreModuleManager.getInstance().setModuleForbid(moduleName);
    }

    /********************
     * 设置是否输出日志
     */
    public static final void openLog(boolean isOpen) {
        BCoreLog.i("openLog: " + isOpen);
        // Sets the same BCoreLog switch that AthenaLog.setOpenLog and AthenaManager's log toggle
        // reach.
        BCoreLog.setOpenLog(isOpen);
    }

    /**
     * Static relays for activity lifecycle events; the game calls each one from the matching
     * Activity callback. Each forwards through AthenaHandler, so it is skipped when
     * BCoreModuleManager cannot be loaded.
     */
    public static final class lifecycle {
        public static final void onStart() {
            BCoreLog.i("onStart");
            AthenaHandler.getInstance().onStart();
        }

        public static final void onResume() {
            BCoreLog.i("onResume");
            AthenaHandler.getInstance().onResume();
        }

        public static final void onPause() {
            BCoreLog.i("onPause");
            AthenaHandler.getInstance().onPause();
        }

        public static final void onStop() {
            BCoreLog.i("onStop");
            AthenaHandler.getInstance().onStop();
        }

        public static final void onRestart() {
            BCoreLog.i("onRestart");
            AthenaHandler.getInstance().onRestart();
        }

        public static final void onNewIntent(Intent intent) {
            BCoreLog.i("onNewIntent");
            BCoreLog.v("" + intent);
            AthenaHandler.getInstance().onNewIntent(intent);
        }

        public static final void onActivityResult(int requestCode, int resultCode, Intent data) {
            BCoreLog.i("onActivityResult");
            BCoreLog.v(requestCode + ", " + resultCode + ", " + data);
            AthenaHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        public static final void onDestroy() {
            BCoreLog.i("onDestroy");
            AthenaHandler.getInstance().onDestroy();
        }
    }
}
