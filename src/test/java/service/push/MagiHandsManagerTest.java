/*
 * Checks, under Robolectric, that push events from the Getui SDK reach the app's own push receiver
 * as recorded events. Setup registers an AppReceiver for four broadcast actions, clears and
 * initialises MagiHandsManager with Getui on, runs the push manager service that init starts, and
 * then drains every command sent to GetuiPushIntentService. Each test feeds one SDK call through
 * GTServiceManager, drains the intent service again and compares the receiver's whole event list
 * as text. The receiver is registered before init, so the bind event produced during setup is the
 * first one recorded.
 */
package service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.igexin.sdk.GTServiceManager;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import service.push.common.MagiHandsPushReceiver;
import service.push.push.getui.GetuiPushIntentService;
import service.push.push.getui.GetuiPushManagerService;

@RunWith(RobolectricTestRunner.class)
public class MagiHandsManagerTest {

    /** The app's side of push: records each event it is told. */
    public static class AppReceiver extends MagiHandsPushReceiver {
        /**
         * Events in arrival order; the tests compare the list's toString, so both the order and
         * the exact text of each entry matter.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onMessage(Context context, String str) {
            events.add("message " + str);
        }

        @Override
        public void onBindDevice(Context context, String str, String str2) {
            // Both arguments are kept; after setup the tests expect "bind getui " followed by the
            // SDK's client id.
            events.add("bind " + str + " " + str2);
        }

        @Override
        public void onUnBindDevice(Context context, String str, String str2) {
            // Only the first argument is recorded.
            events.add("unbind " + str);
        }

        /**
         * Records nothing, so a success callback never appears in the events.
         */
        @Override
        public void onSuccess(Context context, int i) {
        }

        @Override
        public void onNotification(Context context, String str) {
            events.add("notification " + str);
        }

        @Override
        public void onNotificationClick(Context context, String str, String str2) {
            events.add("click " + str);
        }

        @Override
        public void onStatistics(Context context, String str, String str2) {
            // The tests expect "statistic getui touchuan" before a message and "statistic getui
            // tongzhi" before a notification.
            events.add("statistic " + str + " " + str2);
        }
    }

    private Application app;
    /**
     * JUnit makes a new test instance per method, so each test gets an empty receiver, which
     * registerDevice then registers.
     */
    private final AppReceiver receiver = new AppReceiver();

    @Before
    public void registerDevice() {
        app = RuntimeEnvironment.getApplication();
        // Only these four actions are registered, so a broadcast under any other action adds
        // nothing to events.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{MagiHandsPushReceiver.MSG_ACTION, MagiHandsPushReceiver.MSG_SAVE_ACTION,
                MagiHandsPushReceiver.MSG_BIND_ACTION, MagiHandsPushReceiver.MSG_STATISTIC}) {
            filter.addAction(action);
        }
        app.registerReceiver(receiver, filter);

        // clear runs before init, so each test starts init from the state clear leaves for this
        // application.
        MagiHandsManager.getInstance().clear(app);
        MagiHandsManager.getInstance().init(new MagiHandsConfiguration.Builder(app).setOpenGetui(true).setCuid("cuid-1").build());
        // init must start GetuiPushManagerService first; the assertion fails if another service,
        // or none, was started.
        Intent pushService = shadowOf(app).getNextStartedService();
        assertEquals(GetuiPushManagerService.class.getName(), pushService.getComponent().getClassName());
        // Robolectric only records started services, so the service is created here by hand with
        // the intent init sent.
        Robolectric.buildService(GetuiPushManagerService.class, pushService).create();
        runIntentService();
    }

    /**
     * Runs the app's Getui intent service with each command the SDK sent it (the app's own push receiver, bound to
     * the device, sets its tags, whose result is one more command).
     */
    private void runIntentService() {
        // The assertion makes every call expect at least one command, so calling this when the SDK
        // sent nothing fails the test.
        Intent command = shadowOf(app).getNextStartedService();
        assertNotNull(command);
        // The loop runs until no started service is left, because handling one command can start
        // another.
        for (; command != null; command = shadowOf(app).getNextStartedService()) {
            assertEquals(GetuiPushIntentService.class.getName(), command.getComponent().getClassName());
            // flags 0 and startId 1 run onStartCommand once for this command.
            Robolectric.buildService(GetuiPushIntentService.class, command).create().startCommand(0, 1);
            // Idling the main looper delivers the broadcasts the service posted before the next
            // command is taken.
            ShadowLooper.idleMainLooper();
        }
    }

    private static String message(String msgId, String title) {
        // Expiry is in seconds, one hour ahead: at 5,000,000 ms the value is 5000 + 3600 = 8600.
        long expire = System.currentTimeMillis() / 1000 + 3600;
        // The JSON is built by concatenation, so msgId and title must not contain quotes or
        // backslashes.
        return "{\"action_type\":1,\"msg_id\":\"" + msgId + "\",\"title\":\"" + title
                + "\",\"content\":\"New chapters\",\"expire_time\":" + expire + "}";
    }

    @Test
    public void deliveredMessageBecomesThePushEventOnce() throws Exception {
        // The client id is read when the assertion runs; the bind from setup must be at index 0.
        assertEquals("bind getui " + PushManager.getInstance().getClientid(app), receiver.events.get(0));
        receiver.events.clear();

        String msg = message("m-1", "Morning Tales");
        // Arguments are the task id, the message id and the payload bytes.
        GTServiceManager.getInstance().receiveTransmit(app, "task-1", "m-1", msg.getBytes("UTF-8"));
        runIntentService();
        // The payload reaches onMessage unchanged, after its statistic event.
        assertEquals("[statistic getui touchuan, message " + msg + "]", receiver.events.toString());

        receiver.events.clear();
        // The same message id is delivered a second time.
        GTServiceManager.getInstance().receiveTransmit(app, "task-1", "m-1", msg.getBytes("UTF-8"));
        runIntentService();
        // The repeat still records the statistic but no second message event.
        assertEquals("[statistic getui touchuan]", receiver.events.toString());
    }

    @Test
    public void notificationIsReadBackFromTheSdkStoreAndSaved() throws Exception {
        // Drops the bind event recorded during setup.
        receiver.events.clear();
        String extra = message("m-2", "Evening Tales");
        // Arguments are the task id, message id, action-chain JSON, extra payload, title and
        // content.
        GTServiceManager.getInstance().receiveNotification(app, "task-2", "m-2",
                "{\"action_chains\":[{\"type\":\"goto\"},{\"type\":\"notification\"}]}", extra.getBytes("UTF-8"),
                "Evening Tales", "New chapters");
        runIntentService();
        // The notification event is not expected straight after the drain, so the loop polls for
        // up to ten seconds; idling runs queued main-looper work and the short sleep gives other
        // threads time.
        long end = System.currentTimeMillis() + 10000;
        while (!receiver.events.contains("notification " + extra) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // If the wait times out, this assertion fails and shows whatever was recorded.
        assertEquals("[statistic getui tongzhi, notification " + extra + "]", receiver.events.toString());
    }
}
