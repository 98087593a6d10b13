package com.baidu.magirain.base.protocol;

/**
 * Result of a file download of the hot-patch engine.
 */
public abstract class DownloadCallBack {
    public abstract void onSuccess(String responseInfo);

    public void onFailure(int errorCode, String errorStr) {
    }

    public void onFailure(int errorCode, String errorStr, String errorDataStr) {
    }
}
