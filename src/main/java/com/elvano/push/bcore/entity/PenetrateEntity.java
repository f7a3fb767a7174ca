/*
 * Holds one pushed message: its id, its action and a raw extra string that can be turned into a
 * map for the game.
 */
package com.elvano.push.bcore.entity;

import com.elvano.pushUtils.utils.GsonUtils;

import java.util.Map;

public class PenetrateEntity {


    private String msgid;//消息ID

    private PenetrateActionEntity action;//动作

    private String extra;//透传内容(推送打开APP后，回调给游戏中的内容)

    public PenetrateEntity(String msgid, PenetrateActionEntity action, String extra) {
        this.msgid = msgid;
        this.action = action;
        this.extra = extra;
    }


    public PenetrateActionEntity getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }


    public String getMsgid() {
        return msgid;
    }

    /**
     * Parses the stored extra string again on every call, so callers get a new map each time and
     * nothing is cached on the entity.
     */
    public Map<String, Object> toExtraJson() {
        return GsonUtils.toMaps(extra);
    }
}
