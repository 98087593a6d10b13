package calranex.business.album.download.presentation.view.activity;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import calranex.business.album.R;
import calranex.business.album.download.presentation.view.adapter.AlbumDownloadAudioAdapter;
import host.AppHost;
import uniform.custom.bean.AudioEntity;
import service.download.service.DownloadService;

/**
 * Album download: the audios chosen on the download screen opened by its route are handed to the
 * download service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class AlbumDownloadActivityTest {

    @After
    public void tearDown() {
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
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumDownloadActivity.class.getName(), intent.getComponent().getClassName());
        final AlbumDownloadActivity activity = Robolectric.buildActivity(AlbumDownloadActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_album_download_list);
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);

        activity.findViewById(R.id.ll_album_download_select_all).performClick();
        Thread.sleep(550);
        activity.findViewById(R.id.tv_album_download).performClick();
        final List<Intent> started = new ArrayList<>();
        AppHost.await(() -> {
            for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
                if (DownloadService.class.getName().equals(i.getComponent().getClassName())) {
                    started.add(i);
                }
            }
            return !started.isEmpty();
        });
        // the three audios the user chose now show as downloading
        AppHost.await(() -> {
            int downloading = 0;
            for (AudioEntity audio : ((AlbumDownloadAudioAdapter) list.getAdapter()).getDownloadEntityList()) {
                downloading += audio.downloadStatus == 2 ? 1 : 0;
            }
            return downloading == 3;
        });
    }
}
