/*
 * Covers the play-history screen in three cases. Each starts the host and opens the screen by its
 * route with open(), which keeps the controller for tearDown. Signed out, a play recorded through
 * PlayStatisticsHelper is read from the player's local history. Signed in, the user centre uploads
 * it, and serverHistory fetches the server's list over HTTP so the test can see both the upload
 * and the deletion. Deleting uses a long press on a directly bound row and the latest dialog's
 * confirm button. The third test drags the decor view to check that the screen closes.
 */
package calranex.business.usercenter.mylisten.presentation.view.activity;

import static calranex.business.mediaplay.play.presentation.view.activity.PlayActivityTest.swipe;
import static calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragmentTest.rows;
import static calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import business.interfaces.BusinessInterfaces;
import calranex.business.mediaplay.play.backplay.PlayStatisticsHelper;
import calranex.business.usercenter.R;
import host.AppHost;
import service.passport.utils.PassportManager;

/**
 * Play history: signed in, an audio played on the device is uploaded to the stand-in, the screen
 * opened by its route lists it, and a long press deletes it there and on the stand-in; signed out,
 * the screen lists what this device played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class MyPlayHistoryActivityTest {

    /**
     * Kept so that tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MyPlayHistoryActivity> screen;

    @After
    public void tearDown() {
        // the user leaves the screen, which stops listening for logins
        screen.pause().stop().destroy();
        AppHost.stop();
    }

    private static String serverHistory() throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL("https://api.portal.example/calranex/getreadhistory?pn=1&rn=50").openStream()) {
            // Returns the raw UTF-8 body, because callers only look for an audio id text inside
            // it, so the JSON is never parsed.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Opens by route and keeps the controller in the field. Each test calls this once, because a
     * second call would replace the controller that tearDown ends.
     */
    private MyPlayHistoryActivity open(Application app) {
        ARouter.getInstance().build("/userCenter/history").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(MyPlayHistoryActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void signedOutListsWhatThisDevicePlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        PlayStatisticsHelper.instance().savePlayStatusAtLocal("u10012", "Rain on the Platform", 2, 1,
                "a1001", "Morning Tales", 0, "play", "", 0);
        // The play is saved asynchronously, so the player's local history is polled for the id
        // before the screen opens.
        AppHost.await(() -> BusinessInterfaces.getInstance().getPlayer().getHistoryWithString("", true, true).contains("u10012"));

        MyPlayHistoryActivity activity = open(app);
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        // The list fills asynchronously, so the wait needs the name before the album column is
        // checked.
        AppHost.await(() -> rows(list, R.id.tv_name).contains("Rain on the Platform"));
        assertTrue(rows(list, R.id.tv_collection).contains("Morning Tales"));

        // deleted there, it is gone from what this device keeps too
        int position = rows(list, R.id.tv_name).indexOf("Rain on the Platform");
        // Binding a new holder gives a row view with its listeners attached even when that
        // position is not laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.performLongClick();
        // The confirm dialog's positive button is what carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_positive).performClick();
        // The local store is updated asynchronously after the confirm, so it is awaited.
        AppHost.await(() -> !BusinessInterfaces.getInstance().getPlayer().getHistoryWithString("", true, true).contains("u10012"));

        // the header's back shows, and leaves the screen
        ImageView back = activity.findViewById(R.id.iv_left);
        // A drawable on the back icon shows that the header set it up.
        assertNotNull(back.getDrawable());
        back.performClick();
        // The back click finishes the activity right away, so no wait is needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerDraggingTheScreenRightSlidesItAway() throws Exception {
        // the display draws its frames, as the slide goes on while it is drawn
        ShadowView.setUseRealDrawTraversals(true);
        // The flag is static in ShadowView, so finally resets it even when the test fails, keeping
        // it out of later tests.
        try {
            AppHost.start();
            MyPlayHistoryActivity activity = open(RuntimeEnvironment.getApplication());
            // The gesture goes to the decor view, so it reaches whichever view handles the slide.
            swipe(activity.getWindow().getDecorView(), 0.3f, 0.7f);
            // The screen finishes only when the slide has run across drawn frames, which is why
            // the test waits rather than checking at once.
            AppHost.await(activity::isFinishing);
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    @Test
    public void uploadsAPlayedAudioListsItAndDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        PassportManager.getInstance().gotoLoginPage(null);
        signIn(app);
        // The uid picks out this user's local history in the wait below.
        final String uid = PassportManager.getInstance().getUid();

        // the player records an audio played on this device; the user centre uploads it
        PlayStatisticsHelper.instance().savePlayStatusAtLocal("u10043", "Debt and Interest", 2, 1,
                "a1004", "Money Matters", 0, "play", "", 0);
        // The upload is only started once the local record exists, so there is something to send.
        AppHost.await(() -> BusinessInterfaces.getInstance().getPlayer().getHistoryWithString(uid, true, false).contains("u10043"));
        BusinessInterfaces.getInstance().getUserCenter().uploadPlayHistory(true);
        // The exact JSON key and value show that the server stored this particular audio.
        AppHost.await(() -> serverHistory().contains("\"audio_id\":\"u10043\""));

        MyPlayHistoryActivity activity = open(app);
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        AppHost.await(() -> rows(list, R.id.tv_name).contains("Debt and Interest"));
        // The count taken before deleting lets the test check that exactly one row is removed.
        int count = list.getAdapter().getItemCount();

        // a long press asks, and confirming deletes the row and the stand-in's record
        int position = rows(list, R.id.tv_name).indexOf("Debt and Interest");
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_positive).performClick();
        // The row leaves the adapter as soon as the delete is confirmed, before the server's
        // deletion is seen.
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertFalse(rows(list, R.id.tv_name).contains("Debt and Interest"));
        // The server's record is removed asynchronously, so its absence is polled.
        AppHost.await(() -> !serverHistory().contains("\"audio_id\":\"u10043\""));
    }
}
