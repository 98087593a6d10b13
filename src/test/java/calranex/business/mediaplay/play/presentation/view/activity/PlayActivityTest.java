package calranex.business.mediaplay.play.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.android.controller.ActivityController;

import com.baidu.calranex.CalranexApp;
import com.baidu.sapi2.activity.LoginActivity;
import calranex.business.mediaplay.R;
import host.AppHost;
import launcher.Finger;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.presentation.view.fragment.PlayQueueFragment;
import service.media.manager.MediaPlayManager;
import service.media.model.AudioTile;
import service.media.timetask.TimeTask;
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

        // the queue shows the album's audios, and picking one plays it
        tap(activity, R.id.iv_playview_list);
        shadowOf(Looper.getMainLooper()).idle();
        PlayQueueFragment queue = (PlayQueueFragment) activity.getSupportFragmentManager().findFragmentByTag("playqueueframent");
        final RecyclerView rows = queue.getView().findViewById(R.id.swipe_target);
        AppHost.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        int first = 0;
        while (rows.findViewHolderForAdapterPosition(first) == null
                || rows.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.tv_play_queue_audio_name) == null) {
            first++;
        }
        events.clear();
        rows.findViewHolderForAdapterPosition(first).itemView.performClick();
        AppHost.await(() -> events.contains("start:u10031"));

        // liking asks for a login first, then reaches the stand-in and shows
        final String likedAudio = player.getPlayingAudioId();
        tap(activity, R.id.iv_playview_collect);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
        AppHost.await(() -> liked(likedAudio) && player.getAudioEntity(likedAudio).mIsLike == 1);
    }

    @Test
    public void aFingerDragsTheBarAndSwipesFifteenSecondsOn() throws Exception {
        // Poems by the Season, whose first audio lasts 90 s
        openPaused("a1005", "u100501");
        PlayBackManager player = PlayBackManager.getInstance();

        // the thumb dragged from the start of the bar to its middle and let go there
        swipe(activity.findViewById(R.id.ps_playview_seekbar), 0, 0.5f);
        AppHost.await(() -> events.contains("seek:u100501"));
        assertEquals(45, player.getCurrentPosition(), 1);

        Thread.sleep(550);
        swipe(activity.findViewById(R.id.pov_playview_gesture), 0.3f, 0.7f);
        AppHost.await(() -> player.getCurrentPosition() >= 59);
    }

    /**
     * A finger put down on the view at FROM of its width, halfway down, moved to TO in ten frames
     * and lifted there: the events go to its window, as a finger's do.
     */
    public static void swipe(View view, float from, float to) throws Exception {
        new Finger(millis -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)))
                .drag(view, from, 0.5f, view.getWidth() * (to - from), 0, false);
    }

    /** Opens the player on album a1003 by its route: its first audio plays, and the user pauses it. */
    private void openNightGardenPaused() throws Exception {
        openPaused("a1003", "u10031");
    }

    /** Opens the player on the album by its route: its first audio (FIRST) plays, and the user pauses it. */
    private void openPaused(String albumId, String first) throws Exception {
        ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", 3)
                .withString("albumId", albumId).navigation(app);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(app).getNextStartedActivity());
        activity = controller.get();
        controller.setup();
        AppHost.await(() -> events.contains("paused:" + first));
    }

    @Test
    public void theTimerStopsPlaybackAndSubscribingShows() throws Exception {
        openNightGardenPaused();

        // the timer, set from the menu to the end of this audio: played on, it ends, and the next
        // one is loaded, not played
        tap(activity, R.id.iv_playview_menu);
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("menuMoreFragment"))
                .getDialog().findViewById(R.id.ll_pop_menu_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timeTaskFragment"))
                .getDialog().findViewById(R.id.tv_timelist_until_finish).performClick();
        assertTrue(TimeTask.getInstance().isOnlyPlayCurrent());
        tap(activity, R.id.iv_playview_start);
        PlayBackManager player = PlayBackManager.getInstance();
        AppHost.await(() -> "u10032".equals(player.getPlayingAudioId()) && MediaPlayManager.getInstance().isIdle());
        assertFalse(TimeTask.getInstance().isOpenTimeTask());

        // subscribing asks for a login first, then reaches the stand-in and shows
        tap(activity, R.id.tv_playview_subscribe);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
        final TextView subscribe = activity.findViewById(R.id.tv_playview_subscribe);
        AppHost.await(() -> "取消订阅".equals(subscribe.getText().toString())
                && AppHost.ask("https://api.portal.example/calranex/audio/collectiondetail?collection_id=a1003")
                        .contains("\"collection_sub\":1"));
    }

    @Test
    public void anUnplugWhilePlayingPausesOnceAndWhilePausedDoesNothing() throws Exception {
        openNightGardenPaused();
        // played on, the app's clock standing still (the screen's animations move it by their
        // length), so the short tone plays on
        ShadowChoreographer.setPaused(true);
        tap(activity, R.id.iv_playview_start);
        AppHost.await(() -> MediaPlayManager.getInstance().isPlaying(), false);

        events.clear();
        unplug();
        assertEquals("[paused:u10031]", events.toString());
        unplug();
        assertEquals("[paused:u10031]", events.toString());
        assertTrue(PlayBackManager.getInstance().isPausing());
    }

    /**
     * The headphones go: the system hands the broadcast to the receivers the app has registered
     * for it (the manifest declares none), and the service the commands they give.
     */
    private void unplug() {
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        assertTrue(app.getPackageManager().queryBroadcastReceivers(noisy, 0).isEmpty());
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(noisy)) {
            receiver.onReceive(app, noisy);
        }
        for (Intent command = shadowOf(app).getNextStartedService(); command != null;
             command = shadowOf(app).getNextStartedService()) {
            service.onStartCommand(command, 0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the stand-in lists the audio among the user's liked ones now. */
    private static boolean liked(String audioId) throws Exception {
        return AppHost.ask("https://api.portal.example/calranex/user/playlist?type=2&rn=50")
                .contains("\"audio_id\":\"" + audioId + "\"");
    }
}
