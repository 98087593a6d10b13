/*
 * Runs queued audio downloads one at a time on the IntentService worker thread. onHandleIntent
 * pulls the next entity from DownloadUtil and reuses another user's entry in state 4 when one
 * exists; otherwise it downloads from the stored URL, or requests a URL first, then blocks until
 * the asynchronous callbacks finish. A one-permit Semaphore shared by the loop and the callbacks
 * serializes the work, and the static isDownloadTaskStop flag lets a pending task be aborted at
 * prepare time. Every state change goes through sendEvent2, which writes the database before
 * notifying the main thread.
 */
package service.download.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAudioEntity;
import service.download.dialog.FlowDialogUtil;
import service.download.encry.AESHelper;
import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadChunk;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.FileUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.StorageUtils;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;
import uniform.interfaces.AppRuntime;
import uniform.net.CookieInjector;
import uniform.net.callback.BaseCallback;
import uniform.net.callback.DataCallback;

public class DownloadService extends IntentService implements EventHandler {

    /**
     * Static, so every instance and callback shares it. Each path that reads it as true clears it
     * again, and the loop clears it after each task, so a request raised during one task does not
     * carry into the next.
     */
    public static boolean isDownloadTaskStop;
    /**
     * Starts false and is switched only by onEvent: type 3 sets it and type 4 clears it. While it
     * is true, toasts, the low-storage event and the flow dialog are skipped.
     */
    private boolean isInBackground = false;
    /**
     * One permit. The loop takes it before starting a transfer and takes it again to wait, and a
     * terminal callback gives it back, so the second acquire blocks until the current task ends.
     */
    private Semaphore taskSemaphore = new Semaphore(1);

    static {
        // If the interceptor takes over class initialization, the flag still holds the default
        // false.
        if (MagiRain.interceptMethod(null, new Object[0], "service/download/service/DownloadService", "<clinit>", "V",
                "")) {
            MagiRain.doElseIfBody();
        } else {
            isDownloadTaskStop = false;
        }
    }

    public DownloadService() {
        super("download service");

    }

    @Override
    public void onCreate() {
        // As in every method here, a true result from interceptMethod runs doElseIfBody and skips
        // the rest; in onCreate that also skips event registration.
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/service/DownloadService", "onCreate", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onCreate();
        // Registers for event types 5, 4 and 3, all handled in onEvent. onDestroy removes the same
        // three, so the two lists must stay in sync.
        EventDispatcher.getInstance().registEvent(5, this);
        EventDispatcher.getInstance().registEvent(4, this);
        EventDispatcher.getInstance().registEvent(3, this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "service/download/service/DownloadService",
                "onHandleIntent", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }

        try {
            // The loop runs until DownloadUtil has no next entity, storage is low or the network
            // check fails. Any exception ends the whole pass and is only printed.
            DownloadAudioEntity download = DownloadUtil.getInstance().getDownloadAudio();


            while (download != null) {

                long id = download.getId();
                String userId = download.getUserId();
                String albumId = download.getAlbumId();
                String audioId = download.getAudioId();
                String url = download.getAudioDownloadUrl();
                String audioName = StringUtils.md5(audioId);
                long downloadLenght = download.getDownloadLength();
                long audioFileSize = download.getAudioSize();
                String downloadKey = download.getAudioDownloadKey();

                boolean needDownload = true;//true:表示需要重新下载

                // The threshold is 1024 * 1024 * 50 = 52,428,800. Below it, all prepared audios
                // are paused and the pass stops before this entity is touched.
                if (StorageUtils.getFreeSpace() < 1024 * 1024 * 50) {
                    DownloadUtil.getInstance().pauseAllAudiosOnPrepare();
                    if (!isInBackground) {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "service/download/service/DownloadService$1", "run", "V", "")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // Posted through ThreadUtils because the loop runs on the worker
                                // thread. The event has type 10 and carries a DownloadChunk built
                                // with 2.
                                EventDispatcher.getInstance().sendEvent(new Event(10, new DownloadChunk(2)));
                                ToastUtils.showText("内存空间不足，下载暂停");
                            }
                        });
                    }
                    break;
                }

                // State 3 is written before the cache check, so listeners see it even when the
                // copy path moves the entity straight to state 4.
                sendEvent2(id, albumId, audioId, 3);

                //命中缓存
                List<DownloadAudioEntity> tmp = DownloadUtil.getInstance().getAudiosOnOtherUserByAudioId(userId, audioId);
                // Another user's row in state 4 supplies length, progress, path, URL, key and
                // encrypted length, so the file is shared rather than fetched again. If several
                // rows match, each one rewrites this row and sends state 4 again.
                if (tmp != null) {
                    for (DownloadAudioEntity item : tmp) {
                        if (item.getState() == 4) {
                            //命中缓存，直接复制数据,修改状态，不需要重新下载
                            download.setDownloadLength(item.getDownloadLength());
                            download.setDownloadProgress(item.getDownloadProgress());
                            download.setDownloadPath(item.getDownloadPath());
                            download.setAudioDownloadUrl(item.getAudioDownloadUrl());
                            download.setAudioDownloadKey(item.getAudioDownloadKey());
                            download.setEncryptLength(item.getEncryptLength());
                            download.setState(4);

                            needDownload = false;
                            DownloadUtil.getInstance().updateAudio(download);
                            sendEvent2(id, albumId, audioId, 4);
                        }
                    }
                }


                if (needDownload) {
                    // Example: for album A and audio B, the temp file is
                    // <root>/download/md5(A)/md5(B)_tmp. The path is saved to the database and to
                    // the entity before the transfer starts.
                    String rootDirPath = FileUtil.getRootPath(this) + File.separator + "download" + File.separator + StringUtils.md5(albumId);
                    String audioFilePath = rootDirPath + File.separator + audioName + "_tmp";

                    DownloadUtil.getInstance().saveDownloadPath(id, audioFilePath);
                    download.setDownloadPath(audioFilePath);

                    try {
                        // The single permit is free at this point, so the call returns at once. If
                        // it is interrupted, the exception is printed and the transfer still
                        // starts.
                        taskSemaphore.acquire();//阻塞方式等待，限制同一时间只有一个下载任务在执行
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    //有链接直接下载，没有链接就得请求拿到下载链接

                    if (!TextUtils.isEmpty(url)) {
                        // Both branches return right after queuing asynchronous work. The permit
                        // taken above stays held until one of their callbacks releases it.
                        download(id, albumId, audioId, url, audioName, rootDirPath, audioName, downloadLenght, audioFileSize, downloadKey);
                    } else {
                        getDownloadUrl(id, albumId, audioId, audioName, rootDirPath, audioName, downloadLenght, audioFileSize);
                    }
                }


                try {
                    // On a cache hit no transfer was started, the permit is still free, and this
                    // returns at once; otherwise it waits for the callback's release.
                    taskSemaphore.acquire();//阻塞方式等待，限制同一时间只有一个下载任务在执行
                    isDownloadTaskStop = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                //轮询
                download = DownloadUtil.getInstance().getDownloadAudio();

                // The permit is returned right after the next entity is read, which leaves it free
                // for the next iteration's first acquire.
                taskSemaphore.release();

                // Checked after each task, so lost network or a failed allow4GCaseDownload check
                // pauses the remaining work and ends the pass instead of starting the next entity.
                if (!NetworkUtils.isNetworkAvailable(this) || !DownloadUtil.getInstance().allow4GCaseDownload(this)) {
                    //网络异常 || 开关改变，手动暂停下载
                    DownloadUtil.getInstance().pauseAllAudiosOnPrepare();
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "service/download/service/DownloadService$2", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            EventDispatcher.getInstance().sendEvent(new Event(10, new DownloadChunk(2)));
                        }
                    });
                    break;//退出循环，暂停
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts an asynchronous transfer through CookieInjector and maps its callbacks to states: a
     * stop at prepare time or a cancel gives 1, and progress updates the stored length. Success
     * encrypts the file and gives 4, or 5 if that fails; errors give 5, except 403, which requests
     * the URL again. The encryptLength parameter receives the entity's audio size from the loop.
     */
    private void download(final long id, final String albumId, final String audioId, String downloadUrl, final String downloadName, final String rootPath, final String tempFileName, final Long downloadLength, final Long encryptLength, final String downloadKey) {
        if (MagiRain.interceptMethod(this, new Object[]{id, albumId, audioId, downloadUrl, downloadName, rootPath,
                        tempFileName, downloadLength, encryptLength, downloadKey},
                "service/download/service/DownloadService", "download", "V",
                "JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Long;Ljava/lang/Long;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        CookieInjector.getInstance().downloadFile(downloadUrl, downloadName, rootPath, tempFileName, downloadLength, encryptLength, new BaseCallback() {

            @Override
            public void onPrepare() throws Exception {
                if (MagiRain.interceptMethod(this, new Object[0], "service/download/service/DownloadService$3",
                        "onStart", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.onPrepare();
                // The permit is released before the throw so that the loop's waiting acquire can
                // proceed.
                if (isDownloadTaskStop) {
                    isDownloadTaskStop = false;
                    sendEvent2(id, albumId, audioId, 1);
                    taskSemaphore.release();
                    throw new Exception("下载任务被终止");
                } else {
                    Logger2.debug("开始下载");
                }
            }

            @Override
            public void onCancel() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/download/service/DownloadService$3",
                        "onCancel", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.onCancel();
                // When the transfer is cancelled, state 1 is written, the stop flag is cleared and
                // the permit is released.
                sendEvent2(id, albumId, audioId, 1);
                isDownloadTaskStop = false;
                taskSemaphore.release();
            }

            @Override
            public void onProgressCode(long c, long t, int p) {
                if (MagiRain.interceptMethod(this, new Object[]{c, t, p},
                        "service/download/service/DownloadService$3", "onProgress", "V", "JJI")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.onProgressCode(c, t, p);
                // Stores c and p on every progress tick, so an interrupted transfer leaves its
                // last reported length in the database.
                DownloadUtil.getInstance().updateDownloadLength(id, c, p);
            }

            @Override
            public void onSuccess(String filePath) {
                if (MagiRain.interceptMethod(this, new Object[]{filePath}, "service/download/service/DownloadService$3",
                        "onSuccess", "V", "Ljava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }

                /**
                 * 加密下载好的文件
                 */
                String key = AESHelper.getEncryptKey(downloadKey);
                // The key from AESHelper must be exactly 16 characters. Otherwise the downloaded
                // file is deleted, state 5 is written and the permit is returned without
                // encrypting.
                if(TextUtils.isEmpty(key) || key.length() != 16) {
                    //异常key
                    File delFile = new File(filePath);
                    if(delFile.exists()) {
                        delFile.delete();
                    }
                    sendEvent2(id, albumId, audioId, 5);
                    taskSemaphore.release();
                    return;
                }

                // A result of -1 is treated as failure. Any other value is stored as the encrypted
                // length before state 4 is sent, so listeners that read the row see it.
                long encLen = encryptAudio(key, filePath);
                if(encLen != -1) {
                    DownloadUtil.getInstance().updateEncryptLength(id, encLen);
                    sendEvent2(id, albumId, audioId, 4);


                    // The statistics action depends on the connection at completion time, not at
                    // start; if neither check matches, nothing is recorded.
                    if (NetworkUtils.isWifi(DownloadService.this)) {
                        ServiceTransfer.getInstance().getCtj().addAct("download_wifi_download_statistics", "item_id", audioId);
                    } else if (NetworkUtils.isMobileNetwork(DownloadService.this)) {
                        ServiceTransfer.getInstance().getCtj().addAct("download_no_wifi_download_statistics", "item_id", audioId);
                    }

                } else {
                    sendEvent2(id, albumId, audioId, 5);
                }
                taskSemaphore.release();
            }

            @Override
            public void onError(int code, String msg) {
                if (MagiRain.interceptMethod(this, new Object[]{code, msg},
                        "service/download/service/DownloadService$3", "onFailure", "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.onError(code, msg);
                // On 403 the permit is kept and handed on to the new URL request, whose own
                // callbacks release it, so the loop keeps waiting through the retry.
                if (code == 403) {
                    //下载链接过期，重新请求
                    getDownloadUrl(id, albumId, audioId, downloadName, rootPath, tempFileName, downloadLength, encryptLength);
                } else {
                    sendEvent2(id, albumId, audioId, 5);
                    taskSemaphore.release();
                }

            }
        });
    }

    /**
     * Requests a download URL and key for the audio, then calls download with them. Every path
     * that does not continue into download writes state 5 or 1 and releases the permit.
     */
    public void getDownloadUrl(final long id, final String albumId, final String audioId, final String downloadName, final String rootPath, final String tempFileName, final Long downloadLength, final Long encryptLength) {
        if (MagiRain.interceptMethod(this, new Object[]{id, albumId, audioId, downloadName, rootPath, tempFileName,
                        downloadLength, encryptLength},
                "service/download/service/DownloadService", "getDownloadUrl", "V",
                "JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Long;Ljava/lang/Long;")) {
            MagiRain.doElseIfBody();
            return;
        }

        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("audioId", audioId);
        // The endpoint path and a trailing '?' are appended to the base URL. The params map, the
        // common params plus audioId, is passed separately.
        String requestUrl = ServiceTransfer.getInstance().getBaseApi().buildUrl("") + "/calranex/user/download?";

        CookieInjector.getInstance().requestWithCallback(downloadName, requestUrl, params, true, new DataCallback() {

            @Override
            public void onPrepare() throws Exception {
                if (MagiRain.interceptMethod(this, new Object[0], "service/download/service/DownloadService$4",
                        "onStart", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.onPrepare();
                if (isDownloadTaskStop) {
                    isDownloadTaskStop = false;
                    sendEvent2(id, albumId, audioId, 1);
                    taskSemaphore.release();
                    throw new Exception("下载任务被终止");
                }
            }

            @Override
            public void onCancel() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/download/service/DownloadService$4",
                        "onCancel", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.onCancel();
                sendEvent2(id, albumId, audioId, 1);
                isDownloadTaskStop = false;
                taskSemaphore.release();
            }

            @Override
            public void onResult(int code, String data) {
                if (MagiRain.interceptMethod(this, new Object[]{code, data},
                        "service/download/service/DownloadService$4", "onSuccess", "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }

                try {
                    // Expected shape: {status:{code}, data:{download_url, enc_info}}. Code 0
                    // stores both values in the database before starting the transfer; any other
                    // code gives state 5.
                    JSONObject obj = new JSONObject(data);
                    JSONObject status = obj.getJSONObject("status");
                    int resultCode = status.getInt("code");

                    if (resultCode == 0) {
                        //请求成功
                        JSONObject item = obj.getJSONObject("data");

                        String downloadUrl = item.getString("download_url");
                        String downloadKey = item.getString("enc_info");

                        DownloadUtil.getInstance().updateDownloadUrl(id, downloadUrl, downloadKey);
                        download(id, albumId, audioId, downloadUrl, downloadName, rootPath, tempFileName, downloadLength, encryptLength, downloadKey);

                    } else {
                        sendEvent2(id, albumId, audioId, 5);
                        taskSemaphore.release();
                    }

                } catch (Exception exception) {
                    // Any parse error or missing field, or an exception thrown while starting the
                    // transfer, ends the task here with state 5 and a released permit.
                    sendEvent2(id, albumId, audioId, 5);
                    taskSemaphore.release();
                }
            }

            @Override
            public void onException(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "service/download/service/DownloadService$4", "onFailure", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.onException(exception);
                sendEvent2(id, albumId, audioId, 5);
                exception.printStackTrace();
                taskSemaphore.release();
            }
        });
    }


    /**
     * Encrypts filePath into filePath + "_tmp" and returns AESHelper's result unchanged, logging
     * the elapsed milliseconds.
     */
    private long encryptAudio(String key, String filePath) {
        if (MagiRain.interceptMethod(this, new Object[]{key, filePath}, "service/download/service/DownloadService",
                "encryptAudio", "J", "Ljava/lang/String;Ljava/lang/String;")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        long start = System.currentTimeMillis();
        String outputFilePath = filePath + "_tmp";
        long encryptLength = AESHelper.encryptFile(key, filePath, outputFilePath);
        Logger2.debug("encrypt time = " + (System.currentTimeMillis() - start));
        return encryptLength;
    }

    /**
     * Writes the new state to the database on the caller's thread and counts state 5 as an
     * abnormal-download action. It then posts the DownloadAudioEvent to the main thread, so the
     * database is already updated when listeners run.
     */
    private void sendEvent2(long id, final String albumId, final String audioId, final int state) {
        if (MagiRain.interceptMethod(this, new Object[]{id, albumId, audioId, state},
                "service/download/service/DownloadService", "sendEvent", "V", "JLjava/lang/String;Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }

        DownloadUtil.getInstance().updateAudioState(id, state);
        if (state == 5) {
            ServiceTransfer.getInstance().getCtj().addAct("download_abnormal_statistics");
        }

        //主线程发送
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/download/service/DownloadService$5",
                        "run", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                DownloadAudioEvent.sendEvent(albumId, audioId, state);
            }
        });
    }


    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event}, "service/download/service/DownloadService", "onEvent",
                "V", "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // Type 5 triggers a connectivity check. With no network, each downloading audio is paused.
        // With network but a failed allow4GCaseDownload check, the audios are paused and, if in
        // the foreground and checkPermission is true, the flow dialog is shown over the current
        // activity.
        if (event.getType() == 5) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                //直接暂停下载
                List<DownloadAudioEntity> downloadingAudios = DownloadUtil.getInstance().getDownloadingAudios();
                if (downloadingAudios != null) {
                    for (DownloadAudioEntity item : downloadingAudios) {
                        DownloadUtil.getInstance().pauseAudioOnDownloading(item.getAudioId());
                    }
                }

                if (!isInBackground) {
                    ToastUtils.showText("网络情况异常，下载停止");
                }

            } else if (!DownloadUtil.getInstance().allow4GCaseDownload(this)) {
                //弹框提示是否允许流量下载

                //直接暂停下载
                List<DownloadAudioEntity> downloadingAudios = DownloadUtil.getInstance().getDownloadingAudios();
                if (downloadingAudios != null) {
                    for (DownloadAudioEntity item : downloadingAudios) {
                        DownloadUtil.getInstance().pauseAudioOnDownloading(item.getAudioId());
                    }
                }

                if (!isInBackground) {
                    //检查权限,有则提示弹窗，无则不鸟
                    if (DownloadUtil.getInstance().checkPermission(this)) {
                        // Both allow choices restart everything the same way; the difference
                        // between once and always lies in what FlowDialogUtil stores before
                        // calling back. Cancel leaves the audios paused.
                        FlowDialogUtil.showDialog(AppRuntime.getInstance().getActivityLifecycle().getCurrentActivity(), new FlowDialogUtil.OnFlowDialogClickListener() {
                            @Override
                            public void onOnceClick() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "service/download/service/DownloadService$6", "onOnceClick", "V", "")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                //开始下载任务
                                DownloadUtil.getInstance().startAll();
                                DownloadUtil.getInstance().startService(AppRuntime.getInstance().getActivityLifecycle().getCurrentActivity());

                            }

                            @Override
                            public void onAllClick() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "service/download/service/DownloadService$6", "onAllClick", "V", "")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                //开始下载任务
                                DownloadUtil.getInstance().startAll();
                                DownloadUtil.getInstance().startService(AppRuntime.getInstance().getActivityLifecycle().getCurrentActivity());
                            }

                            @Override
                            public void onCancelClick() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "service/download/service/DownloadService$6", "onCancelClick", "V", "")) {
                                    MagiRain.doElseIfBody();
                                }
                            }
                        });
                    }
                }
            }
        } else if (event.getType() == 4) {
            isInBackground = false;
        } else if (event.getType() == 3) {
            isInBackground = true;
        }
    }

    @Override
    public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/service/DownloadService", "onDestroy", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        EventDispatcher.getInstance().unregistEvent(5, this);
        EventDispatcher.getInstance().unregistEvent(4, this);
        EventDispatcher.getInstance().unregistEvent(3, this);
        super.onDestroy();
    }

}
