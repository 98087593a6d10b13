package com.baidu.calranex.splash.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.calranex.CalranexApp;
import com.baidu.calranex.useragreement.presentation.view.activity.UserAgreementActivity;
import com.baidu.tingshu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.AppHost;
import uniform.custom.utils.PreferenceStore;

/**
 * The app's start from its launcher: the splash asks for storage, counts down and opens the user
 * agreement on the first start; agreeing goes on to the main page.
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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // the permission explanation, then the system's request, granted
        assertTrue(PreferenceStore.getInstance().getBoolean("first_entry_app", true));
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
    }

    private static View latestDialogView(int id) {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
    }
}
