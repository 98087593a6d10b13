/*
 * Shows a column's web page in a WebView and serves as the native end of that page's JavaScript
 * bridge. initViews injects the intent parameters, wraps a new WebView in an AgentWebView whose
 * bridge and flow callbacks all point back here, then calls loadContent. loadContent derives the
 * document id, optionally builds the header, and either loads the URL or sends the user to login
 * first. The args map is state shared between bridge calls and native events. It holds the page's
 * event-dispatch function name, a pending JS callback and a deferred URL, so lifecycle changes and
 * event-bus types 1 to 4 can be forwarded to the page. The bottom comment bar runs login, then a
 * duplicate check through the presenter, then the comment editor.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentCheckPresenter;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import calranex.baidu.commentbusiness.comment.presentation.view.CommentProvider;
import calranex.baidu.commentbusiness.comment.presentation.view.callback.CommentCheckCallback;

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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;
import service.share.ShareUtil;
import service.share.model.ShareInfo;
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

/**
 * 专栏详情
 */
@Route(path = "/column/page")
public class ColumnDetailActivity extends BaseActivity implements CommentCheckCallback, View.OnClickListener,
        IPassport.LoginListener, WebFlow, ExtendedBridge, CommonPaddingView.PaddingViewListener, OnRefreshListener, EventHandler {

    /**
     * Looked up only when the header is built. Otherwise it stays null and showTitleRightShare
     * does nothing.
     */
    private ImageView shareIcon;

    /**
     * Created in loadContent. Its results come back through onCheckOk and onCheckFail.
     */
    private CommentCheckPresenter commentPresenter;

    protected AgentWebView mAgentWeb;
    protected RelativeLayout mContainer;
    /**
     * Set only by fitWebView and null if the WebView constructor threw, which is why the direct JS
     * call and the slide methods check it.
     */
    protected WebView mWebView;
    protected SwipeRefreshContainer mSwipeRefreshContainer;
    protected CommonPaddingView mPaddingView;
    protected CustomHeaderView mHeaderView;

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
     * A string-keyed store read with getArg. The keys used here are eventDispatchFunction,
     * callbackId, callbackFunction and url. It is emptied in onDestroy.
     */
    protected Map<String, Object> args = new HashMap<>();

    @Override
    protected Object getLayout() {
        return R.layout.activity_columndetail;
    }

    @Override
    protected boolean isSlide() {
        return true;
    }

    /**
     * These two default to true, and the injector keeps that value when the intent lacks the
     * extra. The other booleans default to false.
     */
    @Autowired(name = "needheader")
    protected boolean needHeader = true;
    @Autowired(name = "needquick")
    protected boolean needQuick = true;

    @Override
    protected void initViews(Intent savedInstanceState) {
        // Injection must come first because loadContent reads url, title and every flag.
        ARouter.getInstance().inject(this);

        mContainer = (RelativeLayout) findViewById(R.id.container);
        mSwipeRefreshContainer = (SwipeRefreshContainer) findViewById(R.id.swipe_container);
        mPaddingView = (CommonPaddingView) findViewById(R.id.common_padding_view);
        mPaddingView.setPaddingViewListener(this);

        mAgentWeb = new AgentWebView(fitWebView());
        mAgentWeb.setBridge2View(this);
        mAgentWeb.setWebFlow(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAgentWeb.getWebView().setLayoutParams(params);

        // Pull-to-refresh starts disabled. loadContent re-enables it when needRefresh is set, and
        // the page can turn it on later through enableRefresh.
        mSwipeRefreshContainer.addViewToRefreshContainer(mAgentWeb.getWebView());
        mSwipeRefreshContainer.setRefreshEnable(false);
        mSwipeRefreshContainer.setLoadMoreEnable(false);
        mSwipeRefreshContainer.setOnRefreshListener(this);
        loadContent();
        // The handlers for event types 1 to 4 are registered after the first load starts.
        // onDestroy unregisters the same four types.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(3, this);
        EventDispatcher.getInstance().registEvent(4, this);
    }

    /**
     * Returns null when the WebView cannot be constructed. A stack trace is printed only when the
     * error text matches one of three missing-WebView-provider messages. Any other exception is
     * swallowed without output.
     */
    protected WebView fitWebView() {
        try {
            mWebView = new WebView(this);
            return mWebView;
        } catch (Exception e) {
            String errorString = Log.getStackTraceString(e);
            if (errorString.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || errorString.contains("java.lang.RuntimeException: Cannot load WebView")
                    || errorString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException:Failed to load WebView provider: No WebView installed"))
                e.printStackTrace();
        }
        return null;
    }

    private void initHeaderView() {
        mHeaderView = new CustomHeaderView(this);
        // A generated id lets the swipe container and padding view be positioned BELOW the header.
        int headerId = View.generateViewId();
        mHeaderView.setId(headerId);
        mHeaderView.ivLeft.setOnClickListener(this);
        // The comment bar and comment-count listeners are attached only here. Without a header
        // those two views never reach onClick.
        findViewById(R.id.ll_columndetail_bottombar).setOnClickListener(this);
        findViewById(R.id.tv_columndetail_commentNum).setOnClickListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContainer.addView(mHeaderView, params);

        // Both content views get a BELOW rule added to their existing RelativeLayout params, which
        // places them under the header instead of behind it.
        RelativeLayout.LayoutParams rv_params = (RelativeLayout.LayoutParams) mSwipeRefreshContainer.getLayoutParams();
        rv_params.addRule(RelativeLayout.BELOW, headerId);

        rv_params = (RelativeLayout.LayoutParams) mPaddingView.getLayoutParams();
        rv_params.addRule(RelativeLayout.BELOW, headerId);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // The page hears about visibility only if it stored a dispatch function name. The empty
        // default makes invokeJsFunction skip the call.
        invokeJsFunction(getArg("eventDispatchFunction", ""), "webviewAppear");
        if (needQuick)
            ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
        else
            ServiceTransfer.getInstance().getQuickPlay().hideQuick(this);
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        invokeJsFunction(getArg("eventDispatchFunction", ""), "webviewDisappear");
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed and the shared args cleared before the four event types are
        // unregistered and super runs.
        mAgentWeb.destroy();
        args.clear();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(3, this);
        EventDispatcher.getInstance().unregistEvent(4, this);
        super.onDestroy();
    }

    private void loadContent() {
        if (needRefresh) {
            mSwipeRefreshContainer.setRefreshEnable(true);
        }

        // The id is derived only when none is set and a URL exists, taking the text after the last
        // '='. For example, "...?docId=abc123" yields "abc123". With no '=', lastIndexOf returns
        // -1 and the whole URL becomes the id.
        if (TextUtils.isEmpty(mDocId) && url != null) {
            mDocId = url.substring(url.lastIndexOf('=') + 1);
        }
        commentPresenter = new CommentCheckPresenter(this, CommentProvider.getRequester(),
                CommentProvider.getCheckUseCase());

        // Without the header, setTitle below does nothing, because mHeaderView stays null.
        if (needHeader) {
            initHeaderView();
            shareIcon = (ImageView) findViewById(R.id.iv_share);
        }
        setTitle(title);

        // When login is required and missing, the URL is stashed under "url" and onLoginSuccess
        // loads it afterwards. Otherwise a null URL ends the activity immediately.
        if (needLogin && !ServiceTransfer.getInstance().getPassport().isLogin()) {
            ServiceTransfer.getInstance().getPassport().gotoLogin(this);
            putArg("url", url);
        } else if (url != null) {
            mAgentWeb.loadUrl(url);
        } else
            finish();
    }

    @Override
    public void onCheckOk(CommentStatus status) {
        // Statuses are compared by ordinal. Only the duplicate status shows the toast. A null
        // status, or any other value, opens the editor.
        if (status != null && status.ordinal() == CommentStatus.COMMENTS_DUPLICATE.ordinal()) {
            ToastUtils.showText(getString(R.string.usercomment_dupilcate));
        } else {
            openCommentEdit();
        }
    }

    private void openCommentEdit() {
        // Uses request code 1000, the same code as the comment-list route. onActivityResult hands
        // all results to the Tencent SDK and does nothing else with them.
        ARouter.getInstance()
                .build("/commentEdit/page")
                .withString("docId", mDocId)
                .navigation(this, 1000);
    }

    @Override
    public void onCheckFail(Exception e) {

    }

    public final Activity getWebContext() {
        return this;
    }

    @Override
    public void onExtraBridge(String handler, String action, String callbackId, String callbackFunction, JSONObject data) {

    }

    public final void onJsCallback(String callbackId, String callbackFunction, String data) {
        // Builds a javascript: URL calling callbackFunction(callbackId, data) with both arguments
        // escaped and wrapped in single quotes. While isActive is false the call is dropped rather
        // than queued.
        String url = "javascript:" + callbackFunction + "('" + escapeJsString(callbackId) + "','" + escapeJsString(data) + "');";
        if (isActive)
            mAgentWeb.loadUrl(url);
    }

    private static String escapeJsString(String value) {
        if (value == null)
            return "null";
        // Sixteen extra chars of capacity leave room for a few escapes before the builder has to
        // grow.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '%' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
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
        // The flag is kept in step with the container so it matches what a needRefresh launch
        // would have set.
        needRefresh = true;
    }

    @Override
    public void nativeTips(String msg) {
        ToastUtils.showText(msg);
    }

    @Override
    public void setTitle(String title) {
        // Overrides the String version and only updates the header label. Without a header the
        // title is ignored.
        if (mHeaderView != null)
            mHeaderView.tvCenter.setText(title);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showTitleRightSearch(final String router) {
        if (mHeaderView != null) {
            mHeaderView.ivRight.setImageResource(R.drawable.search_ic);
            // Each call replaces the previous listener. A tap routes to the given address and
            // records a search-click statistic.
            mHeaderView.ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    route(router);
                    ServiceTransfer.getInstance().getCtj().addAct("main_classify_search_click");
                }
            });
        }
    }

    @Override
    public void showTitleRightShare(final String title, final String summary, final String iconUrl) {
        // Without a header there is no share icon, so the request is silently ignored.
        if (shareIcon == null)
            return;
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = title;
                shareInfo.description = summary;
                shareInfo.imageUrl = url;
                shareInfo.url = iconUrl;
                ShareUtil.sharePage(ColumnDetailActivity.this, shareInfo);
            }
        });
    }

    /**
     * The cast is unchecked, so a stored value of another type fails only when the caller assigns
     * it. A missing or null entry returns defaultValue. For example,
     * getArg("eventDispatchFunction", "") gives "" until the page registers a function.
     */
    public final <T> T getArg(String key, T defaultValue) {
        Object obj = args.get(key);
        if (obj != null)
            return (T) obj;
        return defaultValue;
    }

    @Override
    public final <T> void putArg(String key, T value) {
        args.put(key, value);
    }

    public final void removeArg(String key) {
        args.remove(key);
    }

    private void invokeJsFunction(String functionName, String info) {
        // An empty or null name means the page never registered a dispatcher, so nothing is sent.
        // The info string is escaped and passed as the single quoted argument.
        if (!TextUtils.isEmpty(functionName)) {
            String url = "javascript:" + functionName + "('" + escapeJsString(info) + "');";
            if (isActive)
                mAgentWeb.loadUrl(url);
        }
    }

    @CallSuper
    @Override
    public void onEvent(Event event) {
        // Every handled type forwards a named event through the dispatch function, and any other
        // type is ignored. Type 1 additionally calls window.loginSuccessByNA directly on mWebView,
        // bypassing the isActive check.
        switch (event.getType()) {
            case 1:
                invokeJsFunction(getArg("eventDispatchFunction", ""), "calranexLoginSuccess");
                // The direct WebView call is posted to the UI thread so it runs there whatever
                // thread dispatched the event.
                this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:window.loginSuccessByNA()");
                        }
                    }
                });
                break;
            case 2:
                invokeJsFunction(getArg("eventDispatchFunction", ""), "calranexLogout");
                break;
            case 3:
                invokeJsFunction(getArg("eventDispatchFunction", ""), "applicationEnterBackground");
                break;
            case 4:
                invokeJsFunction(getArg("eventDispatchFunction", ""), "applicationEnterForeground");
                break;
        }
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        // Both retry buttons reload the original launch URL.
        mAgentWeb.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        mAgentWeb.loadUrl(url);
    }

    @Override
    public void onLoadStart() {
        // The padding view uses state 2 at load start, 1 on failure or timeout, and 3 on success.
        // webLoadSuccess applies the same success state.
        mPaddingView.setViewState(2);
    }

    @Override
    public void onLoadFinish(boolean conformFailed) {
        if (conformFailed)
            mPaddingView.setViewState(1);
        else {
            mAgentWeb.removeTimeoutHandler();
            mPaddingView.setViewState(3);
        }
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onTimeOut() {
        mPaddingView.setViewState(1);
    }

    @CallSuper
    @Override
    public void onRefresh() {
        invokeJsFunction(getArg("eventDispatchFunction", ""), "trigerPullRefresh");
    }

    /**
     * Filled from the URL by loadContent when empty. It is the document id passed to the comment
     * check, the editor and the comment list.
     */
    public String mDocId = "";
    /**
     * A value of 1 records that a comment tap is waiting on login. Both login outcomes reset it to
     * 0.
     */
    private int pendingComment = 0;

    @Override
    public void onClick(View v) {
        if (mHeaderView != null && v == mHeaderView.ivLeft) {
            finish();
        } else if (v.getId() == R.id.ll_columndetail_bottombar) {
            // Logged-out taps mark the comment as pending so onLoginSuccess can resume the check
            // without a second tap.
            if (!PassportManager.getInstance().isLogin()) {
                pendingComment = 1;
                PassportManager.getInstance().gotoLoginPage(this);
            } else
                commentPresenter.checkComment(mDocId);
        } else if (v.getId() == R.id.tv_columndetail_commentNum) {
            ARouter.getInstance().build("/comment/page")
                    .withString("docId", mDocId)
                    .navigation(this, 1000);
        }
    }

    @CallSuper
    @Override
    public void onLoginSuccess() {
        // Both keys are read and then removed so a later login cannot replay them. A stashed
        // callback id takes priority and is answered with empty data. Otherwise any URL deferred
        // by loadContent is loaded.
        String id = getArg("callbackId", null);
        String callback = getArg("callbackFunction", null);

        removeArg("callbackId");
        removeArg("callbackFunction");
        if (id != null) {
            onJsCallback(id, callback, "");
        } else {
            String loadUrl = getArg("url", null);
            if (loadUrl != null) {
                removeArg("url");
                mAgentWeb.loadUrl(loadUrl);
            }
        }
        // The null check covers a login finishing before loadContent has created the presenter.
        if (pendingComment == 1 && commentPresenter != null) {
            pendingComment = 0;
            commentPresenter.checkComment(mDocId);
        }
    }

    @Override
    public void onLoginFailure() {
        pendingComment = 0;
    }

    @Override
    public void nativeStatistics(Map<String, Object> params) {
        // Bridge statistics are recorded under an empty action name with the page's params.
        ServiceTransfer.getInstance().getCtj().addAct("", params);
    }

    @Override
    public void nativeClip(String content) {
        // Uses the application context's clipboard. The confirmation toast appears only when the
        // service is available.
        ClipboardManager cm = (ClipboardManager) ApplicationHolder.getInstance().application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData clipData = ClipData.newPlainText("wenku", content);
            cm.setPrimaryClip(clipData);
            Toast.makeText(ApplicationHolder.getInstance().application, "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeCommonParams(String callbackId, String callbackFunction) {
        JSONObject object = new JSONObject();
        object.put("commonParams", ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(false));
        onJsCallback(callbackId, callbackFunction, object.toJSONString());
    }

    @Override
    public void playerInfo(String callbackId, String callbackFunction) {
        JSONObject object = new JSONObject();
        String colId = ServiceTransfer.getInstance().getMediaPlayer().getColIdFromPlayer();
        String audioId = ServiceTransfer.getInstance().getMediaPlayer().getAudioIdFromPlayer();
        boolean isPlay = ServiceTransfer.getInstance().getMediaPlayer().isPlaying();
        object.put("colId", colId);
        object.put("audioId", audioId);
        // The playing state is sent as 1 or 0, not as a JSON boolean.
        object.put("isPlaying", isPlay ? 1 : 0);
        onJsCallback(callbackId, callbackFunction, object.toJSONString());
    }

    @Override
    public void webLoadSuccess() {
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
    public void nativeLog(String msg) {
        Log.d("DebugBridgeHandler", msg);
    }

    @Override
    public void nativeError(String msg) {
        Logger2.e("DebugBridgeHandler", msg);
    }


    @Override
    public void nativeAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage(msg);
        // 添加选择按钮并注册监听
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    @Override
    public void allowSlide() {
        // Lets the parent view intercept touches again. disAllowSlide below blocks that so
        // gestures stay in the page.
        if (mWebView != null)
            mWebView.getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void disAllowSlide() {
        if (mWebView != null)
            mWebView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request code 1000 from the comment screens, goes to the Tencent
        // SDK with a null listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }
}
