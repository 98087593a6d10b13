/*
 * A WebView subclass that configures itself when built and reports its scroll position to an
 * optional listener. It also signals once, the first time its content has height. Every
 * constructor calls init, which applies fixed settings through initWebSetting and stores the
 * encoded user agent in PreferenceStore. initCompent must be called separately to attach the
 * clients. destroy marks the view destroyed, blanks the page and clears a static field found by
 * reflection before the platform destroy runs. Each method defers to MagiRain.doElseIfBody when
 * MagiRain.interceptMethod returns true.
 */
package calranex.business.crowdfunding.web;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.magirain.method.MagiRain;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.NetworkUtils;

public class Ch5WebView extends WebView {

    /**
     * Looked up once in the static block; it stays null when that class or field is absent on the
     * running platform, and destroy then skips it.
     */
    private static Field configCallbackField;
    /**
     * Only stored here, by initCompent; nothing else in the view reads it.
     */
    private Ch5WebViewClient webViewClient;
    /**
     * Turns true at the first draw with a content height above zero and is never reset, so
     * loadFinishListener fires at most once per view.
     */
    private boolean pageLoaded = false;
    /**
     * Set false by init and true by destroy; read through isDestroy.
     */
    private boolean destroyed = false;
    private OnLoadFinishListener loadFinishListener;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "aiting/business/crowdfunding/web/Ch5WebView", "<clinit>",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // A failed lookup is only printed, and the view works without the field.
            try {
                Class<?> clazz = Class.forName("android.webkit.BrowserFrame");
                configCallbackField = clazz.getDeclaredField("sConfigCallback");
                configCallbackField.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each constructor runs init after the platform constructor, so settings are in place before
     * any client is attached.
     */
    public Ch5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Ch5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Ch5WebView(Context context) {
        super(context);
        init();
    }

    /**
     * The constructors don't call this; until it runs, the view has the platform's default clients
     * and none of Ch5ChromeClient's quota handling.
     */
    public void initCompent(Ch5WebViewClient webViewClient, Ch5ChromeClient ch5ChromeClient) {
        if (MagiRain.interceptMethod(this, new Object[]{webViewClient, ch5ChromeClient},
                "aiting/business/crowdfunding/web/Ch5WebView", "initCompent", "V",
                "Laiting/business/crowdfunding/web/Ch5WebViewClient;Laiting/business/crowdfunding/web/Ch5ChromeClient;")) {
            MagiRain.doElseIfBody();
        } else {
            setWebChromeClient(ch5ChromeClient);
            setWebViewClient(webViewClient);
            this.webViewClient = webViewClient;
        }
    }

    public void init() {
        if (MagiRain.interceptMethod(this, new Object[0], "aiting/business/crowdfunding/web/Ch5WebView", "init", "V",
                "")) {
            MagiRain.doElseIfBody();
        } else {
            destroyed = false;
            setVerticalScrollBarEnabled(false);
            requestFocusFromTouch();
            requestFocus();
            setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            final WebSettings settings = getSettings();
            // With null settings, the whole block is skipped, including initWebSetting and storing
            // the user agent.
            if (settings != null) {
                settings.setSavePassword(false);

                // Debugging is switched off here and again inside initWebSetting on KitKat and
                // later.
                setWebContentsDebuggingEnabled(false);

                // Uses the application context from ApplicationHolder, not the view's own context.
                initWebSetting(ApplicationHolder.getInstance().application, settings);

                String userAgent = settings.getUserAgentString();
                // The encoded agent is rewritten under "user_agent" each time a view initialises,
                // so the last view built sets the stored value.
                if (!TextUtils.isEmpty(userAgent)) {
                    PreferenceStore.getInstance().putString(
                            "user_agent", NetworkUtils.encodeParam(userAgent, true));
                }

            }

            String model = DeviceUtil.getModel();
            // Only on the "MI 2" model, the view draws with a software layer.
            if (!TextUtils.isEmpty(model) && model.equals("MI 2")) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            // On API levels 11 to 18, the three named JavaScript interfaces are removed from the
            // view.
            if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 19) {
                this.removeJavascriptInterface("searchBoxJavaBridge_");
                this.removeJavascriptInterface("accessibility");
                this.removeJavascriptInterface("accessibilityTraversal");
            }
        }
    }

    /**
     * settings must be non-null. context is used only in the API 17 accessibility step, and a null
     * context skips that step.
     */
    public void initWebSetting(Context context, WebSettings settings) {
        if (MagiRain.interceptMethod(this, new Object[]{context, settings},
                "aiting/business/crowdfunding/web/Ch5WebView", "initWebSetting", "V",
                "Landroid/content/Context;Landroid/webkit/WebSettings;")) {
            MagiRain.doElseIfBody();
        } else {
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(false);
            if (Build.VERSION.SDK_INT >= 11) {
                settings.setAllowContentAccess(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);

            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setUseWideViewPort(true);
            // Sets the current user agent back unchanged.
            settings.setUserAgentString(settings.getUserAgentString());

            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // On API 17 with accessibility enabled, calls the non-public
            // AccessibilityManager.setState with 0 through reflection; any failure is printed and
            // ignored.
            if (Build.VERSION.SDK_INT == 17 && context != null) {
                try {
                    AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (manager.isEnabled()) {
                        Method method = manager.getClass().getDeclaredMethod("setState", int.class);
                        method.setAccessible(true);
                        method.invoke(manager, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        if (MagiRain.interceptMethod(this, new Object[]{url}, "aiting/business/crowdfunding/web/Ch5WebView", "loadUrl",
                "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // destroy also passes through here when it loads about:blank.
            super.loadUrl(url);
        }
    }

    @Override
    public void destroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "aiting/business/crowdfunding/web/Ch5WebView", "destroy", "V",
                "")) {
            MagiRain.doElseIfBody();
        } else {
            // Set before the cleanup below, so isDestroy reports true even if those steps throw.
            destroyed = true;

            // The blank load, the static clear and the hiding share one try; an exception skips
            // the remaining ones, but super.destroy still runs.
            try {
                loadUrl("about:blank");
                if (configCallbackField != null) {
                    // Static field, so the target object is null.
                    configCallbackField.set(null, null);
                }
                setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.destroy();
        }
    }

    public boolean isDestroy() {
        // Returns the destroyed flag unless interception supplies a Boolean.
        return MagiRain.interceptMethod(this, new Object[0], "aiting/business/crowdfunding/web/Ch5WebView", "isDestroy",
                "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : destroyed;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (MagiRain.interceptMethod(this, new Object[]{l, t, oldl, oldt}, "aiting/business/crowdfunding/web/Ch5WebView",
                "onScrollChanged", "V", "IIII")) {
            MagiRain.doElseIfBody();
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            // With no listener, only the platform's scroll handling runs.
            if (listener == null) {
                return;
            }

            // Compares the scaled content height with the bottom edge of the viewport, within 10
            // pixels. Content 1000 at scale 2 gives 2000; height 800 plus scrollY 1195 gives 1995,
            // a difference of 5, so it counts as bottom. Bottom is tested before top, so a page
            // whose scaled height matches the view height at scrollY 0 reports bottom.
            if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 10f) {
                //已经处于底端
                Logger2.e("Ch5WebActivity", "已经处于底端");
                listener.onReachBottom(l, t, oldl, oldt);
            } else if (getScrollY() == 0) {
                //已经处于顶端
                Logger2.e("Ch5WebActivity", "已经处于顶端");
                listener.onReachTop(l, t, oldl, oldt);
            } else {
                listener.onScrolling(l, t, oldl, oldt);
            }
        }
    }

    /**
     * Once a listener is set, exactly one of these is called per scroll change, with the raw new
     * and old scroll positions.
     */
    public interface OnScrollChangeListener {
        void onReachBottom(int l, int t, int oldl, int oldt);

        void onReachTop(int l, int t, int oldl, int oldt);

        void onScrolling(int l, int t, int oldl, int oldt);
    }

    /**
     * Public, so callers may also assign it directly instead of using the setter.
     */
    public OnScrollChangeListener listener;

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "aiting/business/crowdfunding/web/Ch5WebView",
                "setOnScrollChangeListener", "V",
                "Laiting/business/crowdfunding/web/Ch5WebView$OnScrollChangeListener;")) {
            MagiRain.doElseIfBody();
        } else {
            this.listener = listener;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (MagiRain.interceptMethod(this, new Object[]{canvas}, "aiting/business/crowdfunding/web/Ch5WebView",
                "onDraw", "V", "Landroid/graphics/Canvas;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDraw(canvas);
            // Checks the content height on each draw until it is positive. The listener is called
            // only on that first positive draw, so one set later never hears it.
            if(!pageLoaded){
                Logger2.e("ArticleWebView", "getContentHeight():" + getContentHeight());
                pageLoaded = getContentHeight() > 0;
                if(loadFinishListener!=null && pageLoaded){
                    loadFinishListener.onLoadFinish(this);
                }
            }
        }
    }

    /**
     * Must be set before content first draws to receive the one-time callback.
     */
    public void setOnLoadFinishListener(OnLoadFinishListener loadFinishListener){
        if (MagiRain.interceptMethod(this, new Object[]{loadFinishListener}, "aiting/business/crowdfunding/web/Ch5WebView",
                "setOnLoadFinishListener", "V", "Laiting/business/crowdfunding/web/OnLoadFinishListener;")) {
            MagiRain.doElseIfBody();
        } else {
            this.loadFinishListener = loadFinishListener;
        }
    }
}
