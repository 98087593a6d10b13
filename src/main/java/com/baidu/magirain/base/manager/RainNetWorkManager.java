/*
 * Runs the hot-patch engine's two HTTP GET requests: one returns the body as UTF-8 text, the other
 * saves the body to a file. Each call starts its own thread. That thread opens the connection with
 * 15-second timeouts, reports a non-200 status with its code and message, reports an I/O failure
 * with code -1, and disconnects on every path.
 */
package com.baidu.magirain.base.manager;

import com.baidu.magirain.base.protocol.DownloadCallBack;
import com.baidu.magirain.base.protocol.RainProtocol;
import com.baidu.magirain.base.utils.MRFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests of the hot-patch engine, each on a thread of its own; the callbacks run on that thread.
 */
public class RainNetWorkManager {
    /**
     * Milliseconds, used for both the connect and the read timeout. A stalled server ends in an
     * IOException, which is reported with code -1.
     */
    private static final int TIMEOUT = 15000;

    /**
     * The holder class is loaded on the first getInstance call, and class initialization creates
     * exactly one instance.
     */
    private static class SingletonLoader {
        private static final RainNetWorkManager INSTANCE = new RainNetWorkManager();
    }

    public static RainNetWorkManager getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /* GET请求, the body as text */
    public void get(final String url, final RainProtocol<String, String> protocol) {
        // A new thread per call, so the callbacks also run off the caller's thread. Callers that
        // touch UI must switch threads themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(url);
                    int code = connection.getResponseCode();
                    // Any status other than 200 ends the request here without reading the body.
                    if (code != HttpURLConnection.HTTP_OK) {
                        protocol.onError(code, connection.getResponseMessage());
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Buffers the whole body in memory before decoding it as UTF-8.
                    copyAndClose(connection.getInputStream(), body);
                    protocol.onSuccess(code, body.toString("UTF-8"));
                } catch (IOException e) {
                    // -1 marks a failure that has no HTTP status. String.valueOf turns a missing
                    // exception message into the text "null".
                    protocol.onError(-1, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "magirain-get").start();
    }

    /* 下载文件到 directory/fileName */
    public void download(final String url, final String directory, final String fileName, final DownloadCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(url);
                    int code = connection.getResponseCode();
                    // A non-200 answer uses the two-argument onFailure, while an I/O failure below
                    // uses the three-argument form and passes the url as the third value.
                    if (code != HttpURLConnection.HTTP_OK) {
                        callBack.onFailure(code, connection.getResponseMessage());
                        return;
                    }
                    File file = new File(directory, fileName);
                    // Creates any missing directories on the way to the target file.
                    file.getParentFile().mkdirs();
                    copyAndClose(connection.getInputStream(), new FileOutputStream(file));
                    // Reports the absolute path of the saved file.
                    callBack.onSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    callBack.onFailure(-1, String.valueOf(e.getMessage()), url);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "magirain-download").start();
    }

    /**
     * Only configures the connection. The request is sent when getResponseCode is called.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static void copyAndClose(InputStream in, OutputStream out) throws IOException {
        try {
            MRFileUtils.copy(in, out);
        } finally {
            // Both streams are closed whether or not the copy succeeds.
            in.close();
            out.close();
        }
    }
}
