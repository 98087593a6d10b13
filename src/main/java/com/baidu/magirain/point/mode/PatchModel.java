/*
 * Fetches patch data and downloads patches over RainNetWorkManager. getMethodWhite requests a URL,
 * turns an empty body into an error, parses the rest into PatchEntity and hands it to the caller's
 * protocol. downloadPatch saves the archive under RainManager's file path as PATCH_NAME. On
 * success it unpacks the archive and refreshes the rules through MethodRuleManager, then records
 * the download. getDebugModelMethodWhite skips the network and feeds a fixed JSON literal to the
 * protocol.
 */
package com.baidu.magirain.point.mode;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.base.config.MagiRainConfig;
import com.baidu.magirain.base.manager.MethodRuleManager;
import com.baidu.magirain.base.manager.RainManager;
import com.baidu.magirain.base.manager.RainNetWorkManager;
import com.baidu.magirain.base.protocol.DownloadCallBack;
import com.baidu.magirain.base.protocol.RainProtocol;

/**
 * patch model业务处理
 */
public class PatchModel {

    private static final String TAG = "PatchModel";
    public static final String PATCH_NAME = "wenku_patch.zip";

    /**
     * protocol may be null; in that case the request still runs but every outcome is dropped.
     */
    public void getMethodWhite(String url, final RainProtocol<PatchEntity, String> protocol) {
        RainNetWorkManager.getInstance().get(url, new RainProtocol<String, String>() {
            @Override
            public void onSuccess(int action, String responseInfo) {
                if (TextUtils.isEmpty(responseInfo)) {
                    if (protocol != null) {
                        try {
                            protocol.onError(action, "返回数据为空");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (protocol != null) {
                        PatchEntity entity;
                        try {
                            // A parse exception is reported through onError and stops here, so
                            // onSuccess is not reached in that case.
                            entity = JSON.parseObject(responseInfo, PatchEntity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            protocol.onError(action, "返回数据解析失败");
                            return;
                        }
                        // Exceptions thrown by the caller's onSuccess are caught and printed so
                        // they do not escape into the network callback.
                        try {
                            protocol.onSuccess(action, entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int action, String errorInfo) {
                if (protocol != null) {
                    // Network errors pass through unchanged, and unlike the success path there is
                    // no try around the callback.
                    protocol.onError(action, errorInfo);
                }
            }
        });
    }

    /* 下载补丁包 */
    public void downloadPatch(String url) {
        String filePath = RainManager.getInstance().getFilePath();
        RainNetWorkManager.getInstance().download(url, filePath, PATCH_NAME, new DownloadCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                if (MagiRainConfig.IS_DEBUG) {
                    Log.d(TAG, "onSuccess :patch下载成功," + responseInfo);
                }
                // Unpacking runs before the record is saved, so the record is written only after
                // unzipFileAndRefreshRule returns without throwing.
                MethodRuleManager.getInstance().unzipFileAndRefreshRule();
                RainManager.getInstance().saveDownloadPatchRecoder();
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                super.onFailure(errorCode, errorStr);
                if (MagiRainConfig.IS_DEBUG) {
                    Log.d(TAG, "onFailure :patc下载失败。。" + errorCode + ":" + errorStr);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorStr, String errorDataStr) {
                super.onFailure(errorCode, errorStr, errorDataStr);
                // Logs whether or not MagiRainConfig.IS_DEBUG is set, unlike the two-argument
                // overload.
                Log.d(TAG, "onFailure :patch包下载失败.." + errorCode + ":" + errorStr + ":" + errorDataStr);
            }
        });
    }

    public void getDebugModelMethodWhite(RainProtocol<PatchEntity, String> protocol) {
        // protocol must be non-null here, since it is called without a check; the entity comes
        // from the literal below, not from a request.
        protocol.onSuccess(0, JSON.parseObject("{\"status\": {\"code\": 0,\"msg\": \"\"},\"data\":{" +
                "\"version_id\":\"1.0.0\"," +
                "\"patch_name\":\"wenku_xxx_1.4\"," +
                "\"patch_url\":\"http://www.patch-host.example\"," +
                "\"close_phone_list\":\"xx,xx\"," +
                "\"open_phone_list\":\"xxxx\"," +
                "\"close_channel_list\":\"xxx\"," +
                "\"open_channel_list\":\"xxxx\"," +
                "\"is_open\":true}}", PatchEntity.class));
    }
}
