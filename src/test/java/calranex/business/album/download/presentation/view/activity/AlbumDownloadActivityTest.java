/*
 * Drives the album download screen end to end under Robolectric. The route opens the screen for
 * album a1001, the test waits for its list to fill, selects every row and starts the download. It
 * then checks the download database and the stored files. Permissions and a connected wifi network
 * are set on the shadows before the route is followed, so the screen sees them from its first
 * start. AppHost is started in the test and stopped in tearDown.
 */
package calranex.business.album.download.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import calranex.business.album.R;
import host.AppHost;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAudioEntity;

/**
 * Album download: the audios chosen on the download screen opened by its route are downloaded by
 * the download service to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class AlbumDownloadActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, a failed one too, so the next test's AppHost.start begins from a
        // stopped host.
        AppHost.stop();
    }

    @Test
    public void theChosenAudiosStartDownloading() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // the user lets the app store downloads, on a wifi network
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ARouter.getInstance().build("/album/download").withString("albumId", "a1001").navigation(app);
        // getNextStartedActivity takes the intent ARouter asked the application to start.
        // Robolectric does not launch it, so the test builds the activity from it below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumDownloadActivity.class.getName(), intent.getComponent().getClassName());
        AlbumDownloadActivity activity = Robolectric.buildActivity(AlbumDownloadActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_album_download_list);
        // At least three rows must be present before select-all is tapped; the download check
        // below expects three audios for a1001.
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);

        activity.findViewById(R.id.ll_album_download_select_all).performClick();
        Thread.sleep(550);
        activity.findViewById(R.id.tv_album_download).performClick();
        // the host runs the download service the app starts: the three audios arrive whole, stored
        // in the app's storage and marked downloaded
        DownloadUtil downloads = DownloadUtil.getInstance();
        AppHost.await(() -> downloads.getDownloadedAudioCountByAlbumId("a1001") == 3);
        // Each audio returned for the album must have a file of at least one byte. The path is the
        // assertion message, so a failure names the file.
        for (DownloadAudioEntity audio : downloads.getAudiosByAlbumId("a1001", true)) {
            assertTrue(audio.getDownloadPath(), new File(audio.getDownloadPath()).length() > 0);
        }
    }
}
