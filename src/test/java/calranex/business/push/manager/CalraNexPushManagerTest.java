/*
 * Tests push end to end under Robolectric. The push manager from BusinessInterfaces starts the
 * push SDK, whose services the test runs by hand from the intents they were started with, while
 * the backend, queried through AppHost.ask, reports the token bindings it keeps for the device.
 * setUp resets the singletons and the open-database map that would otherwise carry over between
 * tests in one process. Duplicates are counted in the SDK's own SQLite message table,
 * notifications through the shadow NotificationManager, and the timed push through the shadow
 * AlarmManager.
 */
package calranex.business.push.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.activity.LoginActivity;
import com.igexin.sdk.GTServiceManager;
import com.igexin.sdk.PushManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IPushManager;
import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.push.service.TimingPushService;
import host.AppHost;
import service.db.DBManager;
import service.interfaces.ServiceTransfer;
import service.push.MagiHandsManager;
import service.push.push.getui.GetuiPushIntentService;
import service.push.push.getui.GetuiPushManagerService;

/**
 * Push through the app's push manager, the push SDK's stand-in and the backend stand-in: the token is stored after
 * registration and after login, a message delivered twice is kept and shown once and opens its target when tapped,
 * and the timed push service schedules its alarm and shows the local push when it fires.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class CalraNexPushManagerTest {
    private Application app;
    private IPushManager push;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // both managers are one per process: each test starts the push SDK afresh
        ReflectionHelpers.setStaticField(CalraNexPushManager.class, "instance", null);
        MagiHandsManager.getInstance().clear(app);
        // the open databases too: this test's app has files of its own
        ReflectionHelpers.setField(DBManager.getInstance(), "databases", new HashMap<>());
        push = BusinessInterfaces.getInstance().getPushManager();
    }

    @After
    public void tearDown() {
        // Logging out after each test keeps the login made in the token test from reaching the
        // next test.
        SapiAccountManager.getInstance().logout();
        AppHost.stop();
    }

    @Test
    public void theTokenIsStoredAfterRegistrationAndAgainAfterLogin() throws Exception {
        register();
        final String cuid = ServiceTransfer.getInstance().getMtj().getCuid(app);
        // Registration alone binds the client id under the not-logged-in kind. The wait covers the
        // asynchronous upload to the backend.
        AppHost.await(() -> tokens(cuid).contains("\"kind\":\"nologin\""));
        assertTrue(tokens(cuid).contains("\"third_id\":\"" + PushManager.getInstance().getClientid(app) + "\""));

        ServiceTransfer.getInstance().getPassport().gotoLogin(null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Tapping button1 on the login screen completes the login, so bindUser can bind the
        // account afterwards.
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
        // The callback records its outcome in a list. The test waits for the first entry, and
        // comparing the whole list also catches a second or failed call.
        final List<String> bound = new ArrayList<>();
        push.bindUser(new IPushManager.PushBindCallback() {
            @Override
            public void onBindSuccess() {
                bound.add("ok");
            }

            @Override
            public void onBindFailed() {
                bound.add("failed");
            }
        });
        AppHost.await(() -> !bound.isEmpty());
        assertEquals("[ok]", bound.toString());
        assertTrue(tokens(cuid).contains("\"kind\":\"login\""));
        // The login binding is added alongside the earlier one rather than replacing it.
        assertTrue(tokens(cuid).contains("\"kind\":\"nologin\""));
    }

    @Test
    public void aMessageDeliveredTwiceIsShownOnceAndOpensItsTarget() throws Exception {
        register();
        // Expiry is in Unix seconds, one hour from now, so the message is still current when it
        // arrives.
        long expire = System.currentTimeMillis() / 1000 + 3600;
        String message = "{\"action_type\":1,\"msg_id\":\"4711\",\"title\":\"New chapters\",\"content\":\"Morning Tales has two more\","
                + "\"expire_time\":" + expire + ",\"render_mode\":0,"
                + "\"route_info\":\"bdaiting://calranex.baidu.com/view/album/page?albumId=a1001\"}";
        // The same message id 4711 is delivered twice, each time run through the intent service.
        // Only one notification and one stored row may result.
        for (int i = 0; i < 2; i++) {
            assertTrue(GTServiceManager.getInstance().receiveTransmit(app, "task-1", "4711", message.getBytes("UTF-8")));
            runIntentService();
        }
        AppHost.await(() -> notifications().size() == 1);
        assertEquals(1, keptMessages());
        // a second message has a notification of its own, which leaves the first one's target as it was
        assertTrue(GTServiceManager.getInstance().receiveTransmit(app, "task-1", "4712",
                message.replace("4711", "4712").replace("two", "three").replace("a1001", "a1002").getBytes("UTF-8")));
        runIntentService();
        AppHost.await(() -> notifications().size() == 2);

        // Notifications are posted under the message id, so 4711 finds the first one.
        Notification shown = shadowOf(manager()).getNotification(4711);
        assertEquals("10002", shown.getChannelId());
        assertNotNull(manager().getNotificationChannel("10002"));
        assertEquals("New chapters", shown.extras.getString(Notification.EXTRA_TITLE));

        // tapping it reaches CalraNexPushReceiver, which opens the app with the message
        shown.contentIntent.send();
        AppHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.calranex.splash.presentation.view.activity.SplashActivity", opened.getComponent().getClassName());
        // the app hands the message on to the push manager, which opens the message's target
        push.intentJump(opened.getStringExtra("push_extra"));
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getStringExtra(ARouter.RAW_URI).endsWith("/album/page?albumId=a1001"));
    }

    @Test
    public void theTimedPushServiceSchedulesAndFires() throws Exception {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        push.addLocalPush(815, "Listen again", "Your book waits", hour, 2, "bdaiting://calranex.baidu.com/view/album/page?albumId=a1002");
        // addLocalPush starts TimingPushService. Running the service with that intent schedules a
        // repeating alarm.
        Intent started = awaitStartedService(TimingPushService.class);
        Robolectric.buildService(TimingPushService.class, started).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Alarm intervals are in milliseconds, so 900000 is fifteen minutes.
        assertEquals(900000L, alarm.interval);

        // the alarm re-arms through the service and shows the local push
        alarm.operation.send();
        // Firing the alarm's PendingIntent starts the service again.
        assertNotNull(awaitStartedService(TimingPushService.class));
        AppHost.await(() -> notifications().size() == 1);
        assertEquals("Listen again", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** Starts push as the app does and runs the SDK's services until the device is registered. */
    private void register() throws Exception {
        push.init();
        // init starts the SDK's manager service. Creating that service and then running the intent
        // service delivers the registration, after which a client id exists.
        Intent sdk = awaitStartedService(GetuiPushManagerService.class);
        Robolectric.buildService(GetuiPushManagerService.class, sdk).create();
        runIntentService();
        assertNotNull(PushManager.getInstance().getClientid(app));
    }

    /** Runs the app's push intent service with the next command the SDK's stand-in sent it. */
    private void runIntentService() throws Exception {
        Intent command = awaitStartedService(GetuiPushIntentService.class);
        Robolectric.buildService(GetuiPushIntentService.class, command).create().startCommand(0, 1);
        AppHost.await(() -> true);
    }

    private Intent awaitStartedService(Class<?> service) throws Exception {
        // A one-element array lets the lambda pass the found intent out, since captured locals
        // must be effectively final.
        final Intent[] found = new Intent[1];
        AppHost.await(() -> {
            // Takes started services off the queue until the wanted class appears. Other services
            // met on the way are dropped, so a later call sees only services started after this
            // one.
            for (Intent next = shadowOf(app).getNextStartedService(); next != null && found[0] == null;
                 next = shadowOf(app).getNextStartedService()) {
                if (service.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    /** The rows of the push SDK's message store (its duplicate check). */
    private int keptMessages() {
        String name = null;
        // Every database of the app is checked for a msgdr table, so the test does not need the
        // SDK's database file name.
        for (String db : app.databaseList()) {
            SQLiteDatabase open = app.openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
            try (Cursor c = open.rawQuery("SELECT count(*) FROM sqlite_master WHERE name = 'msgdr'", null)) {
                // sqlite_master holds one row per table, so a count of 1 marks the database that
                // has msgdr.
                if (c.moveToFirst() && c.getInt(0) == 1) {
                    name = db;
                }
            }
            open.close();
        }
        // Fails the test if no database has the table, for example if the SDK never stored a
        // message.
        assertNotNull(name);
        SQLiteDatabase db = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery("SELECT count(*) FROM msgdr", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /** The push token bindings the stand-in keeps for the device. */
    private static String tokens(String cuid) throws Exception {
        // The device id is URL-encoded because it is passed as a query parameter.
        return AppHost.ask("https://push.portal.example/naapi/push/querytoken?cuid=" + URLEncoder.encode(cuid, "UTF-8"));
    }
}
