/*
 * Holds the title text, sound and badge count of a push alert, with plain accessors.
 */
package com.up.tuji.client.push;

import com.up.tuji.client.Tuji;

public class APSAlert extends Tuji {

    private Integer badge;
    private String alert; // 标题
    private String sound; // 音乐提醒

    public String getAlert() {
        return alert;
    }

    /**
     * Reports -1 while badge is unset, so callers can tell an unset badge from 0. setBadge takes
     * an int, so once set the badge cannot be cleared back to null.
     */
    public int getBadge() {
        return badge == null ? -1 : badge;
    }

    public String getSound() {
        return sound;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
