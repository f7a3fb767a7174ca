/*
 * Keeps one process-wide registry of module instances, keyed by module name, and forwards every
 * application and activity lifecycle callback to each registered module. The registry is filled
 * only by attachBaseContext, which builds modules from the entries of the config file, so it must
 * run before any other method. Until then every forwarding loop does nothing, and init logs an
 * error. invoke routes a named call to one module and reports unknown names through the stored
 * listener. setModuleForbid drops a module, so later callbacks, invoke and getSdkVersion no longer
 * see it.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.module.config.ConfigModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.HashMap;
import java.util.Map;

public class BCoreModuleManager {

    /**
     * Keyed by each entry's module_name. A second entry with the same name replaces the earlier
     * instance, and HashMap iteration gives modules their callbacks in no fixed order.
     */
    private Map<String, BCoreModule> mModuleCache = new HashMap<>();
    private Activity mActivity;
    private OnModuleListener mModuleListener;

    private BCoreModuleManager() {

    }

    public static final BCoreModuleManager getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {

        /**
         * Built when the holder class is first loaded, which is the first getInstance call; JVM
         * class initialization makes that creation happen once.
         */
        private final static BCoreModuleManager mInstance = new BCoreModuleManager();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public OnModuleListener getModuleListener() {
        return mModuleListener;
    }

    /**
     * initialization
     * @param application application
     * @param base base
     */
    public void attachBaseContext(Application application, Context base) {
        BCoreLog.initClientLog(base);
        BCoreLog.i("attachBaseContext");

        // A null or empty result leaves the cache empty, so every later call in this class has no
        // module to reach.
        Map<String, JSONObject> listInfo = ConfigModule.getInstance().initConfigFile(base);
        if (listInfo == null || listInfo.isEmpty()) {
            BCoreLog.e("init config file failed, applicaton end");
            return ;
        }

        BCoreLog.i("init module instance start");
        // Creates all instances first and calls attachBaseContext in a second pass. By the time
        // any module's attachBaseContext runs, every loadable module is already in the cache.
        for (JSONObject info : listInfo.values()) {
            String moduleName = info.getString("module_name");
            // A null result is logged, and that entry is then skipped in the second pass by the
            // null check below.
            BCoreModule instance = ClassUtils.classLoading(info.getString("jar_name"));
            if (instance != null) {
                mModuleCache.put(moduleName, instance);
                BCoreLog.i("module: " + moduleName + " init instance success");
            } else {
                BCoreLog.w("module: " + moduleName + " init instance failed");
            }
        }
        BCoreLog.i("init module instance end");

        BCoreLog.d("instance count " + mModuleCache.size());

        // Walks the config entries rather than the cache, so each module receives its own entry as
        // a JSON string. If two entries share a module_name, the one surviving instance is
        // attached twice, once with each entry.
        for (JSONObject info : listInfo.values()) {
            String moduleName = info.getString("module_name");
            BCoreModule module = mModuleCache.get(moduleName);
            if (module != null) {
                module.attachBaseContext(application, base, info.toJSONString());
            }
        }
    }

    public void appOnCreate(Context context) {
        BCoreLog.i("applicationOnCreate");
        // An empty cache is only logged here; the loop below then runs zero times.
        if (mModuleCache.size() <= 0) {
            BCoreLog.e("don't have a module, please check config file!");
        }
        for (BCoreModule module : mModuleCache.values()) {
            module.appOnCreate(context);
        }
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.i("appOnConfigurationChanged");
        for (BCoreModule module : mModuleCache.values()) {
            module.appOnConfigurationChanged(newConfig);
        }
    }

    public void appOnLowMemory() {
        BCoreLog.i("appOnLowMemory");
        for (BCoreModule module : mModuleCache.values()) {
            module.appOnLowMemory();
        }
    }

    public void resetActivity(Activity activity) {
        BCoreLog.i("resetActivity");
        // A rejected activity leaves the previously stored activity in place, both here and in
        // every module.
        if (activity == null || activity.isFinishing()) {
            BCoreLog.w("activity is null or isFinishing: " + activity);
            return ;
        }
        mActivity = activity;
        for (BCoreModule module : mModuleCache.values()) {
            module.resetActivity(activity);
        }
    }

    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        BCoreLog.d("init");
        // The activity and listener are stored before the empty-cache check. invoke can therefore
        // still report unknown modules through the listener even when no module loaded.
        mActivity = activity;
        mModuleListener = listener;
        if (mModuleCache.size() <= 0) {
            BCoreLog.e("init all module error, may be no config application, or failed to read config file, please check!");
            return ;
        }
        // Pushes the activity to every module before each module's own init runs, and init stores
        // it again.
        resetActivity(activity);
        for (BCoreModule module : mModuleCache.values()) {
            module.init(activity, params, listener);
        }
    }

    /**
     * 调用 module api
     * @param moduleName 模块名称
     * @param funName 方法名称
     * @param params 参数
     * @return Object，如果需要返回，使用强制转换具体的数据
     */
    public Object invoke(String moduleName, String funName, Map<String, Object> params) {
        BCoreLog.i("call invoke: " + moduleName + ", " + funName);
        // params must be non-null, since toString is called on it before any lookup.
        BCoreLog.v(params.toString());
        Object obj = null;
        // Returns whatever the module's callFunction returns. For an unknown or forbidden name the
        // result is null. Example: invoke("pay", "f", p) with no "pay" module calls the listener
        // with ("pay", "f", a JSON string holding code BCORE_NO_SUCH_MODULE and the msg text) when
        // a listener is set.
        BCoreModule module = mModuleCache.get(moduleName);
        if (module != null) {
            obj = module.callFunction(funName, params);
        } else {
            if (mModuleListener != null) {
                JSONObject jo = new JSONObject();
                jo.put("code", BCoreCode.BCORE_NO_SUCH_MODULE);
                jo.put("msg", "NoSuchModule, please check whether call moduleName error, or module has forbid");
                mModuleListener.onModule(moduleName, funName, jo.toJSONString());
            }
            BCoreLog.w(moduleName + " NoSuchModule, please check whether call moduleName error, or module has forbid");
        }
        return obj;
    }

    public void onStart() {
        BCoreLog.d("onStart");
        for (BCoreModule module : mModuleCache.values()) {
            module.onStart();
        }
    }

    public void onResume() {
        BCoreLog.d("onResume");
        for (BCoreModule module : mModuleCache.values()) {
            module.onResume();
        }
    }

    public void onPause() {
        BCoreLog.d("onPause");
        for (BCoreModule module : mModuleCache.values()) {
            module.onPause();
        }
    }

    public void onStop() {
        BCoreLog.d("onStop");
        for (BCoreModule module : mModuleCache.values()) {
            module.onStop();
        }
    }

    public void onRestart() {
        BCoreLog.d("onRestart");
        for (BCoreModule module : mModuleCache.values()) {
            module.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        for (BCoreModule module : mModuleCache.values()) {
            module.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
        for (BCoreModule module : mModuleCache.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        for (BCoreModule module : mModuleCache.values()) {
            module.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        for (BCoreModule module : mModuleCache.values()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        BCoreLog.d("onDestroy");
        for (BCoreModule module : mModuleCache.values()) {
            module.onDestroy();
        }
    }

    /**
     * 获取SDK版本号
     */
    public String getSdkVersion() {
        BCoreLog.d("getSdkVersion");
        String version = "";
        // Returns the version of the module named "platform". It returns "" when that module was
        // never loaded or was forbidden.
        for (BCoreModule module : mModuleCache.values()) {
            if ("platform".equals(module.getModuleName())) {
                version = module.getModuleVersion();
                break;
            }
        }
        return version;
    }

    public void setModuleForbid(String module) {
        // A null or empty name is rejected. A name that is not in the cache is removed without
        // effect.
        if (TextUtils.isEmpty(module)) {
            BCoreLog.w("forbid module is empty, invalid");
            return ;
        }
        BCoreLog.w("module: " + module + " Has been banned");
        mModuleCache.remove(module);
    }
}
