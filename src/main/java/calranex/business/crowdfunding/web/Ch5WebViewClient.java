package calranex.business.crowdfunding.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;

/**
 * Drives one page load: arms a load timeout, turns failures into about:blank, and injects
 * downloaded scripts once a page finishes.
 */
public class Ch5WebViewClient extends WebViewClient implements OnLoadFinishListener {

    private LoadListener listener;
    private Runnable pendingTask = null;
    private Runnable timeoutTask = null;
    private boolean flagEnabled;
    private boolean pageActive = true;
    private String seoScript = "";
    private String jqueryScript = "";
    private String spiderScript = "";

    public Ch5WebViewClient(LoadListener listener, boolean flagEnabled) {
        this.listener = listener;
        this.flagEnabled = flagEnabled;
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        Logger2.e("Ch5WebActivity", "onPageStarted");
        // about:blank is what confirmPageFailed loads, so it returns early here. Otherwise it
        // would arm a new timeout and reset pageActive, and the blank page could fail again.
        if (url.equals("about:blank")) {
            super.onPageStarted(view, url, favicon);
            return;
        }
        if (!flagEnabled) {
            flagEnabled = false;
        }
        pageActive = true;
        //网络没开，立即触发超时逻辑
        if (!NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
            confirmPageFailed(view);
            super.onPageStarted(view, url, favicon);
            if (listener != null) {
                listener.onLoadFinished();
            }
            return;
        }
        //有网络，按正常流程
        ThreadUtils.removeCallbacks(timeoutTask);
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted. onReceiveCloseDialog clears
                // pageActive on page finish, so a late timer does nothing.
                if (pageActive) {
                    confirmPageFailed(view);
                    if (listener != null) {
                        listener.onLoadFinished();
                    }
                }
            }
        };
        //15秒加载超时,webview兜底超时
        ThreadUtils.postDelayed(timeoutTask, 15000);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger2.e("Ch5WebActivity", "onPageFinished");
        onReceiveCloseDialog();
        super.onPageFinished(view, url);
        injectScriptFile(view, url);
    }

    @Override
    public void onLoadFinish(WebView view) {
        Logger2.e("Ch5WebActivity", "onLoadFinish");
    }

    public boolean isMobileBaidu(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("mobile.baidu.com");
    }

    /**
     * Downloads run on a worker thread, since the main thread may not do network I/O. Any
     * exception is printed and no script is injected.
     */
    public void injectScriptFile(final WebView view, final String url) {
        Logger2.e("Ch5WebActivity", "injectScriptFile");
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                InputStream in = null;
                ByteArrayOutputStream outStream = null;
                try {
                    // Both scripts are cached in fields. When both are non-empty, this branch
                    // injects them without downloading them again.
                    if (isMobileBaidu(url)) {
                        if (!TextUtils.isEmpty(jqueryScript) && !TextUtils.isEmpty(spiderScript)) {
                            Logger2.log("injectScriptFile");
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:" + jqueryScript);
                                    view.loadUrl("javascript:" + spiderScript);
                                }
                            });
                            return;
                        }
                        in = new URL("https://edu-wenku.bdimg.com/v1/calranex/jquery-3.3.1.min-1524031709401.js").openStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        outStream = new ByteArrayOutputStream();
                        // The loop stops when read returns 0 as well as -1.
                        while ((len = in.read(buffer)) > 0) {
                            outStream.write(buffer, 0, len);
                        }
                        jqueryScript = outStream.toString();
                        in = new URL("https://edu-yuedu.bdimg.com/v1/calranex/calranex_speder.js").openStream();
                        byte[] buffer2 = new byte[1024];
                        int len2;
                        outStream = new ByteArrayOutputStream();
                        while ((len2 = in.read(buffer2)) > 0) {
                            outStream.write(buffer2, 0, len2);
                        }
                        spiderScript = outStream.toString();
                        // loadUrl must run on the UI thread, so the injection is posted back from
                        // the worker.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl("javascript:" + jqueryScript);
                                view.loadUrl("javascript:" + spiderScript);
                            }
                        });
                    } else {
                        // Other URLs reuse the cached script and inject it after 1000 ms through
                        // the view's own queue.
                        if (!TextUtils.isEmpty(seoScript)) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:" + seoScript);
                                }
                            }, 1000);
                            return;
                        }
                        in = new URL("https://edu-yuedu.bdimg.com/v1/calranex/seomonitor.js").openStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        outStream = new ByteArrayOutputStream();
                        while ((len = in.read(buffer)) > 0) {
                            outStream.write(buffer, 0, len);
                        }
                        seoScript = outStream.toString();
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl("javascript:" + seoScript);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (outStream != null) {
                            outStream.close();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        // Both paths fail the page, but only when online is the error also passed to super.
        if (!NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
            confirmPageFailed(view);
            return;
        }

        confirmPageFailed(view);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    private boolean isWebViewInvalid(WebView webView) {
        // True only for a non-null view that is not destroyed. The cast assumes every view here is
        // a Ch5WebView.
        return webView != null && !((Ch5WebView) webView).isDestroy();
    }

    /**
     * Removing both tasks stops the timeout from firing again after a failure has already been
     * handled.
     */
    private void confirmPageFailed(final WebView view) {
        ThreadUtils.removeCallbacks(pendingTask);
        ThreadUtils.removeCallbacks(timeoutTask);
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (isWebViewInvalid(view)) {
                    view.loadUrl("about:blank");
                }
            }
        });
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Empty fields make the next finished page download the scripts again.
     */
    public void clearJs() {
        seoScript = "";
        jqueryScript = "";
        spiderScript = "";
    }

    /**
     * Runs on every page finish and marks the load done before the listener is told.
     */
    public void onReceiveCloseDialog() {
        pageActive = false;
        ThreadUtils.removeCallbacks(pendingTask);
        ThreadUtils.removeCallbacks(timeoutTask);
        if (listener != null) {
            listener.onLoadFinished();
        }
    }
}
