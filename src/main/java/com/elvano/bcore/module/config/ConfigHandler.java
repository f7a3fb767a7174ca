/*
 * Loads and serves flat string configuration for the core. initConfigFile reads bcore_config.json
 * into a shared key-to-string map, then splits bcore_module_config.json into per-module JSON
 * objects, which it returns, and extra base keys, which it merges into that map. attachBaseContext
 * later merges each sdk_list object into the same map, and getValue and getConfigInfo only read
 * it, falling back to a default. Because attachBaseContext writes into the map, initConfigFile
 * must have filled it first.
 */
package com.elvano.bcore.module.config;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigHandler{

    /**
     * Null until bcore_config.json parses; once it is set, it also makes initConfigFile return at
     * once.
     */
    private Map<String, String> mBaseInfo;
    
    private ConfigHandler() {
    	
    }

    private static final class InstanceImpl {
        private static final ConfigHandler mInstance = new ConfigHandler();
    }

    public final static ConfigHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    public Map<String, JSONObject> initConfigFile(Context context) {
        BCoreLog.i("init Config file start");
        Map<String, JSONObject> moduleList = new HashMap<String, JSONObject>();
        // 初始化基础信息
        if(mBaseInfo != null) {
        	BCoreLog.i("init config file success");
        	return moduleList;
        }
        String baseInfo = AppUtils.readFileToString(context, "bcore_config.json");
        if(TextUtils.isEmpty(baseInfo)) {
            BCoreLog.e("init base config file failed, file is empty, please check file bcore_config.json");
            return moduleList;
        }
        mBaseInfo = JsonUtils.parseObject(baseInfo, HashMap.class);
        BCoreLog.v("baseInfo: " + mBaseInfo);
        // A file that parses to an empty map still leaves mBaseInfo non-null, so later calls stop
        // at the guard above instead of reading the file again.
        if (mBaseInfo == null || mBaseInfo.isEmpty()) {
            BCoreLog.e("init base config file failed, convert wrong, please check file bcore_config.json");
            BCoreLog.e("file content: " + baseInfo);
            return moduleList;
        }
        BCoreLog.i("init base config file end");
        String moduleInfo = AppUtils.readFileToString(context, "bcore_module_config.json");
        if(TextUtils.isEmpty(moduleInfo)) {
        	BCoreLog.e("init module config file failed, file is empty, please check file bcore_module_config.json");
            return moduleList;
        }
        JSONObject modulesInfo = JsonUtils.parseObject(moduleInfo);
        BCoreLog.v("modulesInfo: " + modulesInfo);
        if (modulesInfo == null || modulesInfo.isEmpty()) {
            BCoreLog.e("init module config file failed, convert wrong, please check file bcore_module_config.json");
            BCoreLog.e("file content: " + moduleInfo);
            return moduleList;
        }
        Set<Map.Entry<String, Object>> set = modulesInfo.entrySet();
        JSONObject itemInfo;
        for (Map.Entry<String, Object> entry : set) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            BCoreLog.v("key: " + key + ", value: " + obj);
            if(obj == null) {
            	BCoreLog.w("key: " + key + ", value is empty");
                continue;
            }
            // An object with module_name is filed under that name, not under its outer key, so
            // {"a":{"module_name":"ba"}} lands under ba, and a repeated name keeps the later
            // entry. Every other value is stored as its text in mBaseInfo, replacing any same key
            // from bcore_config.json.
            if (obj instanceof JSONObject) {
            	itemInfo = JsonUtils.parseObject(obj.toString());
                if (itemInfo.containsKey("module_name")) {
                    String moduleName = itemInfo.getString("module_name");
                    BCoreLog.i("module: " + moduleName + " read success");
                    moduleList.put(moduleName, itemInfo);
                    continue;
                } else {
                    BCoreLog.d("key: " + key + " read success");
                    mBaseInfo.put(key, obj.toString());
                }
            } else {
                BCoreLog.d("key: " + key + " read success");
                mBaseInfo.put(key, obj.toString());
            }
        }
        
        // Returning here skips ConfigVersion, so sp_version is read only when at least one module
        // was found.
        if(moduleList.isEmpty()) {
        	BCoreLog.e("init module config file failed, no module, please check file bcore_module_config.json");
        	return moduleList;
        }
        
        BCoreLog.i("init module config file end");

        BCoreLog.d("module count " + moduleList.size());

        ConfigVersion.getInstance().init(AppUtils.readFileToString(context, "sp_version"));

        BCoreLog.i("init config file end");
        return moduleList;
    }
    
    public void attachBaseContext(String mergeModuleInfo) {
    	// Null or empty input does nothing; each object in sdk_list is converted with
    	// StringUtil.jsonToMap and merged, with later objects overwriting earlier keys.
    	if(!TextUtils.isEmpty(mergeModuleInfo)) {
    		JSONObject moduleInfo = JsonUtils.parseObject(mergeModuleInfo);
    		JSONArray moduleArray = moduleInfo.getJSONArray("sdk_list");
    		if (moduleArray != null && !moduleArray.isEmpty()) {
                for (Object obj : moduleArray) {
                    if(obj!=null && (obj instanceof JSONObject)) {
                    	JSONObject jsonObject = JsonUtils.parseObject(obj.toString());
                    	mBaseInfo.putAll(StringUtil.jsonToMap(jsonObject));
                    }
                }
            } else {
            	BCoreLog.w("config module content is empty,");
            }
    	}
    }

    public String getValue(Map<String, Object> params) {
        BCoreLog.d("getValue");
        // A missing key parameter yields null, while a key absent from the map yields an empty
        // string through the default passed to getConfigInfo.
        if (params == null || params.get("key") == null) {
            BCoreLog.w("getValue failed, please put key");
            return null;
        }
        String key = StringUtil.toString(params.get("key"));
        String configInfo = getConfigInfo(key, "");
        BCoreLog.d(key + "=" + configInfo);
        return configInfo;
    }

    public String getConfigInfo(String key, String defaultValue) {
    	String result = null;
    	if(mBaseInfo != null){
    		result = mBaseInfo.get(key);
    	}
    	// A stored empty string also falls back, so getConfigInfo("x", "d") returns d whether x is
    	// absent or "".
    	if(TextUtils.isEmpty(result)) {
    		result = defaultValue;
    	}
        return result;
    }

}
