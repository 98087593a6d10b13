/*
 * A fragment that hosts a WebView inside a pull-to-refresh container and acts as both the web load
 * observer and the native side of the JavaScript bridge. initViews builds the view tree, then
 * initData reads the fragment's Bundle to decide on the header, pull-to-refresh, title and whether
 * login must come first, and finally loads the url. Native-to-page calls all go through
 * "javascript:" URLs loaded into the AgentWebView, and only while isActive is true. Lifecycle,
 * login, app-level events and pull-to-refresh reach the page as string names passed to the
 * function stored under "eventDispatchFunction" in the args map. Events 1 to 5 are registered in
 * initViews and unregistered in onDestroyView.
 */
package service.web.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.web.R;
import service.web.system.AgentWebView;
import service.web.system.WebFlow;
import service.web.view.bridge.ExtendedBridge;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class BaseWebFragment extends BaseFragment implements View.OnClickListener, IPassport.LoginListener, WebFlow, ExtendedBridge, CommonPaddingView.PaddingViewListener, OnRefreshListener, EventHandler {

    /**
     * Page address read from the Bundle in initData; the reload paths (network change, retry
     * buttons) reuse it.
     */
    protected String url;

    protected AgentWebView mAgentWeb;

    protected WebView mWebView;

    /**
     * Runtime key-value store kept apart from mBundle; getArg, putArg and removeArg work only on
     * this map, so values given through setArg are not visible to getArg.
     */
    protected Map<String,Object> args = new HashMap<>();

    protected CommonPaddingView mPaddingView;

    protected SwipeRefreshContainer mSwipeRefreshContainer;

    protected CustomHeaderView mHeaderView;

    /**
     * Built by setArg before the view exists and read once by initData when initViews runs.
     */
    protected Bundle mBundle;

    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both views must be found before initData, because createCommonHeaderView adds layout
        // rules to them and the load callbacks update the padding view.
        mSwipeRefreshContainer = (SwipeRefreshContainer) mContainer.findViewById(R.id.swipe_container);
        mPaddingView = (CommonPaddingView) mContainer.findViewById(R.id.common_padding_view);
        mPaddingView.setPaddingViewListener(this);

        mAgentWeb = new AgentWebView(fitWebView());
        mAgentWeb.setBridge2View(this);
        mAgentWeb.setWebFlow(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mAgentWeb.getWebView().setLayoutParams(params);
        mSwipeRefreshContainer.addViewToRefreshContainer(mAgentWeb.getWebView());
        // Refresh is off by default and turned back on only by the "refresh" Bundle flag or by
        // enableRefresh from the page.
        mSwipeRefreshContainer.setRefreshEnable(false);
        mSwipeRefreshContainer.setLoadMoreEnable(false);
        mSwipeRefreshContainer.setOnRefreshListener(this);

        // Runs after the web view is attached, since initData may load the url into mAgentWeb
        // right away.
        initData(mBundle);
        EventDispatcher.getInstance().registEvent(1,this);
        EventDispatcher.getInstance().registEvent(2,this);
        EventDispatcher.getInstance().registEvent(3,this);
        EventDispatcher.getInstance().registEvent(4,this);
        EventDispatcher.getInstance().registEvent(5,this);
    }

    /**
     * Returns null instead of throwing when WebView construction fails. The stack trace is printed
     * only for the three known provider-loading errors; any other exception is swallowed silently.
     * On success mWebView holds the same instance, which the slide methods rely on.
     */
    protected WebView fitWebView(){
        WebView webView=null;
        try {
            webView= (mWebView = new WebView(getActivity()));
        }catch (Exception e) {
            String result = Log.getStackTraceString(e);
            if (result.contains("android.content.pm.PackageManager$NameNotFoundException")
                || result.contains("java.lang.RuntimeException: Cannot load WebView")
                || result.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
        }
        return webView;
    }

    /***********************************************common header view*************************************************/

    private void createCommonHeaderView() {
        // The generated id lets the two BELOW rules place the refresh container and the padding
        // view under the header. The cast of mContainer requires the layout root to be a
        // RelativeLayout.
        mHeaderView = new CustomHeaderView(getActivity());
        int childId = View.generateViewId();
        mHeaderView.setId(childId);
        mHeaderView.ivLeft.setOnClickListener(BaseWebFragment.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout) mContainer).addView(mHeaderView, params);
        ((RelativeLayout.LayoutParams) mSwipeRefreshContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, childId);
        ((RelativeLayout.LayoutParams) mPaddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, childId);
    }

    /*********************************************life cycle****************************************************/
    @Override
    public void onResume() {
        super.onResume();
        // Subclasses can return false from resumeRefresh to suppress "webviewAppear"; onPause
        // sends "webviewDisappear" unconditionally.
        if (resumeRefresh()){
            eventDispatch(getArg("eventDispatchFunction",""),"webviewAppear");
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        eventDispatch(getArg("eventDispatchFunction",""),"webviewDisappear");
    }

    @Override
    public void onDestroyView() {
        // Tears down in reverse of setup: the web view first, then the bridge args, then the same
        // five event types registered in initViews, and super last.
        mAgentWeb.destroy();
        args.clear();
        EventDispatcher.getInstance().unregistEvent(1,this);
        EventDispatcher.getInstance().unregistEvent(2,this);
        EventDispatcher.getInstance().unregistEvent(3,this);
        EventDispatcher.getInstance().unregistEvent(4,this);
        EventDispatcher.getInstance().unregistEvent(5,this);
        super.onDestroyView();
    }

    /**
     * A null bundle leaves every flag false and url unset, so no header is created, refresh stays
     * off and nothing loads.
     */
    private void initData(Bundle bundle) {
        boolean isRefreshEnable = false;
        boolean isNeedLogin = false;
        boolean isNeedHeader = false;
        String title = null;
        if (bundle != null) {
            url = bundle.getString("url", null);
            title = bundle.getString("title", null);
            isRefreshEnable = bundle.getBoolean("refresh", false);
            bundle.getBoolean("needshare", false);
            isNeedLogin = bundle.getBoolean("needlogin", false);
            isNeedHeader = bundle.getBoolean("needheader", false);
        }

        if (isRefreshEnable) {
            mSwipeRefreshContainer.setRefreshEnable(true);
        }

        if (isNeedHeader) {
            createCommonHeaderView();
        }

        setTitle(title);

        // Remember the url so it can be loaded after a successful login
        if (isNeedLogin && !ServiceTransfer.getInstance().getPassport().isLogin()) {
            ServiceTransfer.getInstance().getPassport().gotoLogin(this);
            putArg("url",url);
            return;
        }

        if (url != null) {
            mAgentWeb.loadUrl(url);
        }
    }

    @Override
    public void allowSlide() {
        // Passing false lets the web view's parent intercept touches again (for example the
        // refresh swipe); disAllowSlide passes true so the page keeps gestures to itself.
        if (mWebView != null) {
            mWebView.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void disAllowSlide() {
        if (mWebView != null) {
            mWebView.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public final Activity getWebContext() {
        return getActivity();
    }

    @Override
    public void onExtraBridge(String callbackId, String functionName, String namespace, String methodName, JSONObject params) {

    }

    /**
     * Builds a call to the page function with two single-quoted arguments. For example, callbackId
     * "7", callback "cb" and params {"a":1} give javascript:cb('7','{\"a\":1}');. The call is
     * dropped when isActive is false.
     */
    public final void onJsCallback(String callbackId, String jsfunctionCallback, String params) {
        String jsString = "javascript:" + jsfunctionCallback + "('" + escapeJsString(callbackId) + "','" + escapeJsString(params) + "');";
        if (isActive) {
            mAgentWeb.loadUrl(jsString);
        }
    }

    /**
     * Makes a value safe inside a single-quoted JavaScript string literal: backslash first, then
     * both quote kinds, CR, LF and U+2028/U+2029, which would otherwise end the line in a script.
     * "it's" becomes it\'s. Null becomes the text null, which the quoting callers turn into the
     * string 'null'.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onRefreshFinish() {
        mSwipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void enableRefresh() {
        mSwipeRefreshContainer.setRefreshEnable(true);
    }

    @Override
    public void nativeTips(String msg) {
        ToastUtils.showText(msg);
    }

    @Override
    public void route(String url) {
        // Hands page navigation to the app router, with the hosting activity as context.
        ServiceTransfer.getInstance().getRouter().route(getActivity(), url);
    }

    @Override
    public void login() {
        ServiceTransfer.getInstance().getPassport().gotoLogin(this);
    }

    @Override
    public void nativeLog(String msg) {
        Log.d("DebugBridgeHandler", msg);
    }

    @Override
    public void nativeError(String msg) {
        Log.e("DebugBridgeHandler", msg);
    }

    @Override
    public void nativeAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("警告");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void nativeStatistics(Map<String, Object> params) {
        // Passes the page's map as the only element of the argument array, under an empty action
        // name.
        ServiceTransfer.getInstance().getCtj().addAct("",new Object[]{params});
    }

    @Override
    public void nativeClip(String content) {
        // Uses the application context so the copy does not depend on the activity. The toast is
        // shown only when the clipboard service was found.
        ClipboardManager clip = (ClipboardManager) ApplicationHolder.getInstance().application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null) {
            ClipData clipData = ClipData.newPlainText("wenku", content);
            clip.setPrimaryClip(clipData);
            Toast.makeText(ApplicationHolder.getInstance().application, "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeCommonParams(String callbackId,String callback) {
        JSONObject result = new JSONObject();
        // The page receives one JSON object whose single key "commonParams" holds the common
        // parameter string.
        result.put("commonParams", ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(false));
        onJsCallback(callbackId, callback, result.toJSONString());
    }

    @Override
    public void playerInfo(String callbackId,String callback) {
        JSONObject result = new JSONObject();
        String colId = ServiceTransfer.getInstance().getMediaPlayer().getColIdFromPlayer();
        String audioId = ServiceTransfer.getInstance().getMediaPlayer().getAudioIdFromPlayer();
        boolean isPlaying = ServiceTransfer.getInstance().getMediaPlayer().isPlaying();
        result.put("colId", colId);
        result.put("audioId", audioId);
        // The playing flag is sent as 1 or 0 rather than a JSON boolean.
        result.put("isPlaying", isPlaying?1:0);
        onJsCallback(callbackId, callback, result.toJSONString());
    }

    @Override
    public void setTitle(String title) {
        // Has no effect unless the "needheader" flag created a header.
        if (mHeaderView != null) {
            mHeaderView.tvCenter.setText(title);
        }
    }

    @Override
    public void closeView() {

    }

    @Override
    public void showTitleRightSearch(final String searchUrl) {
        if (mHeaderView != null) {
            mHeaderView.ivRight.setBackgroundResource(R.drawable.search_ic);
            mHeaderView.ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    route(searchUrl);
                }
            });
        }
    }

    @Override
    public void showTitleRightShare(String title, String shareUrl, String iconUrl) {

    }

    @Override
    public void webLoadSuccess() {
        // Cancels the load timeout before setting the padding view to state 3.
        mAgentWeb.removeTimeoutHandler();
        mPaddingView.setViewState(3);
    }

    @Override
    public void onClick(View v) {

    }

    protected boolean resumeRefresh() {
        return true;
    }


    /**************************************arguments**************************************************/
    public final BaseWebFragment setArg(String key, Object value) {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        if (value instanceof String) {
            mBundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            mBundle.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            mBundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            mBundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            mBundle.putDouble(key, (Double) value);
        } else if (value instanceof Long) {
            mBundle.putLong(key, (Long) value);
        } else if (value instanceof Serializable) {
            mBundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            mBundle.putParcelable(key, (Parcelable) value);
        }
        return this;
    }

    /**
     * The cast is unchecked: a stored value of another type fails with ClassCastException at the
     * caller's assignment, not here. A missing key or a stored null both yield defaultValue.
     */
    public final <T> T getArg(String key, T defaultValue) {
        T obj = (T) args.get(key);
        if (obj == null) {
            obj = defaultValue;
        }
        return obj;
    }

    @Override
    public final <T> void putArg(String key, T value) {
        args.put(key, value);
    }

    public final void removeArg(String key) {
        args.remove(key);
    }

    /**
     * This is a no-op until the page has stored a function name under "eventDispatchFunction",
     * because callers pass "" as the default. Only params is escaped; the function name is
     * inserted as given.
     */
    private void eventDispatch(String functionDispatch, String params) {
        if (!TextUtils.isEmpty(functionDispatch)) {
            String jsString = "javascript:" + functionDispatch + "('" + escapeJsString(params) + "');";
            if (isActive) {
                mAgentWeb.loadUrl(jsString);
            }
        }
    }

    @CallSuper
    @Override
    public void onEvent(Event event) {
        // Types 1 to 4 only forward a fixed name to the page. Type 5 carries an int status, which
        // is unboxed from the event data after a null check.
        switch (event.getType()) {
            case 1:
                eventDispatch(getArg("eventDispatchFunction",""), "calranexLoginSuccess");
                break;
            case 2:
                eventDispatch(getArg("eventDispatchFunction", ""), "calranexLogout");
                break;
            case 3:
                eventDispatch(getArg("eventDispatchFunction", ""), "applicationEnterBackground");
                break;
            case 4:
                eventDispatch(getArg("eventDispatchFunction", ""), "applicationEnterForeground");
                break;
            case 5:
                if (event.getData() != null)
                    onNetWorkChange((int)event.getData());
                break;
            }
    }

    /***************************************************
     * network state change
     ***************************************************/
    @CallSuper
    protected void onNetWorkChange(int statusCode) {
        // Reloads the stored url only when the padding view is in state 1 and the new status code
        // is non-zero.
        if (mPaddingView.getCurrentState() == 1 && statusCode != 0)
            mAgentWeb.loadUrl(url);
    }
    /**
     * network disable
     */
    @Override
    public void onDisableNetViewClicked(View v) {
        // Both retry handlers reload the url captured by initData.
        mAgentWeb.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        mAgentWeb.loadUrl(url);
    }

    @Override
    public void onLoadStart() {
        mPaddingView.setViewState(2);
    }

    @Override
    public void onLoadFinish(boolean isSuccess) {
        // Stops the refresh spinner on every outcome. On failure it also cancels the timeout,
        // because the load has already ended.
        mSwipeRefreshContainer.setRefreshing(false);
        if (isSuccess) {
            mPaddingView.setViewState(1);
        } else {
            mAgentWeb.removeTimeoutHandler();
            mPaddingView.setViewState(3);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void onTimeOut() {
        mPaddingView.setViewState(1);
    }

    @CallSuper
    @Override
    public void onRefresh() {
        // Pull-to-refresh does not reload natively; it only tells the page through
        // "trigerPullRefresh", and onRefreshFinish stops the spinner when the page calls it.
        eventDispatch(getArg("eventDispatchFunction",""),"trigerPullRefresh");
    }

    @CallSuper
    @Override
    public void onLoginSuccess() {
        // Both callback keys are read and removed before branching, so a later login cannot replay
        // a stale callback. A pending callback takes priority and receives an empty params string.
        // Otherwise the url parked by initData is loaded once and then removed.
        String callbackId = getArg("callbackId", null);
        String callbackFunction = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        if (callbackId != null) {
            onJsCallback(callbackId, callbackFunction, "");
        } else {
            String url = getArg("url", null);
            if (url != null){
                removeArg("url");
                mAgentWeb.loadUrl(url);
            }
        }
    }

    @Override
    public void onLoginFailure() {

    }

}
