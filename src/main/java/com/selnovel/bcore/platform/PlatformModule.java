/*
 * Entry point of the "platform" module in the bcore framework. It forwards application and
 * activity lifecycle events to PlatformHandler and routes callFunction by name to PlatformHandler
 * through ClassUtils.invoke once initialized. It also delivers results to the game's module
 * listener. init starts a dedicated callback thread, and moduleCallback posts each result there.
 * The posted task waits while the activity is paused, then switches to the UI thread to call
 * onModule. onDestroy stops that thread, and from then on callbacks are refused.
 */
package com.selnovel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class PlatformModule extends BCoreModule {

    // 是否显示界面
    private volatile boolean flag = true;
    /**
     * Non-null only between init and onDestroy; moduleCallback uses it to decide whether to accept
     * a callback.
     */
    private Handler mHandler;   // 回调线程的handler

    private PlatformModule() {}

    private static class InstanceImpl {
        private static final PlatformModule mInstance = new PlatformModule();
    }

    public static final PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application application, Context base, String processName) {
        BCoreLog.d("attachBaseContext");
        PlatformHandler.getInstance().attachBaseContext(application, base, processName);
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("applicationOnCreate");
        PlatformHandler.getInstance().appOnCreate(context);
    }

    @Override
    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("appOnConfigurationChanged");
        PlatformHandler.getInstance().appOnConfigurationChanged(newConfig);
    }

    @Override
    public void appOnLowMemory() {
        BCoreLog.d("appOnLowMemory");
        PlatformHandler.getInstance().appOnLowMemory();
    }

    @Override
    public void init(Activity activity, Map<String, String> config, OnModuleListener listener) {
        super.init(activity, config, listener);

        BCoreLog.d("init");

        // Each init call starts a new thread named platformcallback. Only onDestroy quits it.
        HandlerThread thread = new HandlerThread("platformcallback");
        thread.start();
        mHandler = new Handler(thread.getLooper());

        PlatformHandler.getInstance().closeLogo(config);
        PlatformHandler.getInstance().init(activity);
    }

    @Override
    public Object callFunction(String name, Map<String, Object> data) {

        BCoreLog.d("callFunction");

        Object retValue = null;
        // Before init the call returns null and only logs a warning. After init, name selects the
        // PlatformHandler method, with "platform" as the extra argument.
        if (isInit()) {
            retValue = ClassUtils.invoke(PlatformHandler.getInstance(), "platform", name, data);
        } else {
            BCoreLog.w("platform module uninit, please init");
        }

        return retValue;
    }

    @Override
    public void onStart() {
        BCoreLog.d("onStart");
        PlatformHandler.getInstance().onStart();
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResume");
        // Setting the flag to true releases callbacks that are waiting in moduleCallback's polling
        // loop.
        flag = true;
        PlatformHandler.getInstance().onResume();
    }

    @Override
    public void onPause() {
        BCoreLog.d("onPause");
        // While paused, queued callbacks hold on the callback thread instead of reaching the
        // listener.
        flag = false;
        PlatformHandler.getInstance().onPause();
    }

    @Override
    public void onStop() {
        BCoreLog.d("onStop");
        PlatformHandler.getInstance().onStop();
    }

    @Override
    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformHandler.getInstance().onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformHandler.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BCoreLog.d("onActivityResult");
        PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        if (mHandler != null) {
            // Looper.quit drops any callbacks still queued, so results posted just before destroy
            // are never delivered.
            mHandler.getLooper().quit();
            mHandler = null;
        }
        PlatformHandler.getInstance().onDestroy();
    }

    // 对游戏接口调用，统一处理
    public boolean moduleCallback(final String funcName, final String result) {

        // mHandler is created in init and cleared in onDestroy; outside that window no callback
        // is made.
        if (mModuleListener == null || mHandler == null) {
            BCoreLog.w("modulelistener or handler is null, callback failed");
            return false;
        }

        // The first check runs 150 ms after posting. While the activity is paused the task
        // re-checks every 150 ms, so a result stays held until onResume. It is dropped if the
        // activity is gone or finishing. An interrupted sleep is ignored and the loop goes on.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                while (!flag) {
                    Activity temp = PlatformModule.getInstance().getActivity();
                    if (temp == null || temp.isFinishing()) {
                        return;
                    }
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                    }
                }
                final Activity activity = PlatformModule.getInstance().getActivity();
                // The activity is checked again after the wait. The listener then runs on the UI
                // thread, so a true return means "queued", not "delivered".
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BCoreLog.v("callback: " + funcName + ", " + result);
                            mModuleListener.onModule("platform", funcName, result);
                        }
                    });
                }
            }
        }, 150);

        return true;
    }

    @Override
    public String getModuleName() {
        return "platform";
    }

    @Override
    public String getModuleVersion() {
        // The same string goes into every stats report as framework_version.
        return "2.0.2";
    }
}
