/*
 * Exercises the download screens through their ARouter routes, against tasks queued in
 * DownloadUtil. queue adds audios as tasks. runDownloadService finishes them by running
 * DownloadService's onHandleIntent directly, while holdDownloads drops the service's pending
 * starts so the states come only from the screens. setUp grants storage and wifi on the shadows,
 * then clears DownloadUtil's singleton and DBManager's open databases so each test's downloads
 * belong to its own application. Screens are fetched with started, which waits for the next
 * launch, and rows with row, which lays the list out first.
 */
package calranex.business.download.album.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import calranex.business.download.R;
import host.AppHost;
import service.db.DBManager;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.download.service.DownloadService;
import service.passport.utils.PassportManager;
import com.baidu.sapi2.activity.LoginActivity;
import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;

/**
 * The downloads screens, opened by their routes: the albums DownloadService stored, an album's
 * audios, pausing and starting downloads, deleting, and the purchase check of a paid album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class DownAlbumActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // One application per test, read before AppHost.start and the shadow setup below.
        app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // the user lets the app store downloads, on a wifi network, with room on the storage
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // the downloads' database is opened once a process: each test's app starts with its own
        DownloadUtil.getInstance();
        ReflectionHelpers.setStaticField(DownloadUtil.class, "sInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getField(DBManager.getInstance(), "databases")).clear();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void theStoredAlbumsListOpenAnAlbumAndDeleteAudiosAndAlbums() throws Exception {
        queue("a1001", "Morning Tales", 0, "u10011", "u10012");
        // Runs the queued downloads to the end before any state is read.
        runDownloadService();
        final DownloadAudioEntity first = DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId("a1001", "u10011");
        assertEquals(4, first.getState());
        assertTrue(new File(first.getDownloadPath()).exists());

        DownAlbumActivity albums = albumList();
        final RecyclerView albumRows = albums.findViewById(R.id.rv_album_container);
        AppHost.await(() -> albumRows.getAdapter().getItemCount() == 1);
        View albumRow = row(albumRows, 0);
        assertEquals("Morning Tales", text(albumRow, R.id.tv_item_album_title));
        // Two audios were queued and two stored, so the row counts 2/2. Each is 32044 bytes, 64088
        // bytes in all, and 64088 / 1048576 is about 0.061, shown as 0.06M.
        assertEquals("2/2", text(albumRow, R.id.tv_item_album_download_count));
        assertEquals("0.06M", text(albumRow, R.id.tv_item_album_download_size));

        // a drag up the list that the list takes over ends for the row in a cancel; the next
        // drag sideways still slides the row
        touch(albumRow, MotionEvent.ACTION_DOWN, 100, 40);
        touch(albumRow, MotionEvent.ACTION_MOVE, 100, 140);
        touch(albumRow, MotionEvent.ACTION_CANCEL, 100, 140);
        touch(albumRow, MotionEvent.ACTION_DOWN, 300, 40);
        touch(albumRow, MotionEvent.ACTION_MOVE, 250, 40);
        // The row scrolled by the drag's horizontal distance: down at x 300 and a move to 250
        // gives 300 − 250 = 50.
        assertEquals(50, albumRow.getScrollX());
        // Moving back to x 300 and lifting finishes the second gesture before the click below.
        touch(albumRow, MotionEvent.ACTION_MOVE, 300, 40);
        touch(albumRow, MotionEvent.ACTION_UP, 300, 40);

        // the album opens its audio list
        ((ViewGroup) albumRow).getChildAt(0).performClick();
        // started waits for ARouter's launch and consumes it.
        Intent open = started();
        assertEquals(DownAudioActivity.class.getName(), open.getComponent().getClassName());
        DownAudioActivity audios = Robolectric.buildActivity(DownAudioActivity.class, open).setup().get();
        final RecyclerView audioRows = audios.findViewById(R.id.rv_audio_container);
        AppHost.await(() -> audioRows.getAdapter().getItemCount() == 2);
        assertEquals("Morning Tales", ((TextView) audios.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("共2集", ((TextView) audios.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("The Early Train", text(row(audioRows, 0), R.id.tv_item_audio_name));

        // one audio deleted: its row and file are gone
        Thread.sleep(550);
        ((ViewGroup) row(audioRows, 0)).getChildAt(1).performClick();
        confirm();
        AppHost.await(() -> audioRows.getAdapter().getItemCount() == 1);
        // After the delete, the audio is still found in the database, reading state -1, while its
        // file is gone.
        assertEquals(-1, DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId("a1001", "u10011").getState());
        assertFalse(new File(first.getDownloadPath()).exists());

        // the album deleted in the batch mode of the album list: the rest goes too
        albums = albumList();
        final RecyclerView rows = albums.findViewById(R.id.rv_album_container);
        AppHost.await(() -> rows.getAdapter().getItemCount() == 1);
        // tv_delete_all switches into batch mode, ll_check_all selects every album, and tv_delete
        // asks for the dialog that confirm accepts.
        albums.findViewById(R.id.tv_delete_all).performClick();
        albums.findViewById(R.id.ll_check_all).performClick();
        albums.findViewById(R.id.tv_delete).performClick();
        confirm();
        final View empty = albums.findViewById(R.id.ll_no_data);
        AppHost.await(() -> empty.getVisibility() == View.VISIBLE);
        String second = DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId("a1001", "u10012").getDownloadPath();
        assertFalse(new File(second).exists());
        // Nothing is left in getUserVisibleAlbums, and the second audio's file is gone as well.
        assertTrue(DownloadUtil.getInstance().getUserVisibleAlbums().isEmpty());
    }

    @Test
    public void pauseAndStartOneAndAll() throws Exception {
        queue("a1003", "Night Garden", 0, "u10031", "u10032");
        // The service starts are taken off before the list opens, so no download runs while the
        // bottom action is read.
        holdDownloads();
        DownAlbumActivity albums = albumList();
        final TextView action = albums.findViewById(R.id.tv_bottom_action);
        AppHost.await(() -> "全部暂停".equals(action.getText().toString()));

        // all paused from the album list
        action.performClick();
        AppHost.await(() -> "全部开始".equals(action.getText().toString()));
        // After the pause from the album list, both audios read state 1.
        assertEquals(1, state("a1003", "u10031"));
        assertEquals(1, state("a1003", "u10032"));

        // one started again from the album's audio list
        ARouter.getInstance().build("/download/audio_list").withString("albumId", "a1003")
                .withString("albumName", "Night Garden").navigation(app);
        DownAudioActivity audios = Robolectric.buildActivity(DownAudioActivity.class, started()).setup().get();
        final RecyclerView audioRows = audios.findViewById(R.id.rv_audio_container);
        AppHost.await(() -> audioRows.getAdapter().getItemCount() == 2);
        Thread.sleep(550);
        // ll_state on the first row acts on that audio alone: u10031 moves to 2 while u10032 stays
        // at 1.
        row(audioRows, 0).findViewById(R.id.ll_state).performClick();
        holdDownloads();
        assertEquals(2, state("a1003", "u10031"));
        assertEquals(1, state("a1003", "u10032"));

        // all of the album started, then all paused again
        final TextView albumAction = audios.findViewById(R.id.tv_bottom_action);
        AppHost.await(() -> "全部暂停".equals(albumAction.getText().toString()));
        Thread.sleep(550);
        albumAction.performClick();
        // The album's pause-all is awaited in the database first, then on the button text, before
        // the next tap.
        AppHost.await(() -> state("a1003", "u10031") == 1 && state("a1003", "u10032") == 1);
        AppHost.await(() -> "全部开始".equals(albumAction.getText().toString()));
        Thread.sleep(550);
        albumAction.performClick();
        holdDownloads();
        // After start-all, and with the service starts taken off, both audios read 2.
        AppHost.await(() -> state("a1003", "u10031") == 2 && state("a1003", "u10032") == 2);
    }

    @Test
    public void aPaidAlbumDownloadsMoreOnlyOnceBought() throws Exception {
        // the user signs in through the app's login
        PassportManager.getInstance().gotoLoginPage(null);
        Intent login = started();
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
        AppHost.await(() -> PassportManager.getInstance().isLogin());

        queue("a1002", "History in Ten Minutes", 2, "u10021");
        ARouter.getInstance().build("/download/audio_list").withString("albumId", "a1002")
                .withString("albumName", "History in Ten Minutes").navigation(app);
        DownAudioActivity audios = Robolectric.buildActivity(DownAudioActivity.class, started()).setup().get();
        // the stand-in has no order for the whole album: no more downloads, and why
        audios.findViewById(R.id.tv_download_more).performClick();
        AppHost.await(() -> ShadowToast.getLatestToast() != null
                && "付费专辑需要进行购买才能批量下载".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // hadPay is mapped to 1 or 0, and it must be 0.
        assertEquals(0, DownloadUtil.getInstance().getAlbumByAlbumId("a1002").hadPay() ? 1 : 0);
    }

    /** Audios of an album handed to the download queue, as the app's download picker does. */
    private void queue(String albumId, String albumName, int priceType, String... audioIds) {
        AlbumEntity album = new AlbumEntity();
        album.colId = albumId;
        album.collectionName = albumName;
        album.priceType = priceType;
        for (String audioId : audioIds) {
            AudioEntity audio = new AudioEntity();
            audio.mAudioId = audioId;
            audio.mColId = albumId;
            // Only u10011 gets a title, the one the audio list's first row is checked for; other
            // audios use their id as name.
            audio.mName = audioId.equals("u10011") ? "The Early Train" : audioId;
            audio.mAudioDuration = 2;
            audio.audioSize = 32044;
            // Each audio is added on its own with an album entity parsed from the same
            // AlbumEntity, so an album with two ids gets two tasks.
            DownloadUtil.getInstance().addDownloadTask(app, DownloadAudioEntity.fromAudioEntity(audio),
                    DownloadAlbumEntity.parseDownloadAlbumEntity(album));
        }
    }

    /**
     * Takes back the download service's pending starts, so the states come from the screens alone
     * and no download can finish before a pause lands.
     */
    private void holdDownloads() {
        List<Intent> others = new ArrayList<>();
        // Drains every started-service intent Robolectric recorded; getNextStartedService removes
        // each one, so DownloadService starts are dropped and the rest are collected.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (!DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                others.add(next);
            }
        }
        for (Intent other : others) {
            // Other services are started again, so their intents go back on the recorded list.
            app.startService(other);
        }
    }

    /** The download service the queue started, run as the system runs an IntentService. */
    private void runDownloadService() throws Exception {
        Intent start = shadowOf(app).getNextStartedService();
        // Intents of other services ahead of DownloadService's are skipped and taken off the list.
        while (start != null && !DownloadService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull(start);
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // onHandleIntent is protected, so it is called by reflection with the start intent; create
        // only runs onCreate and does not deliver the intent.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, start));
        AppHost.await(() -> true);
    }

    private DownAlbumActivity albumList() throws Exception {
        ARouter.getInstance().build("/download/album_list").navigation(app);
        Intent intent = started();
        assertEquals(DownAlbumActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownAlbumActivity.class, intent).setup().get();
    }

    /** The next screen the app starts (ARouter starts it from the main looper). */
    private Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        // The intent is stored from inside the lambda through a one-element array, because a
        // lambda may only capture effectively final locals. The condition holds once a launch is
        // recorded.
        AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static View row(RecyclerView list, int position) {
        // measure and a 480 × 2000 layout bind the visible rows; without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event is recycled after dispatch
        // because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Taps the positive button of the latest dialog shown; this fails with an exception if no
        // dialog was shown.
        ShadowDialog.getLatestDialog().findViewById(uniform.custom.R.id.tv_common_dialog_positive).performClick();
    }

    private static int state(String albumId, String audioId) {
        // Reads the audio's state straight from DownloadUtil; it is used inside await conditions
        // as well as in assertions.
        return DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId(albumId, audioId).getState();
    }
}
