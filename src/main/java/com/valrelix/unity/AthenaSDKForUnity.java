/*
 * Bridges a Unity game to AthenaSDK. Unity calls the static invoke methods with a module name, a
 * function name and a JSON parameter string, which is parsed into a map and forwarded. Results of
 * asynchronous work come back through one shared listener, which wraps them as JSON and sends them
 * to the Unity object and method stored by setGameObject. Because init registers the listener
 * independently, callbacks can arrive before setGameObject runs; those go to background threads
 * that poll until both names are non-empty. The two name fields are the only shared state, written
 * by the caller and read from callback and polling threads.
 */
package com.valrelix.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.selnovel.openapi.AthenaSDK;
import com.selnovel.openapi.OnAthenaListener;
import com.unity3d.player.UnityPlayer;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AthenaSDK 对外提供的统一接口，不直接对外提供子模块逻辑功能。
 */
public class AthenaSDKForUnity {

    /**
     * Both start empty so the listener can tell that no Unity receiver is set yet; setGameObject
     * replaces them.
     */
    private static String gameObjectName = "";
    private static String methodName = "";

    /**
     * 加载子模块回调接口，子模块的方法回调都走这里。
     */
    private static OnAthenaListener listener = new OnAthenaListener(){
        @Override
        public void onAthena(String moduleName, String funcName,String result) {
            // An empty name on either field means the result cannot be delivered yet, so it is
            // deferred rather than dropped; both fields must stay non-null, since equals is called
            // on them.
            if(gameObjectName.equals("") || methodName.equals("")){
                saveInitCallBack(moduleName,funcName,result);
            }else{
                UnityPlayer.UnitySendMessage(gameObjectName, AthenaSDKForUnity.methodName,AthenaSDKUtils.getCallBackJson(moduleName, funcName,result));
            }
        }
    };


    /**
     * 将JSONObject转化为Map
     *
     * @param jsonObj
     * @return Map<String  ,   Object>
     */
    public static Map<String, Object> getMap(JSONObject jsonObj) {
        // Copies each top-level key with the value JSONObject.get returns, so nested objects and
        // arrays stay as JSONObject or JSONArray; for example {"a":1,"b":{"c":2}} gives a mapped
        // to 1 and b mapped to a JSONObject, and a key whose read throws is logged and left out.
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonObj.keys();
        String key;
        Object value;
        while (keys.hasNext()) {
            key = keys.next();
            try {
                value = jsonObj.get(key);
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 设置接收回调的 Unity 对象名和方法名
     */
    public static void setGameObject(String gObject,String mName){
        // Callbacks already waiting in polling threads are sent once both values here are
        // non-empty.
        gameObjectName = gObject;
        methodName = mName;
    }

    /**
     * 初始化方法
     */
    public static void init(Activity act) {
        // Registers the shared listener, so module callbacks reported to it go through onAthena.
        AthenaSDK.init(act,listener);
    }

    /**
     * 回调对象尚未设置时，等待设置后再把回调发给 Unity
     */
    private static void saveInitCallBack(final String moduleName, final String funcName,final String result){
        // A separate thread is started for each deferred callback, so several early callbacks give
        // several pollers checking every 200 ms, and the order in which they reach Unity is not
        // fixed.
        Thread t = new Thread(){
            public void run(){
                while(true){
                    // Each waiting thread sends its own result; if the names are never set, this
                    // thread keeps polling and never ends.
                    if(TextUtils.isEmpty(gameObjectName) || TextUtils.isEmpty(methodName)){
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        UnityPlayer.UnitySendMessage(gameObjectName, methodName,AthenaSDKUtils.getCallBackJson(moduleName, funcName,result));
                        BCoreLog.d("回调 结束："+result);
                        break;
                    }
                }
            }
        };
        t.start();
    }


    /**
     * 对子模块接口进行统一调用
     *
     * @param moduleName 子模块的名称
     * @param methodName 子模块的函数名称
     * @throws JSONException 异常
     */
    public static void invoke(String moduleName, String methodName, String paramsStr) throws JSONException {
        // Null or empty params forward a null map rather than an empty one; otherwise the string
        // must be a JSON object, or JSONException reaches the caller before AthenaSDK is called.
        if(paramsStr != null && !"".equals(paramsStr)){
            JSONObject jsonObj = new JSONObject(paramsStr);
            Map<String, Object> map = getMap(jsonObj);
            AthenaSDK.invoke(moduleName,methodName, map);
        }else{
            AthenaSDK.invoke(moduleName,methodName, null);
        }
    }

    /**
     * 对子模块接口进行统一调用
     *
     * @param moduleName 子模块的名称
     * @param methodName 子模块的函数名称
     * @throws JSONException 异常
     */
    public static int invokeInt(String moduleName, String methodName,String paramsStr) throws JSONException {
        // Same parsing rule as invoke; the returned value comes straight from AthenaSDK.
        if(paramsStr != null && !"".equals(paramsStr)){
            JSONObject jsonObj = new JSONObject(paramsStr);
            Map<String, Object> map = getMap(jsonObj);
            return AthenaSDK.invokeInt(moduleName,methodName, map);
        }else{
            return AthenaSDK.invokeInt(moduleName,methodName, null);
        }
    }


    /**
     * 对子模块接口进行统一调用
     *
     * @param moduleName 子模块的名称
     * @param methodName 子模块的函数名称
     * @throws JSONException 异常
     */
    public static boolean invokeBool(String moduleName, String methodName,String paramsStr) throws JSONException {
        if (paramsStr != null && !"".equals(paramsStr)) {
            JSONObject jsonObj = new JSONObject(paramsStr);
            Map<String, Object> map = getMap(jsonObj);
            return AthenaSDK.invokeBool(moduleName, methodName, map);
        } else {
            return AthenaSDK.invokeBool(moduleName, methodName, null);
        }
    }

    /**
     * 对子模块接口进行统一调用
     *
     * @param moduleName 子模块的名称
     * @param methodName 子模块的函数名称
     * @throws JSONException 异常
     */
    public static float invokeFloat(String moduleName, String methodName,String paramsStr) throws JSONException {
        if(paramsStr != null && !"".equals(paramsStr)){
            JSONObject jsonObj = new JSONObject(paramsStr);
            Map<String, Object> map = getMap(jsonObj);
            return AthenaSDK.invokeFloat(moduleName,methodName, map);
        }else{
            return AthenaSDK.invokeFloat(moduleName,methodName, null);
        }
    }

    /**
     * 对子模块接口进行统一调用
     *
     * @param moduleName 子模块的名称
     * @param methodName 子模块的函数名称
     * @throws JSONException 异常
     */
    public static String invokeString(String moduleName, String methodName,String paramsStr) throws JSONException {
        if(paramsStr != null && !"".equals(paramsStr)){
            JSONObject jsonObj = new JSONObject(paramsStr);
            Map<String, Object> map = getMap(jsonObj);
            return AthenaSDK.invokeString(moduleName,methodName, map);
        }else{
            return AthenaSDK.invokeString(moduleName,methodName, null);
        }
    }

    /**
     * 设置渠道要屏蔽的第三方的子模块
     * @param modulenames 要屏蔽的第三方的sdk名称
     */
    public static void forbidMoudle(String modulenames) {
        // Passed on as one string without splitting, so any list format is left to AthenaSDK.
        AthenaSDK.forbidModule(modulenames);
    }

    /**
     * 开关日志
     */
    public static void openLog(boolean isOpen){
        AthenaSDK.openLog(isOpen);
    }
}
