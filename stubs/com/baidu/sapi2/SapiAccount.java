package com.baidu.sapi2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (sign-in SDK, not served by any registry): a signed-in session.
 */
public class SapiAccount {
    public String uid;
    public String username;
    public String displayname;
    public String bduss;

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("username", username);
        json.put("displayname", displayname);
        json.put("bduss", bduss);
        return json;
    }

    static SapiAccount fromJson(JSONObject json) {
        SapiAccount account = new SapiAccount();
        account.uid = json.optString("uid");
        account.username = json.optString("username");
        account.displayname = json.optString("displayname");
        account.bduss = json.optString("bduss");
        return account;
    }
}
