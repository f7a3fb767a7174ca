/*
 * Holds the session's single GameData: role fields from the game, pay parameters, and account ids
 * from login. It also builds the stats map attached to each report. updateLoginData is fed by the
 * login callback. clear, called on a successful logout, replaces the GameData with a fresh one.
 * getStatsData builds a new map on each call from GameData fields, config values, the channel id,
 * the module version and values fetched through AthenaSDK.
 */
package com.selnovel.bcore.platform.internal;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.framework.data.GameData;
import com.selnovel.openapi.AthenaSDK;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PlatformData {

    /**
     * clear replaces this object rather than emptying it, so a GameData reference taken earlier
     * from getGameData is no longer the one being updated.
     */
    private GameData mGameData;

    private PlatformData() {
        mGameData = new GameData();
    }

    private static class InstanceImpl {
        private static final PlatformData mInstance = new PlatformData();
    }

    public static final PlatformData getInstance() {
        return InstanceImpl.mInstance;
    }

    public GameData getGameData() {
        return mGameData;
    }

    // 更新角色信息数据
    public void updateRoleData(Map<String, Object> data) {
        if (data == null) {
            BCoreLog.w("data params is null, update failed");
            return;
        }
        GameData roleData = getGameData();
        // The five known keys go to typed setters. Any other key is stored as generic data, and
        // getStatsData later reads "vip_grade" from there. For example, {"level": 12, "vip_grade":
        // 3} sets the role level and stores vip_grade. Values are converted with
        // StringUtil.toString.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            if ("role_id".equals(key)) {
                roleData.setRoleId(StringUtil.toString(entry.getValue()));
            } else if ("role_name".equals(key)) {
                roleData.setRoleName(StringUtil.toString(entry.getValue()));
            } else if ("level".equals(key)) {
                roleData.setRoleLevel(StringUtil.toString(entry.getValue()));
            } else if ("server_id".equals(key)) {
                roleData.setServerId(StringUtil.toString(entry.getValue()));
            } else if ("server_name".equals(key)) {
                roleData.setServerName(StringUtil.toString(entry.getValue()));
            } else {
                roleData.setData(key, StringUtil.toString(entry.getValue()));
            }
        }
    }

    // 更新角色支付数据
    public void updatePayData(Map<String, Object> data) {
        // Each entry is stored as generic data in the same GameData as the role data, so a pay key
        // overwrites a role key with the same name.
        GameData payData = getGameData();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            payData.setData(key, StringUtil.toString(entry.getValue()));
        }
    }

    // 登陆成功后，保存用户信息和登录数据
    public void updateLoginData(String loginData) {

        JSONObject object = JsonUtils.parseObject(loginData);
        if (object != null) {
            // In pure single mode the account id is the top-level user_id. Otherwise data is
            // stored as login data, and osdk_ticket is Base64-decoded and parsed as JSON to get
            // user_id and osdk_user_id. If the message does not parse, nothing changes.
            if (PlatformHandler.getInstance().isPureSingle()) {
                mGameData.setAccountId(JsonUtils.parseObject(loginData).getString("user_id"));
            } else {
                mGameData.setLoginData(object.getString("data"));

                object = JsonUtils.parseObject(EncryptUtils.deBase64fromString(object.getString("osdk_ticket")));

                // If the ticket does not decode to JSON, the login data is set but both account
                // ids keep their earlier values.
                if (object != null) {
                    mGameData.setAccountId(object.getString("user_id"));
                    mGameData.setOsdkUserId(object.getString("osdk_user_id"));
                }
            }
        }
    }

    public void clear() {
        mGameData = new GameData();
    }

    public Map<String, String> getStatsData() {
        Map<String, String> data = new HashMap<String, String>();
        // Missing fields become empty strings, so the map holds no null values from GameData.
        data.put("server_id", mGameData.getServerId() == null ? "" : mGameData.getServerId());
        data.put("account", mGameData.getAccountId() == null ? "" : mGameData.getAccountId());
        data.put("role_id", mGameData.getRoleId() == null ? "" : mGameData.getRoleId());
        data.put("role_name", mGameData.getRoleName() == null ? "" : mGameData.getRoleName());
        data.put("role_level", mGameData.getRoleLevel() == null ? "" : mGameData.getRoleLevel());
        data.put("os_config_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        data.put("channel_id", AppUtils.getChannelId());
        data.put("framework_version", PlatformModule.getInstance().getModuleVersion());
        data.put("game_id", ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));

        // One params map serves both lookups. The second put replaces "key", so the first call
        // asks for opid and the second for opgameid, and this order matters.
        Map<String, String> params = new HashMap<>();
        params.put("key", "opid");
        data.put("op_id", AthenaSDK.invokeString("elvano", "getValue", params));

        params.put("key", "opgameid");
        data.put("op_game_id", AthenaSDK.invokeString("elvano", "getValue", params));
        // vip_grade comes from the generic data that updateRoleData stored, and defaults to an
        // empty string.
        data.put("vip_grade", mGameData.getData("vip_grade", ""));
        data.put("login_sdk_id", PlatformHandler.getInstance().getLoginSdkId());
        data.put("osdk_game_id", ConfigHandler.getInstance().getConfigInfo("osdk_game_id", ""));

        BCoreLog.v("getStatsData: " + data);

        return data;
    }
}
