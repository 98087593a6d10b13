/*
 * Drives the settings screen reached by the route "/userCenter/setting" through four flows, and
 * each test starts AppHost while tearDown stops it. The switches for downloading on mobile data
 * and for Bluetooth auto-play are checked against a second settings screen to show they are
 * stored, and the download switch also against DownloadUtil. Clearing the cache is checked on the
 * size label and on a file written into the cache directory. Login and logout go through
 * MyListenFragmentTest.signIn and the logout dialog, while a my-listen tab watches the user name;
 * the account centre and the wallet are opened signed in and signed out.
 */
package calranex.business.usercenter.setting.presentation.view.activity;

import static calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;
import com.baidu.sapi2.activity.AccountCenterActivity;
import com.baidu.wallet.api.WalletActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragment;
import calranex.business.usercenter.setting.presentation.view.fragment.LogoutFragment;
import host.AppHost;
import service.download.database.DownloadUtil;
import service.passport.cropper.ImageCropActivity;
import service.passport.utils.PassportManager;
import uniform.custom.utils.PreferenceStore;

/**
 * The settings screen opened by its route: the mobile-data download switch is kept and decides
 * whether a download on mobile data goes ahead or asks, clearing the cache empties it, logout
 * signs out, which the my-listen tab shows, the account centre changes the avatar through the
 * app's crop screen, and the wallet asks for login only when signed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Each call routes again and builds a new SettingActivity from the recorded intent, so a
     * second screen reads its switches from storage rather than from the first screen's views.
     */
    private static SettingActivity open(Application app) {
        ARouter.getInstance().build("/userCenter/setting").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void keepsTheMobileDownloadSwitchAndClearsTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // on mobile data a download asks first
        assertFalse(DownloadUtil.getInstance().allow4GCaseDownload(app));

        SettingActivity settings = open(app);
        ToggleButton download = settings.findViewById(R.id.tb_flow_download);
        assertFalse(download.isChecked());
        // After the click, DownloadUtil.allow4GCaseDownload answers true, so the choice reaches
        // the download check at once and not only the view.
        download.performClick();
        assertTrue(DownloadUtil.getInstance().allow4GCaseDownload(app));
        // kept: a new settings screen shows it on
        assertTrue(((ToggleButton) open(app).findViewById(R.id.tb_flow_download)).isChecked());
        // A second click on the first screen turns the switch back off, and the download check is
        // false again, so later tests are not affected by this one.
        download.performClick();
        assertFalse(DownloadUtil.getInstance().allow4GCaseDownload(app));
        // the Bluetooth auto-play switch is kept as well
        ToggleButton bluetooth = settings.findViewById(R.id.tb_link_bluetooth);
        assertFalse(bluetooth.isChecked());
        bluetooth.performClick();
        assertTrue(((ToggleButton) open(app).findViewById(R.id.tb_link_bluetooth)).isChecked());

        // clearing the cache empties it
        File cached = new File(app.getCacheDir(), "cover.png");
        // Writing 4096 zero bytes gives the cache directory a size above zero, so the label no
        // longer starts with 0.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // A new screen is opened after the file is written so that its cache label is filled with
        // the file present.
        settings = open(app);
        TextView size = settings.findViewById(R.id.tv_cache);
        assertFalse(size.getText().toString().startsWith("0"));
        settings.findViewById(R.id.fl_clear_cache).performClick();
        // The label reads "0k" right after the click, but the file may be removed later, so its
        // deletion is awaited and not asserted.
        assertEquals("0k", size.getText().toString());
        AppHost.await(() -> !cached.exists());
    }

    @Test
    public void logoutSignsOutAndTheTabShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // The my-listen tab is hosted in a plain FragmentActivity inside a FrameLayout whose id is
        // android.R.id.content + 1, which differs from the window's content frame; commitNow then
        // adds the fragment at once, so its views can be read on the next line.
        ActivityController<FragmentActivity> tabScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = tabScreen.get();
        // The theme is set before the fragment inflates its layout, so that layout is inflated
        // under AlbumDetailTheme.
        host.setTheme(R.style.AlbumDetailTheme);
        FrameLayout tab = new FrameLayout(host);
        tab.setId(android.R.id.content + 1);
        host.setContentView(tab);
        MyListenFragment listen = new MyListenFragment();
        host.getSupportFragmentManager().beginTransaction().add(tab.getId(), listen).commitNow();
        final TextView name = listen.getView().findViewById(R.id.tv_username);

        SettingActivity settings = open(app);
        // While signed out, the login entry is visible; clicking it starts the login screen, which
        // signIn then takes as the application's next started activity.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_login).getVisibility());
        settings.findViewById(R.id.tv_login).performClick();
        signIn(app);
        // The tab's greeting shows that the login has reached the tab; the settings screen is then
        // expected to show its logout entry.
        AppHost.await(() -> name.getText().toString().equals("你好，listener"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());

        settings.findViewById(R.id.tv_logout).performClick();
        // Idling the main looper runs the pending work that shows the logout dialog, so
        // findFragmentByTag finds it and its view already exists.
        shadowOf(Looper.getMainLooper()).idle();
        LogoutFragment dialog = (LogoutFragment) settings.getSupportFragmentManager().findFragmentByTag("logoutFragment");
        dialog.getView().findViewById(R.id.tv_enter_exit).performClick();
        // Logout is awaited in three places: the passport state, the settings entries switching
        // back, and the tab returning to its signed-out text.
        AppHost.await(() -> !PassportManager.getInstance().isLogin());
        AppHost.await(() -> settings.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
        AppHost.await(() -> name.getText().toString().equals(app.getString(R.string.mylisten_not_login)));
        // The tab screen is torn down here because tearDown only stops AppHost.
        tabScreen.pause().stop().destroy();
    }

    /** 更换头像 in the account centre, then the crop screen's button; its result goes back as the platform sends it. */
    private static String changeAvatar(AccountCenterActivity centre, int button) {
        // In the account centre, button1 starts the crop screen from the centre, so the intent is
        // read from the centre's shadow and not from the application's.
        centre.findViewById(android.R.id.button1).performClick();
        Intent crop = shadowOf(centre).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        cropScreen.findViewById(button).performClick();
        // The crop button finishes the screen; receiveResult then hands its result code and data
        // to the centre for the request the crop intent was started with.
        assertTrue(cropScreen.isFinishing());
        shadowOf(centre).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // The centre's summary text reports the outcome, which is how confirm and cancel are told
        // apart.
        return ((TextView) centre.findViewById(android.R.id.summary)).getText().toString();
    }

    @Test
    public void theAccountCentreChangesTheAvatarThroughTheCropScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        SettingActivity settings = open(app);
        settings.findViewById(R.id.tv_login).performClick();
        signIn(app);
        // The account entry is awaited visible after signing in before it is clicked.
        AppHost.await(() -> settings.findViewById(R.id.ll_account_manager).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.ll_account_manager).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountCenterActivity.class.getName(), opened.getComponent().getClassName());
        AccountCenterActivity centre = Robolectric.buildActivity(AccountCenterActivity.class, opened).setup().get();
        // The centre's title shows the signed-in account's name.
        assertEquals("listener", ((TextView) centre.findViewById(android.R.id.title)).getText().toString());

        // the wide gallery picture, its centred square cut to 300x300
        assertEquals("新头像 300×300", changeAvatar(centre, service.passport.R.id.crop_confirm));
        ImageView avatar = centre.findViewById(android.R.id.icon);
        // The new avatar's bitmap is 300 wide, the side of the cropped square.
        assertEquals(300, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        // A cancelled crop also returns its result to the centre, and the summary then says the
        // avatar was not changed.
        assertEquals("头像未更换", changeAvatar(centre, service.passport.R.id.crop_cancel));
    }

    @Test
    public void theWalletAsksForLoginOnlyWhenSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        SettingActivity settings = open(app);
        // While signed out, the wallet entry first leads to the login screen, which signIn
        // asserts; after the login the wallet is the next activity started.
        settings.findViewById(R.id.ll_my_wallet).performClick();
        signIn(app);
        assertEquals(WalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Now signed in, the second click goes straight to the wallet, since the next started
        // activity is the wallet itself and there is no login in between.
        settings.findViewById(R.id.ll_my_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
