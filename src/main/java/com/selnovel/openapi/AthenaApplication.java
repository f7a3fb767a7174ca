/*
 * Application subclass that passes attach, create, configuration and low-memory events to
 * AthenaManager first and AthenaOptorManager second, and keeps a static reference to itself.
 * Logging is switched on at the start of attachBaseContext and off again near the end of onCreate,
 * so only startup is logged.
 */
package com.selnovel.openapi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.operator.framework.AthenaOptorManager;

public class AthenaApplication extends Application {
    public static AthenaApplication   mapplication;

    @Override
    protected void attachBaseContext(Context base) {
        //打开sdk打印日志
        AthenaManager.getInstance().isOpenLog(true);

        //调试
        AthenaLog.d("Athena: MainApplication", "attachBaseContext");
        // Runs before super.attachBaseContext, so AthenaManager sees the base context before the
        // Application is attached to it.
        AthenaManager.getInstance().attachBaseContext(base);
        super.attachBaseContext(base);
        // Set after super.attachBaseContext, so the static reference is available from this point
        // on, before onCreate runs.
        mapplication = this;
        AthenaOptorManager.getInstance().attachBaseContext(this,base);
    }

    @Override
    public void onCreate() {
        //调试
        AthenaLog.e("Athena: MainApplication", "onCreate");

        AthenaManager.getInstance().applicationOnCreate(this.getApplicationContext());
        // Receives the Application itself, while AthenaManager above receives the application
        // context.
        AthenaOptorManager.getInstance().applicationOnCreate(this);
        //关闭sdk打印日志
        AthenaManager.getInstance().isOpenLog(false);

        super.onCreate();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AthenaManager.getInstance().onConfigurationChanged(newConfig);
        AthenaOptorManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        AthenaManager.getInstance().onLowMemory();
        AthenaOptorManager.getInstance().onLowMemory();
        super.onLowMemory();
    }
}
