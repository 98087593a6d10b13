/*
 * Shows the page at an injected url in a WebView under a header titled by an injected title,
 * reachable through the "/webview/normal" route. BaseActivity.onCreate calls getLayout and then
 * initViews. initViews injects the extras, looks up the views, lets initData configure and load
 * the WebView, and lets initEvent wire the header. Back presses step through WebView history
 * before leaving, and onDestroy dismantles the WebView. Every method first asks
 * MagiRain.interceptMethod and, when it reports true, hands off to MagiRain and skips its own
 * body.
 */
package service.web.view;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import service.web.R;

import uniform.custom.activity.BaseActivity;
import uniform.custom.widget.CustomHeaderView;

@Route(path = "/webview/normal")
public class NormalWebActivity extends BaseActivity {

    /**
     * Filled from the "url" Intent extra during initViews and read once by initData. It is null if
     * the extra is missing.
     */
    @Autowired
    protected String url;

    @Autowired
    protected String title;

    /**
     * Both views are assigned in initViews. mWebView is set back to null in onDestroy.
     */
    public CustomHeaderView mHeaderView;
    public WebView mWebView;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/NormalWebActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return (Object) MagiRain.doReturnElseIfBody();
        }
        // This is an Integer layout id, so BaseActivity.onCreate passes it to setContentView(int).
        return R.layout.activity_normal_web;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "service/web/view/NormalWebActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Must run before initData, which reads title and url.
        ARouter.getInstance().inject(this);

        // The lookups work because BaseActivity.onCreate has already set the content view before
        // calling initViews.
        mHeaderView = (CustomHeaderView) findViewById(R.id.chv_header);
        mWebView = (WebView) findViewById(R.id.wv_container);

        initData();
        initEvent();
    }

    private void initData() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/NormalWebActivity", "initData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        mHeaderView.tvCenter.setText(title);
        // Keeps link navigation in this WebView. The client loads the clicked URL itself and
        // returns true, which also adds the page to the history that onBackPressed walks.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (MagiRain.interceptMethod(this, new Object[]{view, url}, "service/web/view/NormalWebActivity$1",
                        "shouldOverrideUrlLoading", "Z", "Landroid/webkit/WebView;Ljava/lang/String;")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // If enabling JavaScript throws, the stack trace is printed and the rest of the setup
        // still runs.
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 支持内容访问
        webSettings.setAllowContentAccess(true);
        // 支持 LocalStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, this lays the page out at its viewport width and zooms it
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        // Loads last, so the first load already uses the client and the settings above.
        mWebView.loadUrl(url); //调用loadurl方法为webview加载链接
    }

    private void initEvent() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/NormalWebActivity", "initEvent", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A tap on the header goes through onBackPressed, so it gets the same history-aware
        // behaviour as the back key.
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v}, "service/web/view/NormalWebActivity$2",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/NormalWebActivity", "onBackPressed", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Example: after opening two links, two back presses return through those pages and a
        // third reaches super, leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/NormalWebActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The null check guards the teardown, since mWebView is cleared at the end of this block.
        if (mWebView != null) {
            // Loads empty HTML and clears history before detaching. The view is removed from its
            // parent before destroy is called, and the cast assumes the parent is a ViewGroup.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // super runs after the WebView teardown, so BaseActivity reports onDestroy to the
        // lifecycle last.
        super.onDestroy();
    }
}
