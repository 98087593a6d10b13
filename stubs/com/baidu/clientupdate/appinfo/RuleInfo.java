// Stand-in for the client-update SDK's update rule (com.baidu.clientupdate.appinfo.RuleInfo): the
// server's "rule" object, kept as given.
package com.baidu.clientupdate.appinfo;

import org.json.JSONObject;

public class RuleInfo {
    public final JSONObject rule;

    public RuleInfo(JSONObject rule) {
        this.rule = rule;
    }
}
