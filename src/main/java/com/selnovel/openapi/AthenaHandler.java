/*
 * Bridges the SDK's public calls to BCoreModuleManager: every lifecycle event and module invoke
 * first checks that BCoreModuleManager's class can be loaded, and is skipped when it cannot. The
 * game's OnAthenaListener is stored by init, and one internal OnModuleListener relays every module
 * callback to it, so init must succeed before callbacks can reach the game. A single instance is
 * created lazily and shared.
 */
package com.selnovel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/*******************
 * 处理sdk的初始化，销毁等逻辑
 */
public class AthenaHandler {
    /**
     * Set only by init(Activity, ...) once its checks pass; it stays null until then.
     */
    private OnAthenaListener mAthenaListener;
    /**
     * Handed to BCoreModuleManager by init; it reads mAthenaListener at the time of each callback,
     * so whichever listener is stored then receives the message.
     */
    private OnModuleListener mModuleListener = new OnModuleListener() {
        @Override
        public void onModule(String moduleName, String funcName, String message) {
            if (mAthenaListener != null) {
                BCoreLog.i("callback game success: " + moduleName + ", " + funcName);
                BCoreLog.v("callback result: " + message);
                mAthenaListener.onAthena(moduleName, funcName, message);
            } else {
                // Callbacks that arrive while no listener is stored are logged and dropped.
                BCoreLog.e("SDKListener is null, callback invalid");
            }
        }
    };

    private AthenaHandler() {}

    public static AthenaHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final AthenaHandler mInstance = new AthenaHandler();
    }

    /**
     * Caches a successful probe; after a failure it stays false, so the next call probes again and
     * logs the error again.
     */
    private boolean isFlag = false;
    // 检查BCoreModuleManager是否存在，成功后缓存结果
    private boolean init() {
        if (isFlag == false) {
            try {
                // Loads the class by name only to learn whether it is on the classpath; the direct
                // BCoreModuleManager calls in the other methods run only after this check passes.
                Class.forName("com.elvano.bcore.base.BCoreModuleManager");
                isFlag = true;
            } catch (ClassNotFoundException e) {
                isFlag = false;
                BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue!");
            }
        }
        return isFlag;
    }

    public void attachBaseContext(Application application, Context base) {
        if (init()) {
            BCoreModuleManager.getInstance().attachBaseContext(application, base);
        }
    }

    public void appOnCreate(Context context) {
        if (init()) {
            BCoreModuleManager.getInstance().appOnCreate(context);
        }
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
        if (init()) {
            BCoreModuleManager.getInstance().appOnConfigurationChanged(newConfig);
        }
    }

    public void appOnLowMemory() {
        if (init()) {
            BCoreModuleManager.getInstance().appOnLowMemory();
        }
    }

    public void init(Activity activity, Map<String, String> params, OnAthenaListener athenaListener) {
        if (init()) {
            // The listener check comes first and throws, while a null activity only logs, so a
            // call with both null throws.
            if(athenaListener == null) {
                //listener不能为空
                throw new NullPointerException("OnSuperSDKListener is null");
            }

            //activity不能为空
            if (activity == null) {
                BCoreLog.e("activity is null, please check!");
                return;
            }
            // Stored only after both checks pass, so a rejected call leaves any earlier listener
            // in place.
            mAthenaListener = athenaListener;
            BCoreModuleManager.getInstance().init(activity, params, mModuleListener);
        }
    }

    public Object invoke(String moduleName, String funcName, Map<String, ? extends Object> params) {
        Object invokeObj = null;
        if (init()) {
            //如果moduleName为空，直接返回
            if (TextUtils.isEmpty(moduleName)) {
                BCoreLog.e("invoke moduleName is empty, please check!");
                // Returns null for an empty module or function name, just as it does when
                // BCoreModuleManager cannot be loaded.
                return invokeObj;
            }
            //如果funcName为空，直接返回
            if (TextUtils.isEmpty(funcName)) {
                BCoreLog.e("invoke funcName is empty, please check!");
                return invokeObj;
            }

            // A new map of String to Object is always passed on, empty when params is null or
            // empty, so the module never gets null and never gets the caller's own map object.
            Map<String, Object> map = new HashMap<String, Object>();
            if (params != null && !params.isEmpty()) {
                Set<? extends Map.Entry<String, ? extends Object>> entrySet = params.entrySet();
                for (Map.Entry<String, ? extends Object> entry : entrySet) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            invokeObj = BCoreModuleManager.getInstance().invoke(moduleName, funcName, map);
        }
        return invokeObj;
    }

    public void onStart() {
        if (init()) {
            BCoreModuleManager.getInstance().onStart();
        }
    }

    public void onResume() {
        if (init()) {
            BCoreModuleManager.getInstance().onResume();
        }
    }

    public void onPause() {
        if (init()) {
            BCoreModuleManager.getInstance().onPause();
        }
    }

    public void onStop() {
        if (init()) {
            BCoreModuleManager.getInstance().onStop();
        }
    }

    public void onRestart() {
        if (init()) {
            BCoreModuleManager.getInstance().onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        if (init()) {
            BCoreModuleManager.getInstance().onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (init()) {
            BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        if (init()) {
            BCoreModuleManager.getInstance().onDestroy();
        }
    }

}
