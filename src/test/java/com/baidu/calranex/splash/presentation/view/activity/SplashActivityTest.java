package com.baidu.calranex.splash.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;
import com.baidu.calranex.main.presentation.view.activity.MainActivity;
import com.baidu.calranex.useragreement.presentation.view.activity.UserAgreementActivity;
import com.baidu.tingshu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import host.AppHost;
import uniform.custom.utils.PreferenceStore;

/**
 * The app's start from its launcher: the splash asks for storage, counts down and opens the user
 * agreement on the first start, and agreeing goes on to the main page; a later start goes
 * straight to the main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class SplashActivityTest {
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
    public void firstStartGoesThroughTheAgreement() throws Exception {
        // a fresh install (the preference store is one per process)
        PreferenceStore.getInstance().putBoolean("first_entry_app", true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        final SplashActivity splash = controller.get();

        // the permission explanation, then the system's request, granted
        View confirm = latestDialogView(service.db.R.id.btn_confirm);
        confirm.performClick();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        splash.onRequestPermissionsResult(SplashActivity.PERMISSION_REQUEST_CODE, asked, new int[asked.length]);

        // the countdown shows; skipping it opens the agreement
        final View timer = splash.findViewById(R.id.tv_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        timer.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();

        // agreeing goes on to the main page, and is remembered
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        agreement.findViewById(R.id.user_agreement_entry).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_from_splash", false));
        assertTrue(agreement.isFinishing());
        assertFalse(PreferenceStore.getInstance().getBoolean("first_entry_app", true));
    }

    /** Agreed and granted on an earlier start. */
    private void startedBefore() {
        PreferenceStore.getInstance().putBoolean("first_entry_app", false);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    }

    @Test
    public void laterStartGoesStraightToMain() throws Exception {
        startedBefore();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // no question this time; the countdown runs out by itself
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        AppHost.await(splash.get()::isFinishing);
        splash.pause().stop().destroy();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    @Test
    public void aPageLinkOffersItsAlbumOnTheOpenMainPage() throws Exception {
        startedBefore();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("is_from_splash", true)).setup();

        // a browser follows the page's link to the screen the manifest gives it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bdaiting://calranex.baidu.com/view?albumid=a1002"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo found = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SplashActivity.class.getName(), found.activityInfo.name);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, link.setClass(app, SplashActivity.class)).setup();
        AppHost.await(splash.get()::isFinishing);
        // the platform destroys a finished screen (its timer is released then)
        splash.pause().stop().destroy();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("albumid=a1002", next.getStringExtra("wap_data"));

        // the main page that is open (singleTask) gets it and offers the link's album
        main.newIntent(next);
        AppHost.await(() -> offer("History in Ten Minutes") != null);
        Dialog offer = offer("History in Ten Minutes");
        assertEquals("去收听", ((TextView) offer.findViewById(R.id.tv_welcome_positive)).getText().toString());
        offer.findViewById(R.id.tv_welcome_positive).performClick();
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("a1002", album.getStringExtra("albumId"));
    }

    /** The shown offer of that album, if any (the main page may offer its gift too). */
    private static Dialog offer(String album) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View title = dialog.findViewById(R.id.tv_welcome_title);
            if (dialog.isShowing() && title != null && album.equals(((TextView) title).getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    private static View latestDialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
