/*
 * Wraps an Android WebView. It sets the view's settings and clients, and reports page start,
 * progress, finish, main-frame errors and a 15-second load timeout to a WebFlow. It also routes
 * JSON messages sent through JavaScript prompt() calls to registered static handler methods or to
 * an ExtendedBridge. The static cookie list and handler map are shared by all instances and are
 * read at use time: loadUrl copies the cookies into the CookieManager, and the prompt handler
 * looks up the map on each message. The timeout is posted when a non-javascript page starts and is
 * removed by an errored finish, removeTimeoutHandler or destroy, after which the instance is done.
 */
package service.web.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.web.view.bridge.ExtendedBridge;

import uniform.custom.utils.DeviceUtil;

public class AgentWebView {

    /**
     * Set in initializeDefault and nulled by destroy.
     */
    private WebView mWebView;

    /**
     * new Handler() binds to the looper of the thread that builds this object, so construction
     * needs a looper thread; the timeout runnable is posted through it.
     */
    private Handler mHandler;

    /**
     * May stay null, in which case load events are simply dropped.
     */
    private WebFlow mWebFlow;

    private WebViewClient mWebViewClient;

    private WebChromeClient mWebChromeClient;

    /**
     * Target for prompt messages: passed to registered handlers and used directly for handler
     * names that are not registered.
     */
    private ExtendedBridge mBasisBridge2View;

    /**
     * Shared by every instance; setCookieList only appends, so repeats accumulate and nothing here
     * removes entries.
     */
    public static final List<String> cookies = new ArrayList<String>();
    /**
     * Maps a message's handler name to a method whose parameters accept action, callbackId,
     * callbackFunction, params and the bridge, in that order; it is invoked with a null receiver,
     * so it must be static.
     */
    public static final Map<String, Method> jsHandlers = new HashMap<String, Method>();

    /**
     * All configuration happens here, so the flow and bridge are attached later through their
     * setters.
     */
    public AgentWebView(WebView webView) {
        initializeDefault(webView);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initializeDefault(WebView webView) {
        // When MagiRain.interceptMethod returns true, MagiRain stands in for the body and the
        // method returns at once; each method below starts with this guard.
        if(MagiRain.interceptMethod(this, new Object[]{webView}, "service/web/system/AgentWebView", "initializeDefault", "V", "Landroid/webkit/WebView;")){
            MagiRain.doElseIfBody();
            return;
        }
        mWebView = webView;
        mHandler = new Handler();
        if (mWebViewClient == null) {
            mWebViewClient = new WebViewClient() {
                /**
                 * 是否接收错误
                 * */
                boolean receivedError;

                // Resets the error flag for the new page. For non-javascript URLs it also restarts
                // the timeout and signals a load start; javascript: URLs do neither.
                @Override
                public void
                onPageStarted(WebView view, String url, Bitmap favicon) {
                    if(MagiRain.interceptMethod(this, new Object[]{view, url, favicon}, "service/web/system/AgentWebView$1", "onPageStarted", "V", "Landroid/webkit/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;")){
                        MagiRain.doElseIfBody();
                        return;
                    }
                    super.onPageStarted(view, url, favicon);
                    this.receivedError = false;
                    if (!url.startsWith("javascript")) {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(mTimeOutRunnable);
                            // Removing first keeps at most one pending timeout, so two quick
                            // navigations give one timer, measured 15 000 ms from the later start.
                            mHandler.postDelayed(mTimeOutRunnable, 15000L);
                        }
                        if (mWebFlow != null) {
                            mWebFlow.onLoadStart();
                        }
                    }
                }

                // Only main-frame failures mark the page as failed; errors on subresources such as
                // images leave the flag false.
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if(MagiRain.interceptMethod(this, new Object[]{view, request, error}, "service/web/system/AgentWebView$1", "onReceivedError", "V", "Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;Landroid/webkit/WebResourceError;")){
                        MagiRain.doElseIfBody();
                        return;
                    }
                    if (request.isForMainFrame()) {
                        this.receivedError = true;
                    }
                    super.onReceivedError(view, request, error);
                }

                // Defers to the default handling, which cancels the load on an SSL error.
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if(MagiRain.interceptMethod(this, new Object[]{view, handler, error}, "service/web/system/AgentWebView$1", "onReceivedSslError", "V", "Landroid/webkit/WebView;Landroid/webkit/SslErrorHandler;Landroid/net/http/SslError;")){
                        MagiRain.doElseIfBody();
                        return;
                    }
                    super.onReceivedSslError(view, handler, error);
                }

                // For non-javascript URLs, a failed main frame cancels the timeout and the flow
                // gets onLoadFinish(true). On success the flow gets onLoadFinish(false), but the
                // timeout stays posted until removeTimeoutHandler or destroy removes it.
                @Override
                public void onPageFinished(WebView view, String url) {
                    if(MagiRain.interceptMethod(this, new Object[]{view, url}, "service/web/system/AgentWebView$1", "onPageFinished", "V", "Landroid/webkit/WebView;Ljava/lang/String;")){
                        MagiRain.doElseIfBody();
                        return;
                    }
                    if (!url.startsWith("javascript")) {
                        if (receivedError && mHandler != null) {
                            mHandler.removeCallbacks(mTimeOutRunnable);
                        }
                        if (mWebFlow != null) {
                            mWebFlow.onLoadFinish(receivedError);
                        }
                    }
                    super.onPageFinished(view, url);
                }

            };
        }
        if (mWebChromeClient == null) {
            mWebChromeClient = new WebChromeClient() {
                // Passes each progress value reported by WebView straight to the flow, if one is
                // set.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if(MagiRain.interceptMethod(this, new Object[]{view, newProgress}, "service/web/system/AgentWebView$2", "onProgressChanged", "V", "Landroid/webkit/WebView;I")){
                        MagiRain.doElseIfBody();
                        return;
                    }
                    super.onProgressChanged(view, newProgress);
                    if (mWebFlow != null) {
                        mWebFlow.onProgressChanged(newProgress);
                    }
                }

                // Treats page prompt() calls as a message channel. The message must be a JSON
                // array of objects with handler, action, params, callbackId and callbackFunction
                // keys. For example, one element whose handler is a key of jsHandlers runs that
                // method, while any other handler name goes to the bridge's onExtraBridge.
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    if(MagiRain.interceptMethod(this, new Object[]{view, url, message, defaultValue, result}, "service/web/system/AgentWebView$2", "onJsPrompt", "Z", "Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/webkit/JsPromptResult;")){
                        return (Boolean) MagiRain.doReturnElseIfBody();
                    }
                    // The try wraps the whole loop, so an exception on one element (bad JSON or a
                    // failing handler) is printed and the remaining elements are skipped.
                    try {
                        JSONArray array = JSON.parseArray(message);
                        for (int i = 0; i < array.size(); ++i) {
                            JSONObject communication = array.getJSONObject(i);
                            String handler = communication.getString("handler");
                            String action = communication.getString("action");
                            JSONObject params = communication.getJSONObject("params");
                            String callbackId = communication.getString("callbackId");
                            String callbackFunction = communication.getString("callbackFunction");
                            // Lookup is by exact name; an absent handler key gives null and falls
                            // through to the bridge.
                            Method method = jsHandlers.get(handler);
                            if (method != null) {
                                // Any exception thrown inside the handler comes back wrapped by
                                // invoke and is printed by the catch below.
                                method.invoke(null, action, callbackId, callbackFunction, params, mBasisBridge2View);
                            } else {
                                mBasisBridge2View.onExtraBridge(handler, action, callbackId, callbackFunction, params);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Confirming and returning true marks the prompt as handled so no dialog is
                    // shown, even when parsing failed.
                    result.confirm();
                    return true;
                }
            };
        }
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Default layer type is plain; the check below switches to software rendering for two
        // specific device model strings.
        mWebView.setLayerType(WebView.LAYER_TYPE_NONE, null);
        if (DeviceUtil.getModel().equalsIgnoreCase("Xiaomi_MI PAD")
                || DeviceUtil.getModel().equalsIgnoreCase("MI PAD")) {
            mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        WebSettings settings = mWebView.getSettings();
        // A failure here is printed and setup continues, leaving JavaScript in whatever state it
        // had.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mixed content mode exists from API 21; compatibility mode lets a secure page load some
        // insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // File URLs and access from them are blocked, while content access, DOM storage and
        // databases stay on.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(false);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Wide viewport with overview mode fits the page's layout width to the screen, and zoom
        // stays off.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        // Pages see the agent string as extended by expandUA.
        settings.setUserAgentString(expandUA(settings.getUserAgentString(),
                mWebView.getContext()));
    }

    /**
     * 扩展浏览器用户代理
     *
     * @param userAgent   浏览器用户代理
     * @param mContext    上下文
     * @return 新的用户代理
     * */
    private String expandUA(String userAgent, Context mContext) {
        if(MagiRain.interceptMethod(this, new Object[]{userAgent, mContext}, "service/web/system/AgentWebView", "expandUA", "Ljava/lang/String;", "Ljava/lang/String;Landroid/content/Context;")){
            return (String) MagiRain.doReturnElseIfBody();
        }
        // An agent that already carries the marker is returned unchanged, so repeated setup does
        // not append the suffix twice.
        if (userAgent != null && userAgent.contains("-WKJSBridge-")) {
            return userAgent;
        }
        // String.valueOf turns a null agent into the text null, so the suffix is still appended.
        StringBuilder sBuilder = new StringBuilder(String.valueOf(userAgent));
        // Example: on a 1080 by 1920 screen the result is the old agent, a space, the marker, a
        // space, then 1080_1920_ followed by the app version name, OS release, device model and a
        // fixed tag, all joined by underscores.
        sBuilder.append(" -WKJSBridge- ")
                .append(DeviceUtil.getScreenWidth(mContext)).append("_")
                .append(DeviceUtil.getScreenHeight(mContext)).append("_")
                .append(DeviceUtil.getVersionName(mContext)).append("_")
                .append(Build.VERSION.RELEASE).append("_")
                .append(Build.MODEL).append("_")
                .append("CalraNex");
        return sBuilder.toString();
    }

    /**
     * 设置cookie列表
     *
     * @param mCookies cookies
     * */
    public static void setCookieList(List<String> mCookies) {
        if(MagiRain.interceptMethod(null, new Object[]{mCookies}, "service/web/system/AgentWebView", "setCookieList", "V", "Ljava/util/List;")){
            MagiRain.doElseIfBody();
            return;
        }
        // Appends to the shared list: earlier entries are kept and repeated strings are stored
        // again.
        cookies.addAll(mCookies);
    }

    /**
     * 设置js处理类
     *
     * @param handlers js处理类
     * */
    public static void setJsHandlers(Map<String, Method> handlers) {
        if(MagiRain.interceptMethod(null, new Object[]{handlers}, "service/web/system/AgentWebView", "setJsHandlers", "V", "Ljava/util/Map;")){
            MagiRain.doElseIfBody();
            return;
        }
        // A later registration replaces an earlier one with the same handler name; other entries
        // stay.
        jsHandlers.putAll(handlers);
    }

    /**
     * 设置桥接视图
     *
     * @param mBasisBridge2View 桥接视图
     * */
    public void setBridge2View(ExtendedBridge mBasisBridge2View) {
        if(MagiRain.interceptMethod(this, new Object[]{mBasisBridge2View}, "service/web/system/AgentWebView", "setBridge2View", "V", "Lservice/web/view/panel/BasisBridge2View;")){
            MagiRain.doElseIfBody();
            return;
        }
        // Registered handlers receive this bridge as their last argument, and unregistered names
        // go to its onExtraBridge, so set it before pages send messages.
        this.mBasisBridge2View = mBasisBridge2View;
    }

    /**
     * 设置Html流程
     *
     * @param mWebFlow Html流程
     * */
    public void setWebFlow(WebFlow mWebFlow) {
        if(MagiRain.interceptMethod(this, new Object[]{mWebFlow}, "service/web/system/AgentWebView", "setWebFlow", "V", "Lservice/web/system/WebFlow;")){
            MagiRain.doElseIfBody();
            return;
        }
        // Each callback reads this field when it fires, so replacing it takes effect for the next
        // event.
        this.mWebFlow = mWebFlow;
    }

    /**
     * 获取网络视图
     *
     * @return 网络视图
     * */
    public WebView getWebView() {
        if(MagiRain.interceptMethod(this, new Object[0], "service/web/system/AgentWebView", "getWebView", "Landroid/webkit/WebView;", "")){
            return (WebView) MagiRain.doReturnElseIfBody();
        }
        // Null once destroy has run.
        return mWebView;
    }

    /**
     * 移除超时Handler
     * */
    public void removeTimeoutHandler() {
        if(MagiRain.interceptMethod(this, new Object[0], "service/web/system/AgentWebView", "removeTimeoutHandler", "V", "")){
            MagiRain.doElseIfBody();
            return;
        }
        // Stops a pending onTimeOut, which onPageFinished leaves posted after a successful load;
        // usable only before destroy, since mHandler is then null.
        mHandler.removeCallbacks(mTimeOutRunnable);
    }

    /**
     * 加载URL
     *
     * @param url URL
     */
    public void loadUrl(String url) {
        if(MagiRain.interceptMethod(this, new Object[]{url}, "service/web/system/AgentWebView", "loadUrl", "V", "Ljava/lang/String;")){
            MagiRain.doElseIfBody();
            return;
        }
        // Cookies are written for the target URL before loading so the first request carries them;
        // javascript: URLs run script in the current page and skip this.
        if (!url.startsWith("javascript")) {
            setCookie(mWebView.getContext(), url, cookies);
        }
        mWebView.loadUrl(url);
    }

    /**
     * 超时回调
     * */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if(MagiRain.interceptMethod(this, new Object[0], "service/web/system/AgentWebView$3", "run", "V", "")){
                MagiRain.doElseIfBody();
                return;
            }
            if (mWebFlow != null) {
                mWebFlow.onTimeOut();
            }
        }
    };

    @SuppressWarnings("deprecation")
    public static void setCookie(Context context, String url, List<String> cookies) {
        if(MagiRain.interceptMethod(null, new Object[]{context, url, cookies}, "service/web/system/AgentWebView", "setCookie", "V", "Landroid/content/Context;Ljava/lang/String;Ljava/util/List;")){
            MagiRain.doElseIfBody();
            return;
        }
        // A null or empty list leaves the cookie store untouched.
        if (cookies != null && cookies.size() > 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before API 21, CookieSyncManager must exist before CookieManager is used, and
                // its sync persists the cookies; from API 21, flush does that.
                android.webkit.CookieSyncManager.createInstance(context);
            }
            android.webkit.CookieManager mCookieManager = android.webkit.CookieManager.getInstance();
            mCookieManager.setAcceptCookie(true);
            for (String cStr : cookies) {
                // Each string is applied as a cookie value against the given URL.
                mCookieManager.setCookie(url, cStr);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                android.webkit.CookieSyncManager.getInstance().sync();
            } else {
                android.webkit.CookieManager.getInstance().flush();
            }
        }
    }

    /**
     * 销毁
     * */
    @SuppressWarnings("deprecation")
	public void destroy() {
        if(MagiRain.interceptMethod(this, new Object[0], "service/web/system/AgentWebView", "destroy", "V", "")){
            MagiRain.doElseIfBody();
            return;
        }
        // The timer is cancelled first so onTimeOut cannot fire for a destroyed view. Then the
        // view is hidden and its children and the parent's children are removed, and only then is
        // the view destroyed and the references dropped.
        mHandler.removeCallbacks(mTimeOutRunnable);
        mWebView.setVisibility(View.GONE);
        mWebView.removeAllViewsInLayout();
        fixedStillAttached();
        mWebView.destroy();
        // The instance cannot be reused after this, because loadUrl, removeTimeoutHandler and
        // destroy all dereference these fields.
        mWebView = null;
        mHandler = null;
    }

    /**
     * 清空父布局中的所有子视图
     * */
    private void fixedStillAttached() {
        if(MagiRain.interceptMethod(this, new Object[0], "service/web/system/AgentWebView", "fixedStillAttached", "V", "")){
            MagiRain.doElseIfBody();
            return;
        }
        // This removes every child of the parent, not only this WebView, which detaches the view
        // before it is destroyed.
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeAllViewsInLayout();
        }
    }
}
