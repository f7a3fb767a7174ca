/*
 * Holds the player's account, login, channel user and role data as plain mutable fields, plus a
 * string map for other values. Nothing here is synchronized, so code that writes and reads it from
 * several threads must share a thread or a lock.
 */
package com.selnovel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's account, login and role data as the game and the channel report it, plus free
 * key/value data.
 */
public class GameData {

    private String accountId;
    private String loginData;
    private String osdkUserId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Final and created with the object, so setData and getData never meet a null map; HashMap
     * accepts null keys and values.
     */
    private final Map<String, String> data = new HashMap<String, String>();

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public void setOsdkUserId(String osdkUserId) {
        this.osdkUserId = osdkUserId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    /**
     * The stored value, or defaultValue when the key was never set.
     */
    public String getData(String key, String defaultValue) {
        // Checks containsKey rather than null: a key stored with a null value returns null, not
        // defaultValue, e.g. setData("a", null) then getData("a", "x") gives null.
        return data.containsKey(key) ? data.get(key) : defaultValue;
    }
}
