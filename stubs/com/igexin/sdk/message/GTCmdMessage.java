package com.igexin.sdk.message;

/**
 * Stand-in (Getui push SDK, not served by any registry): the result of a command such as setTag.
 */
public class GTCmdMessage extends GTPushMessage {
    private final int action;
    private final String code;

    public GTCmdMessage(String appid, String pkgName, String clientId, int action, String code) {
        super(appid, null, null, pkgName, clientId);
        this.action = action;
        this.code = code;
    }

    public int getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }
}
