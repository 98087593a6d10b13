/*
 * Signs in, opens the likes screen by its route, and waits for the adapter to hold liked audios.
 * It then checks the name and album shown for the audio u10011, and that clicking that row starts
 * PlayActivity with the same id. The controller is kept in a field so that tearDown can take the
 * activity through pause, stop and destroy before the host stops.
 */
package calranex.business.usercenter.mylike.presentation.view.activity;

import static calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragmentTest.rowText;
import static calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.usercenter.R;
import calranex.business.usercenter.mylike.presentation.view.adapter.MyLikeAdapter;
import host.AppHost;
import service.passport.utils.PassportManager;

/**
 * My likes, signed in and opened by its route: the audios the user liked on the stand-in, each
 * row with its album, and a row opening the player on its audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class MyLikeActivityTest {

    /**
     * Set when the screen is built, so that tearDown can end the activity's lifecycle.
     */
    private ActivityController<MyLikeActivity> screen;

    @After
    public void tearDown() {
        // the user leaves the screen, which stops listening for logins
        screen.pause().stop().destroy();
        AppHost.stop();
    }

    @Test
    public void listsTheLikedAudios() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // The login page is opened first, and the signIn helper shared with MyListenFragmentTest
        // then completes the sign-in for this app.
        PassportManager.getInstance().gotoLoginPage(null);
        signIn(app);

        ARouter.getInstance().build("/userCenter/myLike").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLikeActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(MyLikeActivity.class, intent).setup();
        MyLikeActivity activity = screen.get();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        final MyLikeAdapter adapter = (MyLikeAdapter) list.getAdapter();
        // Likes load asynchronously, so at least one audio must be present before any row is read.
        AppHost.await(() -> adapter.getAudioCount() > 0);

        int position = -1;
        // The loop keeps the last match and leaves -1 when u10011 is not in the list, which the
        // next assertion rejects.
        for (int i = 0; i < adapter.getAudioCount(); i++) {
            if ("u10011".equals(adapter.getItem(i).mAudioId)) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        assertEquals("The Early Train", rowText(list, position, R.id.tv_name));
        assertEquals("Morning Tales", rowText(list, position, R.id.tv_collection));

        // a row opens the player on its audio
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // The holder is created and bound directly instead of being taken from the laid-out list,
        // so the click works even when the position is off screen.
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
        // The click starts the player through the application, so the started intent is read
        // there.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("u10011", player.getStringExtra("audioId"));
    }
}
