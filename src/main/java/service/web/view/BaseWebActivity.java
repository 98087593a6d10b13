/*
 * Runs a routed hybrid web screen. initViews injects the intent extras, wraps a new WebView in an
 * AgentWebView inside a swipe-refresh container, adds a header if asked, and then loads the url or
 * holds it back until login. The activity is also the bridge the page calls into; answers go back
 * to the page as javascript: URLs through onJsCallback. Lifecycle, pull-to-refresh and global
 * events of types 1–4 are forwarded to the page function whose name is stored under
 * "eventDispatchFunction" in args. args is the state shared between the bridge calls and the login
 * flow, using the keys "url", "callbackId" and "callbackFunction".
 */
package service.web.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.share.ShareUtil;
import service.share.model.ShareInfo;
import service.web.R;
import service.web.system.AgentWebView;
import service.web.system.WebFlow;
import service.web.view.bridge.ExtendedBridge;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

@Route(path = "/webview/hybrid")
public class BaseWebActivity extends BaseActivity implements View.OnClickListener, IPassport.LoginListener,
        WebFlow, ExtendedBridge,
        CommonPaddingView.PaddingViewListener,
        OnRefreshListener, EventHandler {
    @Autowired
    protected String title;
    @Autowired
    protected String url;
    @Autowired(name = "refresh")
    protected boolean needRefresh;
    @Autowired(name = "needlogin")
    protected boolean needLogin;
    @Autowired(name = "needshare")
    protected boolean needShare;
    /**
     * String-keyed state filled through putArg; onLoginSuccess and eventDispatch read it, and
     * onDestroy clears it.
     */
    protected Map<String, Object> args;

    protected AgentWebView mAgentWeb;
    protected RelativeLayout mContainer;
    protected CommonPaddingView mPaddingView;
    protected SwipeRefreshContainer mSwipeRefreshContainer;
    protected CustomHeaderView mHeaderView;
    /**
     * The injector uses the current value as the default, so the header appears unless the intent
     * passes "needheader" as false.
     */
    @Autowired(name = "needheader")
    protected boolean needHeader = true;
    private ImageView shareIcon;
    /**
     * Same fallback as needHeader: quick play is shown in onResume unless "needquick" is false.
     */
    @Autowired(name = "needquick")
    protected boolean needQuick = true;

    /**
     * The raw WebView from fitWebView; it stays null when creation threw, which allowSlide and
     * disAllowSlide check for.
     */
    protected WebView mWebView;

    /**
     * These values are set before injection runs, so they act as the fallbacks for the missing
     * boolean extras.
     */
    public BaseWebActivity() {
        args = new HashMap<>();

        needRefresh = false;
        needLogin = false;
        needShare = false;
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Intent ittent) {
        // Injection has to run first, because initData reads title, url and the flags it fills.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);

        mContainer = findViewById(R.id.container);
        mSwipeRefreshContainer = findViewById(R.id.swipe_container);
        mPaddingView = findViewById(R.id.common_padding_view);
        mPaddingView.setPaddingViewListener(this);

        // fitWebView returns null when no WebView could be created, and that null is passed on
        // here as is.
        mAgentWeb = new AgentWebView(fitWebView());

        //Bridge to View
        mAgentWeb.setBridge2View(this);
        mAgentWeb.setWebFlow(this);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mAgentWeb.getWebView().setLayoutParams(p);

        mSwipeRefreshContainer.addViewToRefreshContainer(mAgentWeb.getWebView());
        // Refresh starts off; initData turns it back on when needRefresh is set.
        mSwipeRefreshContainer.setRefreshEnable(false);
        mSwipeRefreshContainer.setLoadMoreEnable(false);
        mSwipeRefreshContainer.setOnRefreshListener(this);// refresh listener

        // initData comes after mAgentWeb and the container exist, because it may call loadUrl and
        // add the header above the container.
        initData();

        // Registers for event types 1 to 4, which onEvent maps to page events; onDestroy
        // unregisters the same four.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(3, this);
        EventDispatcher.getInstance().registEvent(4, this);
    }

    /**
     * Returns null on any exception. The stack trace is printed only for the three known
     * missing-provider messages; other failures return null without printing.
     */
    protected WebView fitWebView() {
        try {
            mWebView = new WebView(this);
        } catch (Exception ex) {
            String er = Log.getStackTraceString(ex);
            if (er.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || er.contains("java.lang.RuntimeException: Cannot load WebView")
                    || er.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")
                    ) {
                ex.printStackTrace();
            }
            return null;
        }

        return mWebView;
    }

    private void createCommonHeaderView() {
        mHeaderView = new CustomHeaderView(this);
        // The generated id lets the rules below place the swipe container and padding view BELOW
        // the header.
        int headerViewId = View.generateViewId();
        mHeaderView.setId(headerViewId);
        mHeaderView.ivLeft.setOnClickListener(this);

        RelativeLayout.LayoutParams headerViewLP =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContainer.addView(mHeaderView, headerViewLP);

        // Adds the rules to the views' existing layout params, so the header must be added after
        // those views are inflated.
        RelativeLayout.LayoutParams refreshLP = (RelativeLayout.LayoutParams) mSwipeRefreshContainer.getLayoutParams();
        refreshLP.addRule(RelativeLayout.BELOW, headerViewId);

        RelativeLayout.LayoutParams paddingLP = (RelativeLayout.LayoutParams) mPaddingView.getLayoutParams();
        paddingLP.addRule(RelativeLayout.BELOW, headerViewId);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();

        // Tells the page it became visible, if it registered a dispatch function.
        eventDispatch(getArg("eventDispatchFunction",""), "webviewAppear");

        if (needQuick) {
            ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
        } else {
            ServiceTransfer.getInstance().getQuickPlay().hideQuick(this);
        }
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();

        eventDispatch(getArg("eventDispatchFunction",""), "webviewDisappear");
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the web view and args are still in place.
        mAgentWeb.destroy();
        args.clear();

        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(3, this);
        EventDispatcher.getInstance().unregistEvent(4, this);

        super.onDestroy();
    }

    private void initData() {
        if (needRefresh) {
            mSwipeRefreshContainer.setRefreshEnable(true);
        }

        if (needHeader) {
            createCommonHeaderView();

            shareIcon = findViewById(R.id.iv_share);
        }

        setTitle(title);

        // If login is required and the user is logged out, the url is parked under "url" and
        // nothing loads; onLoginSuccess loads it later.
        if (needLogin) {
            if (!ServiceTransfer.getInstance().getPassport().isLogin()) {
                ServiceTransfer.getInstance().getPassport().gotoLogin(this);
                putArg("url", url);
                return;
            }
        }

        // A missing url closes the screen instead of showing an empty page.
        if (url != null) {
            mAgentWeb.loadUrl(url);
        } else {
            finish();
        }
    }

    public final Activity getWebContext() {
        return this;
    }

    @Override
    public void onExtraBridge(String func, String callbackId, String callbackFunction, String id, JSONObject json) {
    }

    /**
     * Example: callbackFunction "cb", callbackId "7" and data {"a":1} give
     * javascript:cb('7','{\"a\":1}');. Only the id and the data pass through escapeJsString.
     * Nothing loads while isActive is false.
     */
    public final void onJsCallback(String callbackId, String callbackFunction, String data) {
        String url = "javascript:" + callbackFunction + "('" + escapeJsString(callbackId) + "','" + escapeJsString(data) + "');";
        if (isActive) {
            mAgentWeb.loadUrl(url);
        }
    }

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
                case '%': sb.append("\\u0025"); break;
                case '<': sb.append("\\u003c"); break;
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

    /**
     * Also sets needRefresh, so the flag matches the container's state.
     */
    @Override
    public void enableRefresh() {
        mSwipeRefreshContainer.setRefreshEnable(true);
        needRefresh = true;
    }

    @Override
    public void nativeTips(String data) {
        ToastUtils.showText(data);
    }

    @Override
    public void setTitle(String data) {
        if (mHeaderView != null) {
            mHeaderView.tvCenter.setText(data);
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * Does nothing without a header. A tap routes to routeUrl and records the search click
     * statistic.
     */
    @Override
    public void showTitleRightSearch(final String routeUrl) {
        if (mHeaderView != null) {
            mHeaderView.ivRight.setImageResource(R.drawable.search_ic);
            mHeaderView.ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    route(routeUrl);
                    ServiceTransfer.getInstance().getCtj().addAct("main_classify_search_click");//搜索按钮点击
                }
            });
        }
    }

    @Override
    public void showTitleRightShare(final String title, final String desc, final String shareUrl) {
        // the share icon only exists when the header view was created
        if (shareIcon == null) {
            return;
        }
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareInfo info = new ShareInfo();

                info.title = title;
                info.description = desc;
                info.imageUrl = BaseWebActivity.this.url.replace("/detail", "");
                info.url = shareUrl;

                ShareUtil.sharePage(BaseWebActivity.this, info);

            }
        });
    }

    /**
     * A missing key and a stored null both return defValue. The cast is unchecked, so a value of
     * the wrong type fails with ClassCastException where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getArg(String key, T defValue) {
        Object value = args.get(key);
        return (value == null) ? defValue : (T) value;
    }

    @Override
    public final <T> void putArg(String key, T value) {
        args.put(key, value);
    }

    public final void removeArg(String key) {
        args.remove(key);
    }

    /**
     * With a null or empty function name, the page never registered and nothing is sent. The event
     * names passed in are fixed literals and are not escaped.
     */
    private void eventDispatch(String eventDispatchFunction, String event) {
        if (!TextUtils.isEmpty(eventDispatchFunction)) {
            String url = "javascript:" + eventDispatchFunction + "('" + event + "');";
            if (isActive) {
                mAgentWeb.loadUrl(url);
            }
        }
    }

    @Override
    @CallSuper
    public void onEvent(Event ev) {
        // Event types other than 1 to 4 are ignored.
        switch (ev.getType()) {
            case 1:
                eventDispatch(getArg("eventDispatchFunction",""), "calranexLoginSuccess");
                break;
            case 2:
                eventDispatch(getArg("eventDispatchFunction",""), "calranexLogout");
                break;
            case 3:
                eventDispatch(getArg("eventDispatchFunction",""), "applicationEnterBackground");
                break;
            case 4:
                eventDispatch(getArg("eventDispatchFunction",""), "applicationEnterForeground");
                break;
        }
    }

    /**
     * Both retry buttons reload the url the screen was opened with.
     */
    @Override
    public void onDisableNetViewClicked(View v) {
        mAgentWeb.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        mAgentWeb.loadUrl(url);
    }

    @Override
    public void onLoadStart() {
        // The padding view is set to state 2 when a load starts, state 1 on success or timeout,
        // and state 3 on failure.
        mPaddingView.setViewState(2);
    }

    @Override
    public void onLoadFinish(boolean success) {
        if (success) {
            mPaddingView.setViewState(1);
        } else {
            // Clears the pending timeout so that onTimeOut does not overwrite the failure state.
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

    @Override
    @CallSuper
    public void onRefresh() {
        eventDispatch(getArg("eventDispatchFunction",""), "trigerPullRefresh");
    }

    @Override
    public void onClick(View v) {
        if (mHeaderView != null) {
            if (v == mHeaderView.ivLeft) {
                finish();
            }
        }
    }

    /**
     * The callback keys are removed before dispatch, so a later login does not fire the same
     * callback again.
     */
    @Override
    @CallSuper
    public void onLoginSuccess() {
        String callbackId = getArg("callbackId", null);
        String callbackFunction = getArg("callbackFunction", null);

        removeArg("callbackId");
        removeArg("callbackFunction");

        // A waiting JS callback takes priority and gets empty data. Only without one is the parked
        // url loaded and removed.
        if (callbackId != null) {
            onJsCallback(callbackId, callbackFunction, "");
        } else {
            String url = getArg("url", null);
            if (url != null) {
                removeArg("url");
                mAgentWeb.loadUrl(url);
            }
        }
    }

    @Override
    public void onLoginFailure() {
    }

    @Override
    public void nativeStatistics(Map<String, Object> params) {
        // Records an action with an empty name, carrying only the page's params.
        ServiceTransfer.getInstance().getCtj().addAct("", params);
    }

    @Override
    public void nativeClip(String data) {
        // Uses the application context. When no clipboard service is returned, nothing is copied
        // and no toast appears.
        ClipboardManager clipboard = (ClipboardManager) ApplicationHolder.getInstance().application.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器

        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("wenku", data);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ApplicationHolder.getInstance().application, "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeCommonParams(String callbackId, String callbackFunction) {
        JSONObject respData = new JSONObject();
        // The page receives {"commonParams": <string>}, with false passed to
        // getCommonParamsString.
        respData.put("commonParams", ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(false));
        onJsCallback(callbackId, callbackFunction, respData.toJSONString());
    }

    @Override
    public void playerInfo(String callbackId, String callbackFunction) {
        JSONObject respData = new JSONObject();
        String colId = ServiceTransfer.getInstance().getMediaPlayer().getColIdFromPlayer();
        String audioId = ServiceTransfer.getInstance().getMediaPlayer().getAudioIdFromPlayer();
        boolean isPlaying = ServiceTransfer.getInstance().getMediaPlayer().isPlaying();

        respData.put("colId", colId);
        respData.put("audioId", audioId);
        // The flag is sent as 1 or 0 rather than a boolean.
        respData.put("isPlaying", isPlaying ? 1 : 0);

        onJsCallback(callbackId, callbackFunction, respData.toJSONString());
    }

    @Override
    public void webLoadSuccess() {
        // Like a failed load, this clears the timeout and puts the padding view into state 3.
        mAgentWeb.removeTimeoutHandler();

        mPaddingView.setViewState(3);
    }

    @Override
    public void route(String url) {
        ServiceTransfer.getInstance().getRouter().route(this, url);
    }

    @Override
    public void login() {
        ServiceTransfer.getInstance().getPassport().gotoLogin(this);
    }

    @Override
    public void nativeLog(String log) {
        Log.d("DebugBridgeHandler", log);
    }

    @Override
    public void nativeError(String error) {
        Logger2.e("DebugBridgeHandler", error);
    }

    @Override
    public void nativeAlert(String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage(info);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int arg) {
            }
        });
        builder.show();
    }

    @Override
    public void allowSlide() {
        if (mWebView != null) {
            // false lets the parent intercept touches again, so the screen can slide;
            // disAllowSlide passes true to keep gestures in the page.
            mWebView.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void disAllowSlide() {
        if (mWebView != null) {
            mWebView.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected boolean isSlide() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Forwards every result to Tencent.onActivityResultData with a null listener, after the
        // base class has handled it.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);

    }
}
