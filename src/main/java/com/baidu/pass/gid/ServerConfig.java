/*
 * Holds the server-sent settings that steer reporting: forbidden ids and events, the gray
 * threshold, the getGID report interval, the push URL and a keyed private key. fromJson builds it
 * from the fetched JSON and from GIDStorage's saved copy, and toJson writes it back with the same
 * keys. A saved config therefore reloads unchanged, except that a null privateKey or urlPush comes
 * back as "". Defaults differ by path: the constructor gives repGray 0 and timeFreq 1, while
 * fromJson falls back to GRAY_MAX and 24.
 */
package com.baidu.pass.gid;

import com.baidu.pass.ndid.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {

    /**
     * Buckets are drawn from 0 to GRAY_MAX - 1, and the value GRAY_MAX itself marks an undrawn
     * bucket in storage.
     */
    public static final int GRAY_MAX = 1000000;
    /**
     * Listing -1 in forbid_report_ids makes reportEvent drop every event.
     */
    public static final int DEFAULT_FORBID_ALL_IDS = -1;
    public static final int DEFAULT_LOC_TIME_INTERVAL = 2;
    /**
     * In minutes, so with 30 getGID triggers at most one report per 30 minutes.
     */
    public static final int DEFAULT_GET_GID_REP_INTERVAL = 30;

    private final static String KEY_FORBID_REPORT_IDS = "forbid_report_ids";
    private final static String KEY_FORBID_REPORT_EVENTS = "forbid_report_events";
    private final static String KEY_TIME_FREQ = "time_freq";
    private final static String KEY_LOC_TIME_INTERVAL = "loc_time_interval";
    private final static String KEY_REP_GRAY = "rep_gray";
    private final static String KEY_ID = "key_id";
    private final static String KEY_PRIVATE_KEY = "private_key";
    private final static String KEY_GET_GID_REP_INTERVAL = "get_gid_rep_interval";
    private final static String KEY_URL_PUSH = "url_push";

    private List<Short> forbidReportIds = new ArrayList<Short>();
    private List<Integer> forbidReportEvents = new ArrayList<Integer>();
    private int keyId = 1;
    private String privateKey;
    private int timeFreq = 1;
    private int locTimeInterval = DEFAULT_LOC_TIME_INTERVAL;
    private int repGray = 0;
    private int getGidRepInterval = DEFAULT_GET_GID_REP_INTERVAL;
    private String urlPush;

    public static ServerConfig fromJson(JSONObject jsonObject) {

        ServerConfig config = new ServerConfig();
        // A missing key_id reads as 1.
        config.keyId = jsonObject.optInt(KEY_ID, 1);
        // A missing private_key reads as "", which fetchConfig treats as no key to save.
        config.privateKey = jsonObject.optString(KEY_PRIVATE_KEY);

        JSONArray tempList = jsonObject.optJSONArray(KEY_FORBID_REPORT_IDS);
        if (tempList != null) {
            for (int i = 0; i < tempList.length(); ++i) {
                // The cast to short wraps large values, so 65535 is stored as -1 and then blocks
                // all reports.
                config.forbidReportIds.add((short) tempList.optInt(i));
            }
        }

        tempList = jsonObject.optJSONArray(KEY_FORBID_REPORT_EVENTS);
        if (tempList != null) {
            for (int i = 0; i < tempList.length(); ++i) {
                config.forbidReportEvents.add(tempList.optInt(i));
            }
        }

        config.timeFreq = jsonObject.optInt(KEY_TIME_FREQ, 24);
        config.locTimeInterval = jsonObject.optInt(KEY_LOC_TIME_INTERVAL, DEFAULT_LOC_TIME_INTERVAL);
        // A missing rep_gray means GRAY_MAX, which lets every bucket through checkMeetGray2.
        config.repGray = jsonObject.optInt(KEY_REP_GRAY, GRAY_MAX);
        config.getGidRepInterval = jsonObject.optInt(KEY_GET_GID_REP_INTERVAL, DEFAULT_GET_GID_REP_INTERVAL);
        config.urlPush = jsonObject.optString(KEY_URL_PUSH);
        return config;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray tempList = new JSONArray();
            for (short id : forbidReportIds) {
                tempList.put(id);
            }
            jsonObject.put(KEY_FORBID_REPORT_IDS, tempList);
            tempList = new JSONArray();
            for (int id : forbidReportEvents) {
                tempList.put(id);
            }
            jsonObject.put(KEY_FORBID_REPORT_EVENTS, tempList);
            jsonObject.put(KEY_TIME_FREQ, timeFreq);
            jsonObject.put(KEY_LOC_TIME_INTERVAL, locTimeInterval);
            jsonObject.put(KEY_REP_GRAY, repGray);
            jsonObject.put(KEY_GET_GID_REP_INTERVAL, getGidRepInterval);
            jsonObject.put(KEY_ID, keyId);
            // org.json's put with a null value removes the key, so a null privateKey or urlPush is
            // simply absent from the saved JSON.
            jsonObject.put(KEY_PRIVATE_KEY, privateKey);
            jsonObject.put(KEY_URL_PUSH, urlPush);
        } catch (JSONException e) {
            LogUtil.logError(e);
        }
        return jsonObject.toString();
    }

    public List<Integer> getForbidReportEvents() {
        // Returns the live list rather than a copy, so callers see and can change this object's
        // contents.
        return forbidReportEvents;
    }

    public List<Short> getForbidReportIds() {
        return forbidReportIds;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getTimeFreq() {
        return timeFreq;
    }

    public int getLocTimeInterval() {
        return locTimeInterval;
    }

    public int getRepGray() {
        return repGray;
    }

    public int getGetGidRepInterval() {
        return getGidRepInterval;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getUrlPush() {
        return urlPush;
    }
}
