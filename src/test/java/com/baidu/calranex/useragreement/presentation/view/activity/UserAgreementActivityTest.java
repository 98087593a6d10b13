/*
 * Opens UserAgreementActivity by its ARouter route with a link payload, and checks that the
 * payload and the agreement text arrive. It then presses exit and the positive button of the
 * dialog that appears. The screen must stay open and start nothing, and the first-entry flag must
 * not turn false.
 */
package com.baidu.calranex.useragreement.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;
import com.baidu.tingshu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import uniform.custom.utils.PreferenceStore;

/**
 * The user agreement: refusing only tells how the app uses the user's information and keeps the
 * agreement up; nothing is agreed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class UserAgreementActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppHost.start runs before the route so the backend and playback service are up for the
        // screen.
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void refusingExplainsAndKeepsTheAgreementUp() {
        // not agreed yet (the preference store is one per process)
        PreferenceStore.getInstance().putBoolean("first_entry_app", true);
        ARouter.getInstance().build("/useragreement/page").withString("wap_data", "albumid=a1002").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        // The wap_data extra given to the route must reach the activity's mWapData field.
        assertEquals("albumid=a1002", activity.mWapData);
        assertEquals("《用户协议》和《隐私政策》",
                ((TextView) activity.findViewById(R.id.user_agreement_text)).getText().toString());

        // Exit does not close the screen; it opens a dialog, the latest one made.
        activity.findViewById(R.id.user_agreement_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(uniform.custom.R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The route's own intent was popped above, so any intent here would be one the dialog
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The flag was put true above; false here would mean refusing counted as agreeing.
        assertTrue(PreferenceStore.getInstance().getBoolean("first_entry_app", true));
    }
}
