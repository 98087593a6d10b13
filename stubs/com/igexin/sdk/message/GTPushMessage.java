/*
 * Holds the five ids a delivered message carries, set only by the constructor.
 */
package com.igexin.sdk.message;

/**
 * Stand-in (Getui push SDK, not served by any registry): what every delivered message carries.
 */
public class GTPushMessage {
    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;

    public GTPushMessage(String appid, String taskId, String messageId, String pkgName, String clientId) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
