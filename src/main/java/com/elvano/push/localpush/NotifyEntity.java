/*
 * Serializable record of one scheduled local notification, mapped by annotations onto the
 * "push_info" table and carried between components inside a Bundle. The fire time is given in
 * seconds, kept in milliseconds, and turned back into seconds by toString and toJson. toJson
 * builds the map that is reported to the game.
 */
package com.elvano.push.localpush;

import com.elvano.pushUtils.db.annotation.Column;
import com.elvano.pushUtils.db.annotation.Id;
import com.elvano.pushUtils.db.annotation.Table;
import com.elvano.pushUtils.utils.GsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Table(name = "push_info")
public class NotifyEntity implements Serializable {

    /**
     * A fixed id means Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1733168890184640668L;

    @Id
    private int id;

    @Column(column = "game_id")
    private int gameId;
    private String title;
    private String content;

    /**
     * NotifyService turns sound on only when this equals 1.
     */
    @Column(column = "is_sound")
    private int isSound;

    @Column(column = "user_info")
    private String userInfo;

    @Column(column = "fire_date")
    private long fireDate;

    /**
     * NotifyService treats 0 as one-shot, deleting the entry after showing it, and reschedules on
     * any other value.
     */
    @Column(column = "is_repeat")
    private int repeat;

    /**
     * The no-arg constructor leaves the strings null and the numbers 0, unlike the other
     * constructor, which replaces null strings with empty ones.
     */
    public NotifyEntity() { }

    public NotifyEntity(int gameId, String title, String content, int isSound, String userInfo, long fireDate, int repeat) {
        this.gameId = gameId;
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
        this.isSound = isSound;
        this.userInfo = userInfo == null ? "" : userInfo;
        // Seconds become milliseconds: 60 is stored as 60000, and getFireDate returns the
        // millisecond value.
        this.fireDate = fireDate * 1000;
        this.repeat = repeat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int isSound() {
        return isSound;
    }

    public long getFireDate() {
        return fireDate;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getGameId() {
        return gameId;
    }

    @Override
    public String toString() {
        return "NotifyEntity{" +
                "gameId=" + gameId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", isSound=" + isSound +
                ", userInfo='" + userInfo + '\'' +
                ", fireDate=" + fireDate / 1000 +
                ", repeat=" + repeat +
                '}';
    }

    public Map<String , Object> toJson(){
        Map<String , Object> map = new HashMap<>();
        map.put("identifier",gameId);
        map.put("alertTitle",title);
        map.put("alertBody",content);
        map.put("isSound",isSound);
        // userInfo is held as a string and is converted by GsonUtils.toMaps into a map before it
        // goes into the result.
        map.put("userInfo", GsonUtils.toMaps(userInfo));
        // Divided back, so the reported fireDate is in the same seconds unit the constructor
        // received.
        map.put("fireDate",fireDate / 1000);
        map.put("repeat",repeat);
        return map;
    }
}
