/*
 * Drives MainActivity under Robolectric the way the splash screen opens it: through its ARouter
 * route with is_from_splash set, on top of AppHost's backend server and bound playback service.
 * Each test checks one behaviour. The first covers the switch between the discovery and my-listen
 * tabs. The second covers the welcome dialog and what taking its gift changes on the backend. The
 * others cover the quick-play bar reopening the player on the audio last paused, and the exit
 * question on back. Waits go through AppHost.await, which idles the main looper and runs started
 * services until a condition holds.
 */
package com.baidu.calranex.main.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.calranex.CalranexApp;
import com.baidu.calranex.base.quickplay.QuickPlayView;
import com.baidu.sapi2.activity.LoginActivity;
import com.baidu.tingshu.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import calranex.business.discovery.presentation.view.fragment.DiscoveryFragment;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragment;
import host.AppHost;
import service.media.model.AudioTile;
import service.media.protocol.PlayerListenerAdapter;
import service.media.service.PlaybackService;
import service.mtj.CuidProvider;
import service.passport.utils.PassportManager;
import uniform.custom.utils.PreferenceStore;

/**
 * The main page opened by its route: its two tabs, the welcome pop window, the quick-play bar and
 * the question before leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class MainActivityTest {
    private Application app;
    /**
     * The bound playback service from AppHost.start; only the quick-play test uses it, to hear
     * start and pause events.
     */
    private PlaybackService service;

    /**
     * AppHost.start has to run before any activity is built: it starts the backend, binds the
     * playback service and sets the preferences the screens read.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        // Releases the per-process player, the media state and the event handlers held by
        // activities, so nothing from this test reaches the next one.
        AppHost.stop();
        // the user's books are the stand-in's, one per run: the gift goes back for the other tests
        AppHost.ask("https://api.portal.example/calranex/user/starcollection?op=unstar&collection_id=a1003");
    }

    /**
     * Robolectric records the activity ARouter starts instead of launching it; the recorded intent
     * is popped and built with setup, which runs create through resume. An earlier started intent
     * still in the queue would be popped first and fail the class check.
     */
    private MainActivity openMain() {
        ARouter.getInstance().build("/root/page").withBoolean("is_from_splash", true).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the type. It throws instead of returning null, so it
     * can only be used once the fragments exist; an AssertionError thrown inside an await
     * condition ends the wait at once rather than being retried.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void showsDiscoveryAndSwitchesToMyListen() throws Exception {
        MainActivity main = openMain();
        // Waits for the fragments to attach first, so the tab lookups below cannot throw.
        AppHost.await(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(tab(main, DiscoveryFragment.class).isHidden());
        assertTrue(tab(main, MyListenFragment.class).isHidden());

        main.findViewById(R.id.ll_bottomview_myself).performClick();
        // The switch is awaited rather than asserted at once, as the click may leave the fragment
        // change pending on the looper.
        AppHost.await(() -> tab(main, DiscoveryFragment.class).isHidden());
        assertFalse(tab(main, MyListenFragment.class).isHidden());

        main.findViewById(R.id.tv_bottomview_discover).performClick();
        AppHost.await(() -> tab(main, MyListenFragment.class).isHidden());
        assertFalse(tab(main, DiscoveryFragment.class).isHidden());
    }

    @Test
    public void welcomeShowsTheGiftAndTakingItMarksItFinished() throws Exception {
        openMain();
        // The welcome dialog depends on the backend's answer, so it is awaited; getLatestDialog is
        // null until a dialog has been made, hence the null check before isShowing.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Title and description are the ones the backend serves for the gift album.
        assertEquals("Night Garden", ((TextView) dialog.findViewById(R.id.tv_welcome_title)).getText().toString());
        assertEquals("A gift for you: take the album and listen free",
                ((TextView) dialog.findViewById(R.id.tv_welcome_desc)).getText().toString());
        // taking it receives the album on this device, whose later starts are offered it no more;
        // signing in moves it into the user's books, and the pop window offers it no more
        dialog.findViewById(R.id.tv_welcome_positive).performClick();
        assertFalse(dialog.isShowing());
        // Asks the backend directly, with this device's cuid, until the pop-window data for the
        // device reports type 0.
        AppHost.await(() -> popWindow("?cuid=" + CuidProvider.getCuid(app)).getIntValue("type") == 0);
        PassportManager.getInstance().gotoLoginPage(null);
        // gotoLoginPage only records a started intent; the login activity is built from it and its
        // button1 clicked to complete the sign-in.
        Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(android.R.id.button1).performClick();
        // An empty query carries no cuid, so this wait checks the pop window apart from the device
        // check above.
        AppHost.await(() -> popWindow("").getIntValue("type") == 0);
    }

    @Test
    public void quickPlayResumesTheLastAudioInThePlayer() throws Exception {
        // an audio played before, paused as soon as it plays (the user has seen the player's guide)
        PreferenceStore.getInstance().putBoolean(PlayActivity.KEY_SP_FIRST_GUID1, false);
        // Opens the player for album a1003 by its route; the activity is built but not set up yet,
        // so the listener below is in place before playback begins.
        ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", 3)
                .withString("albumId", "a1003").navigation(app);
        final ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(app).getNextStartedActivity());
        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous listener count starts across calls.
        final int[] starts = {0};
        service.addListener(new PlayerListenerAdapter() {
            @Override
            public void start(AudioTile tile) {
                // Only the first start pauses the player through its play button; the resumed
                // start at the end must be left playing, so later starts only record.
                if (starts[0]++ == 0) {
                    player.get().findViewById(calranex.business.mediaplay.R.id.iv_playview_start).performClick();
                }
                events.add("start:" + tile.mTrackId);
            }

            @Override
            public void paused(AudioTile tile) {
                events.add("paused:" + tile.mTrackId);
            }
        });
        // Setup runs the player's create through resume, which starts the audio and, through the
        // listener, pauses it.
        player.setup();
        AppHost.await(() -> events.contains("paused:u10031"));
        // The player screen is torn down before the main page opens, and the events are cleared so
        // the final wait sees only the resumed start.
        player.pause().stop().destroy();
        events.clear();

        MainActivity main = openMain();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The quick-play bar is added on top of the content view, so the last child is checked
        // until it is one.
        AppHost.await(() -> content.getChildAt(content.getChildCount() - 1) instanceof QuickPlayView);
        View quick = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, quick.getVisibility());
        // Sleeps in wall-clock time, which idling the looper does not pass, before the bar is
        // clicked.
        Thread.sleep(550);
        quick.performClick();
        // The click starts the player with the album and the audio paused earlier, u10031.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a1003", intent.getStringExtra("albumId"));
        assertEquals("u10031", intent.getStringExtra("audioId"));
        // the player opened so resumes that audio
        Robolectric.buildActivity(PlayActivity.class, intent).setup();
        // Building the player from that intent resumes u10031; starts[0] is already 1, so the
        // listener no longer pauses it.
        AppHost.await(() -> events.contains("start:u10031"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity main = openMain();
        // Back shows a question instead of finishing.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(main.isFinishing());
        // "minimise" keeps the app
        ask.findViewById(uniform.custom.R.id.tv_common_dialog_negative).performClick();
        assertFalse(main.isFinishing());
        // A second back makes a new dialog, so the latest is fetched again before its positive
        // button finishes the page.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(uniform.custom.R.id.tv_common_dialog_positive).performClick();
        assertTrue(main.isFinishing());
    }

    /** The pop window as the stand-in would offer it now. */
    private static JSONObject popWindow(String query) throws Exception {
        // Appends the query as given, so it must start with "?" or be empty; the answer is read
        // whole as UTF-8 and parsed with fastjson, and only its data object is returned, null when
        // the answer has none.
        try (InputStream in = new URL("https://api.portal.example/calranex/wap/popwindow" + query).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }
}
