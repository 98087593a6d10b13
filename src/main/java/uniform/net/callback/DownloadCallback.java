/*
 * Saves a successful OkHttp response body to dirPath/fileName and reports the result to a
 * BaseCallback through the given Handler, so every listener call runs on that Handler's thread.
 * onResponse streams the body into the file on the OkHttp thread and then posts onSuccess with the
 * absolute path. Network failures, non-2xx responses and exceptions while writing post onError
 * followed by onFailureDetail with the target path. A null listener is allowed; the posted tasks
 * then do nothing.
 */
package uniform.net.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadCallback implements Callback{

    private Handler handler;
    private BaseCallback callback;
    private String dirPath;
    private String fileName;
    
    public DownloadCallback(Handler handler, BaseCallback callback, String dirPath, String fileName) {
        this.handler = handler;
        this.callback = callback;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null){
                    callback.onError(0, e.toString());
                    callback.onFailureDetail(0, e.toString(), dirPath+"/"+fileName);
                }

            }
        });
    }

    @Override
    public void onResponse(Call call,final Response response) throws IOException {

        if (response.isSuccessful()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                byte[] buff = new byte[2048];
                in = response.body().byteStream();
                // Missing folders are created before the file is opened, because FileOutputStream
                // cannot create parent directories.
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // FileOutputStream opened without append truncates, so an existing file with this
                // name is overwritten from the start.
                final File morsecodes = new File(dir, fileName);
                out = new FileOutputStream(morsecodes);
                int len = -1;
                // Copies in 2048-byte chunks until read returns -1 at end of stream. For example,
                // a 5000-byte body may be written as 2048, 2048 and 904 bytes.
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }

                out.flush();
                // This is posted only after the whole body is written and flushed, so the path
                // given to onSuccess names a complete file.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null){
                            callback.onSuccess(morsecodes.getAbsolutePath());
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while reading or writing reports the HTTP response's own code and
                // text, not the exception's, so the listener can see a 2xx code here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(response.code(), response.toString());
                            callback.onFailureDetail(response.code(), response.toString(), dirPath + "/" + fileName);
                        }

                    }
                });
            } catch (OutOfMemoryError oom) {
                // Running out of memory is only printed; no listener notice is posted for it.
                oom.printStackTrace();

            } finally {
                // Both streams are closed on every path, each in its own try, so a failed close
                // does not skip the other.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The unread body is closed before reporting so OkHttp can release the connection.
            // onError gets the HTTP status and the response's text form.
            response.close();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(response.code(), response.toString());
                        callback.onFailureDetail(response.code(), response.toString(), dirPath + "/" + fileName);
                    }

                }
            });
        }
    }
}
