/*
 * Checks that tapping a row of the hot list makes that row's audio the player's current track. The
 * test starts the host's playback service and records each track-change name through a listener.
 * It waits for the playback manager to hold media, then opens the screen. It lays the list out so
 * that its row views exist, and clicks the fourth row.
 */
package calranex.business.mediaplay.hotpoint;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import host.AppHost;
import service.media.model.AudioTile;
import service.media.protocol.PlayerListenerAdapter;
import service.media.service.PlaybackService;

/**
 * The hot list: its rows are the player's queue, and a picked row becomes the playing audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class HotListActivityTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aPickedRowBecomesThePlayingAudio() throws Exception {
        PlaybackService service = AppHost.start();
        final List<String> tracks = new ArrayList<>();
        service.addListener(new PlayerListenerAdapter() {
            @Override
            public void trackChange(AudioTile tile) {
                tracks.add(tile.mTrackName);
            }
        });
        // The screen is opened only after the manager has media, because the rows come from the
        // player's queue.
        AppHost.await(() -> PlayBackManager.getInstance().getMedia() != null);
        HotListActivity activity = Robolectric.setupActivity(HotListActivity.class);
        RecyclerView rows = activity.findViewById(R.id.rl_hot_point);
        assertEquals(64, rows.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);

        // The name is read from the row itself, so the check compares against the text the user
        // sees.
        TextView name = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_audio_name);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The track change reaches the listener later, so the test waits for it rather than
        // reading the list right away.
        AppHost.await(() -> !tracks.isEmpty());
        assertEquals(name.getText().toString(), tracks.get(0));
        assertEquals(name.getText().toString(), PlayBackManager.getInstance().getMedia().getPlayingAudio().mTrackName);
    }
}
