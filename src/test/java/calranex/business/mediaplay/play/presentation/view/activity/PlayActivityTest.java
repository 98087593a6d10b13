package calranex.business.mediaplay.play.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import com.baidu.calranex.CalranexApp;
import calranex.business.mediaplay.R;
import host.AppHost;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = AppHost.start();
        // the user has seen the first-run guide before
        PreferenceStore.getInstance().putBoolean(PlayActivity.KEY_SP_FIRST_GUID1, false);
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
        AppHost.stop();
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
        AppHost.await(() -> events.contains("paused:u10031"));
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
        AppHost.await(() -> events.contains("seek:u10031"));

        tap(activity, R.id.iv_playview_next);
        AppHost.await(() -> events.contains("start:u10032"));
        assertEquals("u10032", player.getPlayingAudioId());
    }
}
