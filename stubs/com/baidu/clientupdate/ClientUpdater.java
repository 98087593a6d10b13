// Stand-in for the client-update SDK (com.baidu.clientupdate.ClientUpdater). Plain: it asks the
// update server (the backend stand-in's /clientupdate/check) for the newest version of this app,
// downloads the package that answer names, reports progress and state by the SDK's broadcasts,
// checks the package's md5 when verification is on, and hands it to the system installer through
// the app's file provider.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

public final class ClientUpdater {
    private static final String SERVER = "https://api.portal.example/clientupdate/check";
    private static ClientUpdater instance;

    private final Context context;
    private boolean useCFG = true;
    private boolean useRSA;
    private boolean downloadPublicKey;
    private String fileProvider;
    private String osName = "";
    private String typeId = "";
    private String from = "";
    /** bumped by cancelAutoCheckUpdate: a check started before it reports nothing */
    private volatile int checkGeneration;

    private ClientUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new ClientUpdater(context);
        }
        return instance;
    }

    public void setUseCFG(boolean useCFG) {
        this.useCFG = useCFG;
    }

    public void setUseRSA(boolean useRSA) {
        this.useRSA = useRSA;
    }

    public void setDownloadPublicKey(boolean downloadPublicKey) {
        this.downloadPublicKey = downloadPublicKey;
    }

    public void setFileProvider(String authority) {
        this.fileProvider = authority;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrom(String from) {
        this.from = from == null ? "" : from;
    }

    /** Asks the server for the newest version; the answer reaches the callback on a worker thread. */
    public void appLaunchedCheckUpdate(final IClientUpdaterCallback callback) {
        final int generation = checkGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String url = SERVER + "?osname=" + enc(osName) + "&typeid=" + enc(typeId) + "&from=" + enc(from)
                            + "&usecfg=" + (useCFG ? 1 : 0) + "&versioncode=" + pkg.versionCode
                            + "&versionname=" + enc(pkg.versionName);
                    answer = new JSONObject(new String(fetch(url), "UTF-8"));
                } catch (Exception e) {
                    if (generation == checkGeneration) {
                        callback.onError(error(e));
                    }
                    return;
                }
                if (generation != checkGeneration) {
                    return;
                }
                callback.onFetched(answer);
                try {
                    callback.onCompleted(ClientUpdateInfo.fromJson(answer.getJSONObject("clientupdate")),
                            new RuleInfo(answer.optJSONObject("rule")));
                } catch (Exception e) {
                    callback.onException(error(e));
                }
            }
        }, "clientupdate-check").start();
    }

    public void cancelAutoCheckUpdate() {
        checkGeneration++;
    }

    /** Downloads the package into dir (the app's files when null), then starts its install. */
    public void startDownload(final ClientUpdateInfo info, final String dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = dir != null ? new File(dir) : context.getExternalFilesDir("clientupdate");
                if (folder == null) {
                    folder = new File(context.getFilesDir(), "clientupdate");
                }
                folder.mkdirs();
                File file = new File(folder, context.getPackageName() + "-" + info.mVercode + ".apk");
                Download download = new Download(info.mDownurl, file.getName(), file.getAbsolutePath());
                try {
                    download.setState(DownloadState.DOWNLOADING);
                    status(download);
                    save(info.mDownurl, file);
                } catch (Exception e) {
                    file.delete();
                    download.setState(DownloadState.FAILED);
                    status(download);
                    return;
                }
                if (useRSA && downloadPublicKey && !md5(file).equalsIgnoreCase(String.valueOf(info.mSignMd5))) {
                    file.delete();
                    send(new Intent("com.baidu.clientupdate.RSA.STATUS_FAIL"));
                    return;
                }
                download.setState(DownloadState.FINISH);
                status(download);
                install(file);
            }
        }, "clientupdate-download").start();
    }

    private void save(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        long total = connection.getContentLengthLong();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int last = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != last) {
                    last = progress;
                    send(new Intent("com.baidu.clientupdate.download.PROGRESS_CHANGE").putExtra("progress", progress));
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void install(final File file) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = fileProvider != null ? FileProvider.getUriForFile(context, fileProvider, file) : Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
    }

    private void status(Download download) {
        send(new Intent("com.baidu.clientupdate.download.STATUS_CHANGE").putExtra("download", download));
    }

    private void send(Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static JSONObject error(Exception e) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", String.valueOf(e));
        } catch (Exception ignored) {
            // a string always goes in
        }
        return json;
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            in.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
