// Stand-in for the client-update SDK's check callback (com.baidu.clientupdate.IClientUpdaterCallback).
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {
    /** The server's answer, parsed. */
    void onCompleted(ClientUpdateInfo info, RuleInfo rule);

    /** The server could not be reached or answered an error. */
    void onError(JSONObject result);

    /** The answer could not be read. */
    void onException(JSONObject result);

    /** The server's answer as it came. */
    void onFetched(JSONObject result);
}
