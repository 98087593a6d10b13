/*
 * Wraps an OkHttp ResponseBody so that each read through source() reports the running byte count
 * and the wrapped body's contentLength to a BaseCallback. Content type and length pass straight
 * through to the wrapped body. Each report calls onProgress and then onProgressTagged, either on
 * the reading thread or posted to the main looper when notifyOnMain is set.
 */
package uniform.net.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import uniform.net.callback.BaseCallback;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private BaseCallback listener;
    /**
     * Created on the first source() call and reused afterwards, so every read goes through one
     * wrapped source and one counter.
     */
    private BufferedSource bufferedSource;
    private String tag;
    private boolean notifyOnMain = false;
    /**
     * Built at construction from the main looper, so posting works even when this body is created
     * on a background thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressResponseBody(ResponseBody responseBody, BaseCallback listener, String tag, boolean notifyOnMain) {
        this.responseBody = responseBody;
        this.listener = listener;
        this.tag = tag;
        this.notifyOnMain = notifyOnMain;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }


    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }


    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total for this wrapped source, updated only on the reading thread.
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long count = super.read(sink, byteCount);
                // At end of stream, count is -1, which adds nothing but still sends a report. For
                // example, a 5000-byte body read as 2048, 2048 and 904 bytes reports 2048, 4096,
                // 5000 and then 5000 again.
                bytesRead += (count != -1 ? count : 0);

                // report the running total, on the main thread if requested
                if (listener != null) {
                    if (notifyOnMain) {
                        // The posted task reads bytesRead when it runs, not when it is posted, so
                        // a queued report can show a later total than the read that posted it.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // contentLength is -1 when the response gives no length, so
                                // listeners must handle an unknown total.
                                listener.onProgress(bytesRead, responseBody.contentLength());
                                listener.onProgressTagged(bytesRead, responseBody.contentLength(), tag);
                            }
                        });
                    } else {
                        listener.onProgress(bytesRead, responseBody.contentLength());
                        listener.onProgressTagged(bytesRead, responseBody.contentLength(), tag);
                    }
                }
                // The raw count is returned unchanged, including -1, so callers still see the end
                // of the stream.
                return count;
            }
        };
    }

}
