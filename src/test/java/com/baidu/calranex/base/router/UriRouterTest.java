/*
 * Sends bdaiting addresses through the router from ServiceTransfer and checks what follows. A
 * /view/ address starts PlayActivity with the album id and play mode from its query.
 * /action/player/control addresses resume or pause playback in PlayBackManager. setUp takes the
 * application and starts AppHost before each test, and tearDown stops it.
 */
package com.baidu.calranex.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import business.interfaces.BusinessInterfaces;
import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import host.AppHost;
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.PreferenceStore;

/**
 * An address through the app's router opens its screen with the address's parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class UriRouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void theRoutedAddressOpensThePlayerOnItsAlbum() throws Exception {
        // a new user has played nothing yet (an address without sourceType opens the last played
        // album when there is one); the store is one per process
        PreferenceStore.getInstance().putString("key_sp_last_col_data", "");
        // The view address names the player page, and albumId and mode are query parameters that
        // reach the activity through the started intent.
        ServiceTransfer.getInstance().getRouter().route(app,
                "bdaiting://calranex.baidu.com/view/player/page?albumId=a1003&mode=normal");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity activity = screen.get();
        // The album id is read from the activity and the mode from the playback manager, so each
        // parameter is checked where the code keeps it.
        assertEquals("a1003", activity.mColId);
        assertEquals("normal", PlayBackManager.getInstance().playModel);

        final TextView title = activity.findViewById(R.id.tv_playview_title);
        // The title only appears once the album has loaded, hence the wait instead of an
        // assertion.
        AppHost.await(() -> "Night Garden".equals(title.getText().toString()));
        // the user leaves the player, which stops listening to it
        screen.pause().stop().destroy();
    }

    @Test
    public void aRoutedResumeKeepsPlayingAndPlaysWhatIsPaused() throws Exception {
        // playColumn starts an album and one of its tracks directly, so playback is already
        // running before any address is routed.
        BusinessInterfaces.getInstance().getPlayer().playColumn("a1005", "u100501");
        AppHost.await(() -> PlayBackManager.getInstance().isPlaying());

        ServiceTransfer.getInstance().getRouter().route(app, "bdaiting://calranex.baidu.com/action/player/control?resume=1");
        // A resume while playing is checked at once, with no wait, and playback keeps running.
        assertTrue(PlayBackManager.getInstance().isPlaying());
        ServiceTransfer.getInstance().getRouter().route(app, "bdaiting://calranex.baidu.com/action/player/control?pause=1");
        // The pause, and the resume after it, are each awaited, because the playback state changes
        // after route returns.
        AppHost.await(() -> !PlayBackManager.getInstance().isPlaying(), false);
        ServiceTransfer.getInstance().getRouter().route(app, "bdaiting://calranex.baidu.com/action/player/control?resume=1");
        AppHost.await(() -> PlayBackManager.getInstance().isPlaying(), false);
    }
}
