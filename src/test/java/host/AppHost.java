package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import calranex.business.mediaplay.play.backplay.PlayBackManager;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAudioEntity;
import service.download.service.DownloadService;
import service.media.manager.MediaPlayManager;
import service.media.model.AudioTile;
import server.BackendServer;
import service.media.service.PlaybackService;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ThrottleUtils;
import uniform.event.EventDispatcher;

/**
 * The host's part for tests that run the app's screens: the backend stand-in, the playback
 * service the app binds to, every service the app starts (Robolectric binds and starts no service
 * by itself, so the commands the app starts them with are handed on here), the device's mounted
 * storage, and the stored setting of the mobile-data reminder.
 */
public final class AppHost {
    private static PlaybackService service;
    /** The services the app has started, by class name, as the platform keeps them: one each. */
    private static final Map<String, Service> running = new HashMap<>();
    private static final Map<String, Integer> lastStart = new HashMap<>();
    private static int startId;

    private AppHost() {
    }

    public static PlaybackService start() {
        // Robolectric's network is a mobile one: the tests' user has switched the mobile-data
        // reminder off (tests of the reminder switch it on)
        PreferenceStore.getInstance().putBoolean("flow_remind", false);
        return boot();
    }

    /** The host's part with the app's settings left as they are (the launcher's device, on wifi). */
    public static PlaybackService boot() {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the app's clock starts over with each test: the throttle forgets the times of earlier tests
        ReflectionHelpers.setStaticField(ThrottleUtils.class, "lastTimes", new HashMap<String, Long>());
        // ARouter keeps the app of its first init for the whole JVM: routes the app navigates
        // without a context start from this test's app
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppHost.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // the file provider keeps the roots of the first app of the process: this test's app gets its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // a device's storage is mounted, with room (Robolectric's is "removed", with none)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                service.onBind(new Intent(app, PlaybackService.class)));
        running.clear();
        running.put(PlaybackService.class.getName(), service);
        listRunning();
        return service;
    }

    /**
     * Runs the services the app has started or stopped since the last call, as the platform does:
     * a service is created at its first start, gets each start command, and is destroyed when the
     * app stops it or it stops itself after its last command; the activity manager lists the
     * running ones.
     */
    public static void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent command = shadowOf(app).getNextStartedService(); command != null;
             command = shadowOf(app).getNextStartedService()) {
            String name = command.getComponent().getClassName();
            Service target = running.get(name);
            if (target == null) {
                target = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), command).create().get();
                running.put(name, target);
                listRunning();
            }
            target.onStartCommand(command, 0, ++startId);
            lastStart.put(name, startId);
        }
        // a service that stopped itself after its last start command ends (bound ones stay)
        for (Iterator<Map.Entry<String, Service>> each = running.entrySet().iterator(); each.hasNext(); ) {
            Map.Entry<String, Service> entry = each.next();
            ShadowService shadow = shadowOf(entry.getValue());
            if (entry.getValue() != service && shadow.isStoppedBySelf()
                    && shadow.getStopSelfId() == lastStart.get(entry.getKey())) {
                each.remove();
                entry.getValue().onDestroy();
                listRunning();
            }
        }
        for (Intent stopped = shadowOf(app).getNextStoppedService(); stopped != null;
             stopped = shadowOf(app).getNextStoppedService()) {
            Service target = running.remove(stopped.getComponent().getClassName());
            if (target != null) {
                target.onDestroy();
                listRunning();
            }
        }
    }

    private static void listRunning() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Service each : running.values()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, each.getClass());
            list.add(info);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(list);
    }

    /**
     * The player is one per process: after a test it lets go of that test's service and events,
     * and the next test's screens make a new one.
     */
    public static void stop() {
        // the test's screens are gone with it: they hear no more events (a paid album is announced
        // to all)
        EventDispatcher events = EventDispatcher.getInstance();
        synchronized (ReflectionHelpers.<Object>getField(events, "mLock")) {
            List<?> handlers = ReflectionHelpers.getField(events, "mHandlers");
            handlers.removeIf(h -> ReflectionHelpers.callInstanceMethod(h, "getHandler") instanceof Activity);
        }
        // the app's downloads end with its test, as they would with its process: one still on its
        // way would write its state into the next test's database, under the same row id
        DownloadUtil downloads = ReflectionHelpers.getStaticField(DownloadUtil.class, "sInstance");
        if (downloads != null) {
            downloads.pauseAllAudiosOnPrepare();
            long end = System.currentTimeMillis() + 10000;
            for (List<DownloadAudioEntity> on = downloads.getDownloadingAudios(); on != null && !on.isEmpty()
                    && System.currentTimeMillis() < end; on = downloads.getDownloadingAudios()) {
                for (DownloadAudioEntity each : on) {
                    downloads.pauseAudioOnDownloading(each.getAudioId());
                }
                LockSupport.parkNanos(20000000);
            }
            DownloadService.isDownloadTaskStop = false;
        }
        // the app's other services end with its test (they hear events too)
        for (Service each : running.values()) {
            if (each != service) {
                each.onDestroy();
            }
        }
        running.clear();
        // the media manager is one per process too: the next test starts with nothing playing
        MediaPlayManager media = MediaPlayManager.getInstance();
        media.stop();
        ReflectionHelpers.setField(media, "currentTrack", null);
        ReflectionHelpers.setField(media, "playList", new ArrayList<AudioTile>());
        // last, as the stop above reaches the player's listeners, which ask for the player; only
        // one that exists is released (making one here would bind the service after the test)
        PlayBackManager player = ReflectionHelpers.getStaticField(PlayBackManager.class, "sInstance");
        if (player != null) {
            player.onRelease();
        }
        ReflectionHelpers.setStaticField(PlayBackManager.class, "sInstance", null);
        // nor is anyone of the test listening to it: a test's listener would act on the next
        // test's player (one that pauses at its first start would pause it)
        ReflectionHelpers.<List<?>>getField(media, "listeners").clear();
    }

    /** Runs the main looper until the condition holds, letting the stand-in's answers arrive. */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, true);
    }

    /** The stand-in's answer to a GET of the address, asked as another client would. */
    public static String ask(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * As await, with the app's own clock standing still when {@code passing} is false (for
     * screens whose animations run for as long as time passes).
     */
    public static void await(Callable<Boolean> condition, boolean passing) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            runServices();
            if (passing) {
                // a little time passes, for what the app schedules ahead
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(20);
        }
    }
}
