/*
 * Declares, as abstract methods only, what a concrete operator pay channel must supply: Android
 * application and activity lifecycle hooks, pause and resume with the game's data, a pay request,
 * exit and a call by function name with a string of parameters. It holds no state and no code, so
 * the order of calls and all behaviour come from the subclass and whoever drives it.
 */
package com.selnovel.operator.framework.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.framework.data.GameData;

import java.util.Map;

/**
 * Base of the operator pay channels (sdk_type "2" with an operator jar_name). Results go back
 * through the operator CallBackListenerManager.
 */
public abstract class AthenaPlatformTemplate {

    public abstract void attachBaseContext(Application application, Context base);

    public abstract void applicationOnCreate(Application application);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onLowMemory();

    public abstract void init(Activity activity);

    public abstract void onResumeGame(GameData gameData);

    public abstract void onPauseGame(GameData gameData);

    /**
     * The price travels as an int, apart from the string product and point fields; extra carries
     * any further key-value pairs.
     */
    public abstract void optorpay(int price, String productId, String productName, String productDesc,
                                  String pointRate, String pointName, String orderTitle, String payExtra,
                                  GameData gameData, Map<String, String> extra);

    public abstract void exit();

    public abstract void callOtherFunction(String funcName, String params);
}
