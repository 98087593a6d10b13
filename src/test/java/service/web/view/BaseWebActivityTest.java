/*
 * Builds BaseWebActivity and NormalWebActivity under Robolectric after filling the registries they
 * read. Setup registers the media test services, then uses reflection to add empty quick-play and
 * lifecycle classes to the name maps of ServiceTransfer and AppRuntime, but only where the app has
 * not already registered one, and then initialises ARouter. tearDown resets the media services and
 * removes only the entries this class added, together with the instance cached from each. One test
 * drives a JS prompt into the chrome client, a second uses the PageEngine shadow to check the
 * retry after a failed load, and a third checks NormalWebActivity's url and title.
 */
package service.web.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import launcher.PageEngine;

import service.interfaces.IQuickPlay;
import service.interfaces.MediaTestServices;
import service.interfaces.ServiceTransfer;
import service.web.system.AgentWebView;
import service.web.view.bridge.ExtendedBridge;
import uniform.custom.utils.ApplicationHolder;
import uniform.interfaces.AppRuntime;
import uniform.interfaces.IActivityLifeCycle;

/**
 * Web pages: BaseWebActivity opened by its route loads its url, and a bridge call the page makes
 * (a prompt carrying the call) reaches the handler registered for it, which acts on the page's
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {
    private static final String PAGE = "https://h5.portal.example/static/page.html";

    /** A handler as the app registers them: (action, callbackId, callbackFunction, params, bridge). */
    public static void handle(String action, String callbackId, String callbackFunction, JSONObject params,
                              ExtendedBridge bridge) {
        // Only setTitle acts, and other actions are ignored; the method must stay public static
        // with exactly these parameter types, because the test looks it up with getMethod.
        if ("setTitle".equals(action)) {
            bridge.setTitle(params.getString("title"));
        }
    }

    /** The quick-play bar and the lifecycle hooks belong to the app part; here they do nothing. */
    public static class NoQuickPlay implements IQuickPlay {
        @Override
        public void showQuick(Activity activity) {
        }

        @Override
        public void showQuick(Activity activity, boolean isHomeTab) {
        }

        @Override
        public void hideQuick(Activity activity) {
        }
    }

    /**
     * Every hook is empty and getCurrentActivity returns null, so code that asks this lifecycle
     * for the current activity gets null in these tests.
     */
    public static class NoLifecycle implements IActivityLifeCycle {
        @Override
        public void onRestart(Activity hostActivity) {
        }

        @Override
        public void onCreate(Activity hostActivity) {
        }

        @Override
        public void onActivityResult(Activity hostActivity, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onResume(Activity hostActivity) {
        }

        @Override
        public void onPause(Activity hostActivity) {
        }

        @Override
        public void onDestroy(Activity hostActivity) {
        }

        @Override
        public Activity getCurrentActivity() {
            return null;
        }
    }

    private Application app;

    /** Names the class for key unless the app registered one; true when it did. */
    @SuppressWarnings("unchecked")
    private static boolean registerIfAbsent(Object registry, String mapField, String key, String className)
            throws Exception {
        // getDeclaredField searches only the registry's own class, so mapField must name a field
        // declared there, or NoSuchFieldException is thrown.
        Field names = registry.getClass().getDeclaredField(mapField);
        names.setAccessible(true);
        Map<String, String> map = (Map<String, String>) names.get(registry);
        // An app registration is left in place, and the false result keeps tearDown from removing
        // it.
        if (map.containsKey(key)) {
            return false;
        }
        // The map must be mutable for this put to succeed.
        map.put(key, className);
        return true;
    }

    /** Drops a stand-in registered above together with the instance made from it. */
    @SuppressWarnings("unchecked")
    private static void unregister(Object registry, String mapField, String key, String instanceField)
            throws Exception {
        Field names = registry.getClass().getDeclaredField(mapField);
        names.setAccessible(true);
        ((Map<String, String>) names.get(registry)).remove(key);
        // Nulls the cached instance field as well, so a later lookup does not return an object
        // created from the removed class.
        Field instance = registry.getClass().getDeclaredField(instanceField);
        instance.setAccessible(true);
        instance.set(registry, null);
    }

    /**
     * Set in setUp; tearDown removes only the entries whose flag is true.
     */
    private boolean ownQuickPlay;
    private boolean ownLifecycle;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().application = app;
        // Paired with MediaTestServices.reset in tearDown.
        MediaTestServices.register();
        ownQuickPlay = registerIfAbsent(ServiceTransfer.getInstance(), "implNames", "quickPlay", NoQuickPlay.class.getName());
        ownLifecycle = registerIfAbsent(AppRuntime.getInstance(), "classNames", "activityLifeCycle", NoLifecycle.class.getName());
        ARouter.init(app);
    }

    @After
    public void tearDown() throws Exception {
        MediaTestServices.reset();
        if (ownQuickPlay) {
            unregister(ServiceTransfer.getInstance(), "implNames", "quickPlay", "quickPlay");
        }
        if (ownLifecycle) {
            unregister(AppRuntime.getInstance(), "classNames", "activityLifeCycle", "activityLifeCycle");
        }
    }

    @Test
    public void loadsItsUrlAndABridgeCallReachesItsHandler() throws Exception {
        // needquick false is passed with the url and title extras.
        Intent intent = new Intent(app, BaseWebActivity.class).putExtra("url", PAGE).putExtra("title", "Page")
                .putExtra("needquick", false);
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        WebView web = activity.mWebView;
        // The shadow records the url passed to loadUrl, so the check needs no network.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("Page", activity.mHeaderView.tvCenter.getText().toString());

        // The map is keyed by the "handler" name that the page's call carries.
        Map<String, Method> handlers = new HashMap<>();
        handlers.put("CommonUI", BaseWebActivityTest.class.getMethod("handle", String.class, String.class,
                String.class, JSONObject.class, ExtendedBridge.class));
        AgentWebView.setJsHandlers(handlers);
        // A one-element array lets the anonymous receiver set a flag that the test reads
        // afterwards.
        final boolean[] answered = {false};
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answered[0] = true;
            }
        });
        // The prompt text is a JSON array of calls, each giving handler, action, params,
        // callbackId and callbackFunction; the default value is empty.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE,
                "[{\"handler\":\"CommonUI\",\"action\":\"setTitle\",\"params\":{\"title\":\"From the page\"},"
                        + "\"callbackId\":\"1\",\"callbackFunction\":\"cb\"}]", "", result);
        // Runs work posted to the main looper, so the handler has acted before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("From the page", activity.mHeaderView.tvCenter.getText().toString());
        // The receiver runs only once the prompt result is confirmed or cancelled, so true means
        // the prompt was answered.
        assertEquals(true, answered[0]);
    }

    /** Loaded by the page engine: a page that gets no answer shows the retry, and a tap on it loads the page again. */
    @Test
    @Config(shadows = PageEngine.class)
    public void aPageThatGetsNoAnswerOffersARetryThatLoadsItAgain() {
        // A host under .invalid never resolves, so the load gets no answer.
        String nowhere = "https://nowhere.invalid/";
        Intent intent = new Intent(app, BaseWebActivity.class).putExtra("url", nowhere).putExtra("title", "T")
                .putExtra("needquick", false);
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // netErrorView is a private field of the padding view and is read by reflection.
        TextView retry = ReflectionHelpers.getField(activity.mPaddingView, "netErrorView");
        // The test expects state 1 both after the failed load and after the retry.
        assertEquals(1, activity.mPaddingView.getCurrentState());
        assertEquals("网络不给力，点击重试", retry.getText().toString());

        // a call into the page in between, then the tap loads the page's address again
        activity.mWebView.loadUrl("javascript:void(0)");
        retry.performClick();
        // The tap loads the page's own address, not the javascript: url loaded just before it.
        assertEquals(nowhere, shadowOf(activity.mWebView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mPaddingView.getCurrentState());
    }

    @Test
    public void normalPageLoadsItsUrl() {
        // No needquick extra is passed to NormalWebActivity.
        Intent intent = new Intent(app, NormalWebActivity.class).putExtra("url", PAGE).putExtra("title", "Doc");
        NormalWebActivity activity = Robolectric.buildActivity(NormalWebActivity.class, intent).setup().get();
        assertEquals(PAGE, shadowOf(activity.mWebView).getLastLoadedUrl());
        assertEquals("Doc", activity.mHeaderView.tvCenter.getText().toString());
    }
}
