package calranex.business.mediaplay.recognition.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import calranex.business.mediaplay.R;
import host.AppHost;
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.PreferenceStore;

/**
 * The voice screen's guide words come from the synced speech config: the hot words (albums) first,
 * and a tapped word is searched as if spoken, so the album it names is played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class RecognitionActivityTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aTappedGuideWordPlaysItsAlbum() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install's first sync
        PreferenceStore.getInstance().putInt("configCode", 0);
        ServiceTransfer.getInstance().getConfig().downloadZip(app);
        AppHost.await(() -> !app.getSharedPreferences("speechConfig", Context.MODE_PRIVATE).getString("hot_config", "").isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecognitionActivity screen = Robolectric.buildActivity(RecognitionActivity.class,
                new Intent().putExtra("albumId", "a1005").putExtra("mode", "normal")).setup().get();

        TextView word = (TextView) ((ViewGroup) screen.findViewById(R.id.gwv_recongn_words_view)).getChildAt(0);
        assertEquals("Night Garden", word.getText().toString());
        word.performClick();
        AppHost.await(screen::isFinishing);
        assertEquals(3, shadowOf(screen).getResultCode());
        assertEquals("a1003", shadowOf(screen).getResultIntent().getStringExtra("albumId"));
    }

    @Test
    public void anEmptyListOfHotWordsLeavesTheOrderWordsShown() {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // the synced config lists no hot words, and no order words (the bundled ones show)
        app.getSharedPreferences("speechConfig", Context.MODE_PRIVATE).edit().putString("hot_config", "[]").commit();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecognitionActivity screen = Robolectric.buildActivity(RecognitionActivity.class,
                new Intent().putExtra("albumId", "a1005").putExtra("mode", "normal")).setup().get();

        TextView word = (TextView) ((ViewGroup) screen.findViewById(R.id.gwv_recongn_words_view)).getChildAt(0);
        assertEquals(app.getResources().getStringArray(R.array.speechHints_orders)[0], word.getText().toString());
    }

    @Test
    public void itEndsWhenNothingIsSaidFor15Seconds() {
        AppHost.start();
        // frames come as the clock moves (the guide words' animations would otherwise move it on)
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecognitionActivity screen = Robolectric.buildActivity(RecognitionActivity.class,
                new Intent().putExtra("albumId", "a1005").putExtra("mode", "normal")).setup().get();
        passes(14);
        assertFalse(screen.isFinishing());
        passes(2);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    /** The seconds pass on the app's clock, a tenth at a time, as on a device. */
    private static void passes(int seconds) {
        for (int tenth = 0; tenth < seconds * 10; tenth++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
