package calranex.business.mediaplay.play.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import business.interfaces.BusinessInterfaces;
import com.baidu.calranex.CalranexApp;
import business.interfaces.IFlowRemind;
import business.interfaces.IUserCenter;
import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import server.BackendServer;
import service.media.model.AudioTile;
import service.media.protocol.PlayerListenerAdapter;
import service.media.service.PlaybackService;
import uniform.custom.utils.PreferenceStore;

/**
 * The play screen opened by its route with an album's audios (the stand-in's two-second tones).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class PlayActivityTest {
    private Application app;
    private PlayActivity activity;
    private PlaybackService service;
    private final List<String> events = new ArrayList<>();

    /** The user centre's flow reminder is not in the app yet; this host's network needs none. */
    public static class NoFlowRemind implements IFlowRemind {
        @Override
        public void init(android.content.Context context) {
        }

        @Override
        public void onDestory(android.content.Context context) {
        }

        @Override
        public boolean isAllowFlowRemind() {
            return false;
        }

        @Override
        public void showFlowRemind(android.content.Context context, FlowRemindListener listener) {
            listener.onConfirm();
        }
    }

    /** Nor is the user centre the screen reports its actions to. */
    public static class CountingUserCenter implements IUserCenter {
        static final List<String> actions = new ArrayList<>();

        @Override
        public void init() {
        }

        @Override
        public void onDestory() {
        }

        @Override
        public void onAction(int action, int wait) {
            actions.add(action + ":" + wait);
        }

        @Override
        public void uploadPlayHistory(boolean single) {
        }

        @Override
        public int getActionState(int action) {
            return 0;
        }

        @Override
        public void delAction(int action) {
        }
    }

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        BusinessInterfaces.getInstance().registerService("flowRemind", NoFlowRemind.class.getName());
        BusinessInterfaces.getInstance().registerService("userCenter", CountingUserCenter.class.getName());
        // the user has seen the first-run guide before
        PreferenceStore.getInstance().putBoolean(PlayActivity.KEY_SP_FIRST_GUID1, false);
        // the playback notification opens the app's launcher screen, which the app's own screens
        // declare; until they are in, the host answers for it
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = "com.baidu.calranex.splash.presentation.view.activity.SplashActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), launcher);
        service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                service.onBind(new Intent(app, PlaybackService.class)));
        service.addListener(new PlayerListenerAdapter() {
            @Override
            public void start(AudioTile tile) {
                events.add("start:" + tile.mTrackId);
                if (events.size() == 1) {
                    activity.findViewById(R.id.iv_playview_start).performClick();
                }
            }

            @Override
            public void paused(AudioTile tile) {
                events.add("paused:" + tile.mTrackId);
            }

            @Override
            public void seekTo(AudioTile tile) {
                events.add("seek:" + tile.mTrackId);
            }
        });
    }

    @After
    public void tearDown() {
        // the player is one per process: it lets go of this test's service and events
        PlayBackManager.getInstance().onRelease();
    }

    /** Runs the main looper until the condition holds, letting the stand-in's answers arrive. */
    private void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // the host hands the commands the app sends to its playback service on to it
            for (Intent command = shadowOf(app).getNextStartedService(); command != null;
                 command = shadowOf(app).getNextStartedService()) {
                if (PlaybackService.class.getName().equals(command.getComponent().getClassName())) {
                    service.onStartCommand(command, 0, 0);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the view as a user would: the screen ignores taps closer than half a second. */
    private static void tap(PlayActivity activity, int id) throws Exception {
        Thread.sleep(550);
        activity.findViewById(id).performClick();
    }

    @Test
    public void playsAnAlbumOpenedByRoute() throws Exception {
        ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", 3)
                .withString("albumId", "a1003").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent);
        activity = controller.get();
        controller.setup();
        PlayBackManager player = PlayBackManager.getInstance();

        // the album's first audio plays; the user pauses it as soon as it does
        await(() -> events.contains("paused:u10031"));
        assertEquals(2, player.playQueue.audios.size());
        assertEquals("Night Garden", ((TextView) activity.findViewById(R.id.tv_playview_title)).getText().toString());
        assertTrue(player.isPausing());

        SeekBar seekBar = activity.findViewById(R.id.ps_playview_seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        // the user drags the bar to its middle
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(5000);
        seek.onProgressChanged(seekBar, 5000, true);
        seek.onStopTrackingTouch(seekBar);
        await(() -> events.contains("seek:u10031"));

        tap(activity, R.id.iv_playview_next);
        await(() -> events.contains("start:u10032"));
        assertEquals("u10032", player.getPlayingAudioId());
    }
}
