/*
 * Exercises PassportManager login and logout through the account library's LoginActivity under
 * Robolectric. Before each test the TestServices doubles are registered, PassportHelper is
 * initialised with app id "1", any earlier session is logged out, and one handler is registered
 * for event types 1 and 2. The handler collects event types into events and the LoginListener
 * collects "success" or "failure" into told. Each test opens the login screen through
 * gotoLoginPage, acts on it, idles the main looper, then checks login state, the bduss held by
 * CookieInjector and what was collected.
 */
package service.passport.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.sapi2.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import service.interfaces.IPassport;
import service.interfaces.TestServices;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;
import uniform.net.CookieInjector;

@RunWith(RobolectricTestRunner.class)
public class PassportManagerTest {

    private final List<String> told = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();
    private final EventHandler eventHandler = new EventHandler() {
        @Override
        public void onEvent(Event event) {
            events.add(event.getType());
        }
    };
    private final IPassport.LoginListener listener = new IPassport.LoginListener() {
        @Override
        public void onLoginSuccess() {
            told.add("success");
        }

        @Override
        public void onLoginFailure() {
            told.add("failure");
        }
    };

    @Before
    public void initPassport() {
        TestServices.register();
        PassportConstants.appId = "1";
        Application app = RuntimeEnvironment.getApplication();
        PassportHelper.getInstance().init(true, app);
        // Logging out first makes each test start signed out whatever an earlier test left behind.
        PassportManager.getInstance().doLogout();
        // The same handler takes both types: the login test expects type 1 after logging in and
        // type 2 after logging out.
        EventDispatcher.getInstance().registEvent(1, eventHandler);
        EventDispatcher.getInstance().registEvent(2, eventHandler);
    }

    private ActivityController<LoginActivity> openLoginScreen() {
        // gotoLoginPage must start an activity; its recorded intent is used to build LoginActivity
        // so the screen receives the same extras.
        PassportManager.getInstance().gotoLoginPage(listener);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(LoginActivity.class, started).setup();
    }

    private static String cookieBduss() {
        // bduss is a private field of the injector, read by reflection because the test compares
        // the cookie value directly.
        return ReflectionHelpers.getField(CookieInjector.getInstance(), "bduss");
    }

    @Test
    public void loginThroughTheLoginScreenThenLogout() {
        assertFalse(PassportManager.getInstance().isLogin());
        // uidRefreshes is static and grows across tests, so the check below compares with this
        // snapshot rather than with zero.
        int refreshes = TestServices.Ctj.uidRefreshes;

        openLoginScreen().get().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PassportManager.getInstance().isLogin());
        // 10086 is the uid that TestServices.Passport.getUid returns.
        assertEquals("10086", PassportManager.getInstance().getUid());
        String bduss = PassportManager.getInstance().getBduss();
        assertFalse(bduss.isEmpty());
        // Logging in hands the same bduss to CookieInjector.
        assertEquals(bduss, cookieBduss());
        assertTrue(TestServices.Ctj.uidRefreshes > refreshes);
        assertEquals("[success]", told.toString());
        assertTrue(events.contains(1));

        PassportManager.getInstance().doLogout();
        assertFalse(PassportManager.getInstance().isLogin());
        // Logging out clears the injector's bduss to null.
        assertNull(cookieBduss());
        assertTrue(events.contains(2));
        assertEquals("", PassportManager.getInstance().getUid());
    }

    @Test
    public void leavingTheLoginScreenReportsFailureAndLeavesTheCookie() {
        // The cookie is cleared first, so a null afterwards shows leaving the screen set none.
        CookieInjector.getInstance().setBduss(null);
        ActivityController<LoginActivity> screen = openLoginScreen();
        screen.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[failure]", told.toString());
        assertFalse(PassportManager.getInstance().isLogin());
        assertNull(cookieBduss());
        assertFalse(events.contains(1));
    }
}
