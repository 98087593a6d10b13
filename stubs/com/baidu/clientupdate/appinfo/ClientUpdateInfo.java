// Stand-in for the client-update SDK's version record (com.baidu.clientupdate.appinfo.ClientUpdateInfo):
// what the update server answers about the newest version, read from its JSON.
package com.baidu.clientupdate.appinfo;

import org.json.JSONObject;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable {
    /** "1" when an update is offered */
    public String mStatus;
    public String mVercode;
    public String mChangelog;
    public String mDownurl;
    /** md5 of the package, checked after download when the updater verifies packages */
    public String mSignMd5;

    public static ClientUpdateInfo fromJson(JSONObject json) {
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mStatus = json.optString("status");
        info.mVercode = json.optString("vercode");
        info.mChangelog = json.optString("changelog");
        info.mDownurl = json.optString("downurl");
        info.mSignMd5 = json.optString("sign_md5");
        return info;
    }
}
