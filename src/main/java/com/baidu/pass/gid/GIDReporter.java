/*
 * Talks to the server on behalf of the manager. fetchConfig downloads the settings JSON and, on a
 * background task, saves it as a ServerConfig in GIDStorage along with any new private key.
 * reportEvent applies network, forbid-list and gray-release checks and posts device data built by
 * ColItemUtil. handleReportResponse then decodes the Base64 binary reply and stores the gid and
 * did tokens. Both flows share the GIDStorage singleton, and reportEvent's decisions depend on the
 * options that fetchConfig last saved.
 */
package com.baidu.pass.gid;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.cloudsdk.common.http.AsyncHttpClient;
import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.cloudsdk.common.http.RequestParams;
import com.baidu.pass.gid.base.utils.ColItemUtil;
import com.baidu.pass.gid.base.utils.GidUtils;
import com.baidu.pass.gid.base.utils.NetworkUtils;
import com.baidu.pass.gid.utils.Event;
import com.baidu.pass.ndid.base.utils.LogUtil;
import com.baidu.pass.ndid.base.utils.Task;
import com.baidu.pass.ndid.base.utils.TaskExecutor;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GIDReporter {

    public static String TAG = GIDReporter.class.getSimpleName();
    /**
     * Replaced by a new client on every reportEvent call that passes all checks; only the most
     * recent client is kept.
     */
    protected AsyncHttpClient httpClient;
    private BaiduGIDConfig configuration;

    public GIDReporter(BaiduGIDConfig configuration) {
        this.configuration = configuration;
    }

    /**
     * 更新服务器配置
     */
    public void fetchConfig() {
        RequestParams params = new RequestParams();
        params.put("appid", configuration.getAppId());
        params.put("tpl", configuration.getTpl());

        // Get config from server
        AsyncHttpClient client = new AsyncHttpClient();
        // Set user-agent
        client.setUserAgent(GidUtils.buildTplTag(configuration));
        // Callbacks are delivered on the main looper, so the JSON parsing and preference writes
        // below are moved onto TaskExecutor.
        client.get(configuration.getApplication(), getConfigUrl(), params, new HttpResponseHandler(Looper.getMainLooper()) {
            @Override
            protected void onSuccess(int statusCode, final String response) {
                TaskExecutor.getInstance().execute(new Task(
                        new Runnable() {
                            public void run() {
                                try {
                                    if (!TextUtils.isEmpty(response)) {
                                        // the response carries the private key, so only its size is logged
                                        LogUtil.debug(TAG, "response", response.length());
                                        // fromJson fills missing fields with defaults, and
                                        // saveOption stores the result whole, so even a partial
                                        // response replaces every saved option.
                                        ServerConfig serverConfig = ServerConfig.fromJson(new JSONObject(response));
                                        GIDStorage.getInstance(configuration.getApplication()).saveOption(serverConfig);
                                        Map<Integer, String> savedKeys = GIDStorage.getInstance(configuration.getApplication()).loadPrivateKeys();
                                        // A key is added only under a new keyId and only when it
                                        // is non-empty. For example, with key 1 saved, keyId 2
                                        // with a key gives map {1, 2} and active id 2. Sending
                                        // keyId 1 again changes neither the map nor the active id.
                                        if (!savedKeys.containsKey(serverConfig.getKeyId()) && !TextUtils.isEmpty(serverConfig.getPrivateKey())) {
                                            savedKeys.put(serverConfig.getKeyId(), serverConfig.getPrivateKey());
                                            GIDStorage.getInstance(configuration.getApplication()).savePrivateKeys(savedKeys);
                                            GIDStorage.getInstance(configuration.getApplication()).setPrivateKeyId(serverConfig.getKeyId());
                                        }
                                        // Date.getDate() is the day of the month (1 to 31), so
                                        // only that day number is stored.
                                        GIDStorage.getInstance(configuration.getApplication()).setUpdateConfigDate((new Date(System.currentTimeMillis())).getDate());
                                    }
                                } catch (JSONException ex) {
                                    // Only a malformed response body throws here, and the earlier
                                    // saved options stay in place because saveOption has not yet
                                    // run.
                                    LogUtil.logError(ex);
                                }
                            }
                        }
                ));

            }

            @Override
            protected void onFailure(Throwable error, final String errorResponse) {
                // A failed fetch changes nothing, so the previously saved options, or constructor
                // defaults, remain in use.
                super.onFailure(error, errorResponse);
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void reportEvent(final Event eventID) {
        // The checks run in this order, and any failure returns without sending or recording
        // anything.
        if (!NetworkUtils.isNetworkConnected(configuration.getApplication())) {
            return;
        }
        ServerConfig serverConfig = GIDStorage.getInstance(configuration.getApplication()).loadOption();
        // A -1 anywhere in forbid_report_ids blocks every event, whatever its id.
        if (serverConfig.getForbidReportIds().contains((short) ServerConfig.DEFAULT_FORBID_ALL_IDS)) {
            LogUtil.log(TAG, "ForbidReportIDList");
            return;
        }
        if (serverConfig.getForbidReportEvents().contains(eventID.getID())) {
            LogUtil.log(TAG, "ForbidReportEventsList");
            return;
        }
        // 总开关
        if (!checkMeetGray2()) {
            LogUtil.log(TAG, "MeetGray");
            return;
        }
        // Collection failures are logged and sent through GidUtils.reportError, then treated like
        // an empty result by the check below.
        String colItemInfos = null;
        try {
            colItemInfos = ColItemUtil.buildDeviceInfo(configuration.getApplication(), eventID);
        } catch (Exception ex) {
            LogUtil.logError(ex);
            GidUtils.reportError(Log.getStackTraceString(ex));
        }

        if (TextUtils.isEmpty(colItemInfos)) {
            LogUtil.log(TAG, "colItemInfos empty");
            return;
        }
        // Get http client
        httpClient = new AsyncHttpClient();
        // Set user-agent
        httpClient.setUserAgent(GidUtils.buildTplTag(configuration));
        // Embed params
        Map<String, String> params = new HashMap<String, String>();
        // All collected device data travels as one form field named data.
        params.put("data", colItemInfos);
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), entry.getValue());
        }

        LogUtil.debug(TAG, "reportUrl", getReportUrl());
        // Invoke request
        httpClient.post(configuration.getApplication(), getReportUrl(), requestParams, new HttpResponseHandler(Looper.getMainLooper()) {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            protected void onSuccess(int statusCode, final String responseBody) {
                super.onSuccess(statusCode, responseBody);
                // The reply is parsed on TaskExecutor rather than in the main-looper callback.
                TaskExecutor.getInstance().execute(new Task(
                        new Runnable() {
                            public void run() {
                                handleReportResponse(responseBody);
                            }
                        }
                ));
            }

            @Override
            protected void onFailure(Throwable error, String responseBody) {
                // A failed post leaves the last report time unchanged, so getGID tries again on
                // each call once the interval has passed.
                super.onFailure(error, responseBody);
            }
        });

    }

    /**
     * Decodes the Base64 reply into a fixed header followed by id/length/data items. It fills
     * fields of a ColItemUtil.ItemRecord that serve only as holders here, then stores the tokens
     * when the status code is 1.
     */
    private void handleReportResponse(String responseBody) {
        ColItemUtil.ItemRecord record = new ColItemUtil.ItemRecord();
        try {
            // The time is recorded before decoding, so any successful HTTP reply, even a malformed
            // one, restarts the getGID report interval.
            GIDStorage.getInstance(configuration.getApplication()).setLastReportTime(System.currentTimeMillis());
            byte[] msg = Base64.decode(responseBody.getBytes(), Base64.DEFAULT);
            LogUtil.debug(TAG, "reportSystemInfo suc", msg.length);

            int pos = 0;
            int count = 4;
            // Header walk by the offsets the code advances: offset 0 read with bytesToLong, then
            // offset 4, then offset 7, then a status code at offset 8 read with bytesToInt, and a
            // message length at offset 10.
            record.timeStamp = ColItemUtil.bytesToLong(msg, pos);
            LogUtil.debug(TAG, "unpackByte2Uint32 magicNum", record.timeStamp);
            pos += count;
            count = 3;
            record.cellId = ColItemUtil.bytesToByte(msg, pos);
            LogUtil.debug(TAG, "unpackByte2Uint32 version", record.cellId);
            pos += count;
            count = 1;
            record.lac = ColItemUtil.bytesToByte(msg, pos);
            LogUtil.debug(TAG, "unpackByte2Uint32 status", record.lac);

            pos += count;
            count = 2;
            record.signal = ColItemUtil.bytesToInt(msg, pos);
            LogUtil.debug(TAG, "unpackByte2Uint32 code", record.signal);

            pos += count;
            count = 1;
            // Any code other than 1 ends here, leaving the stored gid and did untouched.
            if (record.signal != 1) {
                return;
            }
            record.netType = ColItemUtil.bytesToByte(msg, pos);
            LogUtil.debug(TAG, "unpackByte2Uint32 msgLength", record.netType);

            pos += count;
            // The message string starts at offset 11 and is netType bytes long; for example,
            // netType 5 covers bytes 11 to 15, and the items start at 16.
            record.operator = ColItemUtil.bytesToString(msg, pos, record.netType);
            pos += record.netType;
            LogUtil.debug(TAG, "unpackByte2Uint32 msg", record.operator);

            // remaining items: one byte id, one byte length, then the data
            while (pos < msg.length) {
                count = 1;
                int id = ColItemUtil.bytesToByte(msg, pos);

                pos += count;
                count = 1;
                int dataLength = ColItemUtil.bytesToByte(msg, pos);

                pos += count;
                count = dataLength;
                String data = ColItemUtil.bytesToString(msg, pos, count);
                pos += count;

                // Ids other than the two token types are skipped, and a repeated id overwrites the
                // earlier value.
                if (id == ColItemUtil.ItemType.GID_TOKEN.getIndex()) {
                    record.mcc = id;
                    record.mnc = dataLength;
                    record.address = data;
                    LogUtil.debug(TAG, "GIDToken", "key id", id, "dataLength", dataLength);

                } else if (id == ColItemUtil.ItemType.DID_TOKEN.getIndex()) {
                    record.status = id;
                    record.count = dataLength;
                    record.label = data;
                    LogUtil.debug(TAG, "DIDToken", "key id", id, "dataLength", dataLength);
                }
            }
        } catch (Exception e1) {
            // Exceptions are only logged; fields filled before the failure are still applied below
            // if the status code was already read as 1.
            LogUtil.logError(e1);
        }

        // Only non-empty tokens overwrite stored ones, so a reply without a gid item keeps the
        // previous gid.
        if (record.signal == 1) {
            if (!TextUtils.isEmpty(record.address)) {
                GIDStorage.getInstance(configuration.getApplication()).setGid(record.address);
            }
            if (!TextUtils.isEmpty(record.label)) {
                GIDStorage.getInstance(configuration.getApplication()).setDid(record.label);
            }
        }
    }

    /**
     * Assigns each install a bucket in [0, GRAY_MAX) once and persists it as rep_gray. Reporting
     * is allowed when the bucket is at most the server's rep_gray: bucket 250000 passes with
     * 500000 and fails with 100000. If the server omits rep_gray, fromJson uses GRAY_MAX and every
     * bucket passes. With no saved config, the constructor default 0 lets only bucket 0 through.
     */
    private boolean checkMeetGray2() {

        int gray = GIDStorage.getInstance(configuration.getApplication()).getRepGray();
        // GRAY_MAX is the stored default and means no bucket has been drawn. nextInt never returns
        // GRAY_MAX, so a bucket is drawn at most once.
        if (gray == ServerConfig.GRAY_MAX) {
            Random random = new Random();
            random.setSeed(System.currentTimeMillis());
            gray = random.nextInt(ServerConfig.GRAY_MAX);
            GIDStorage.getInstance(configuration.getApplication()).setRepGray(gray);
        }
        LogUtil.debug(TAG, "checkMeetGray()", "gray", gray);
        return gray <= GIDStorage.getInstance(configuration.getApplication()).loadOption().getRepGray();
    }

    private String getConfigUrl() {
        // The host comes from the configured environment and is followed by a fixed path;
        // initConfig ensures the environment is non-null.
        return configuration.getEnvironment().getConfigHost() + "/6bMWfDe8BsgCpNKfpU_Y_D3/static/appsapi/conf/appgid/android.json";
    }

    private String getReportUrl() {
        // A url_push from the saved options wins. org.json's optString yields "" for a missing
        // key, which falls through to the passport host path.
        String reportUrl = GIDStorage.getInstance(configuration.getApplication()).loadOption().getUrlPush();
        if (TextUtils.isEmpty(reportUrl))
            reportUrl = configuration.getEnvironment().getPassportHost() + "/v1/push";
        return reportUrl;
    }
}
