/*
 * Builds the JSON failure text handed to player listeners, holding code and message; if building
 * fails, the plain message is returned.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器回调消息：{"code":错误码,"msg":说明}
 */
public class CameraMsg {

    public static String createMsg(String msg, int code) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            return json.toString();
        } catch (JSONException e) {
            return msg;
        }
    }
}
