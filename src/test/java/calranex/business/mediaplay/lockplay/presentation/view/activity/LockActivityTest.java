/*
 * Checks that turning the screen off while audio plays starts LockActivity showing that audio's
 * name. A listener's start callback posts an ACTION_SCREEN_OFF broadcast to the main looper. The
 * test then plays column a1001 through the business player and waits until an activity start is
 * recorded. It builds LockActivity from that recorded intent and compares the shown name with the
 * manager's playing audio.
 */
package calranex.business.mediaplay.lockplay.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import business.interfaces.BusinessInterfaces;
import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import host.AppHost;
import service.media.model.AudioTile;
import service.media.protocol.PlayerListenerAdapter;
import service.media.service.PlaybackService;

/**
 * The lock screen: the screen going off while an audio plays opens the lock-screen player on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class LockActivityTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void screenOffWhilePlayingShowsThePlayingAudio() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        PlaybackService service = AppHost.start();
        service.addListener(new PlayerListenerAdapter() {
            @Override
            public void start(AudioTile tile) {
                // the screen goes off once the player has taken the start in
                new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)));
            }
        });
        BusinessInterfaces.getInstance().getPlayer().playColumn("a1001", "u10011");
        // Peeking leaves the recorded intent in place, so getNextStartedActivity below still
        // returns it.
        AppHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // Robolectric only records started activities, so the lock screen is built from the
        // recorded intent by hand.
        LockActivity activity = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
        AudioTile playing = PlayBackManager.getInstance().getMedia().getPlayingAudio();
        // The album id confirms the playing audio comes from the column that was asked for.
        assertEquals("a1001", playing.mAlbumId);
        assertEquals(playing.mTrackName, ((TextView) activity.findViewById(R.id.lock_music_name)).getText().toString());
    }
}
