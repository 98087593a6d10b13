/*
 * Tests the mobile-data reminder handed out by BusinessInterfaces. It stays off until the
 * "flow_remind" preference is set. Once on, showFlowRemind opens a dialog whose "always" choice
 * confirms through the listener, closes the dialog and stores the preference as false, which turns
 * the reminder off again. An AboutActivity serves only as the window the dialog needs.
 */
package calranex.business.usercenter.setting.presentation.view.flowremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.baidu.calranex.CalranexApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IFlowRemind;
import calranex.business.usercenter.R;
import calranex.business.usercenter.setting.presentation.view.activity.AboutActivity;
import host.AppHost;
import uniform.custom.utils.PreferenceStore;

/**
 * The mobile-data reminder the app registers: with its switch on, on a mobile network, it asks
 * before playing or downloading; "always" keeps the answer by switching the reminder off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class FlowRemindManagerTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void asksOnMobileDataAndKeepsTheAnswer() throws Exception {
        AppHost.start();
        // Built without an intent, the about screen only gives showFlowRemind an activity to
        // attach its dialog to.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        IFlowRemind remind = BusinessInterfaces.getInstance().getFlowRemind();
        // switched off (the host's setting): nothing to ask
        assertFalse(remind.isAllowFlowRemind());

        PreferenceStore.getInstance().putBoolean("flow_remind", true);
        assertTrue(remind.isAllowFlowRemind());
        // Each callback adds its name, so the list shows both which answer came and how many
        // times.
        final List<String> answers = new ArrayList<>();
        remind.showFlowRemind(screen, new IFlowRemind.FlowRemindListener() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        // getLatestDialog returns the last dialog Robolectric saw shown, which here is the
        // reminder.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_flow_remind_always).performClick();
        assertEquals("[confirm]", answers.toString());
        assertFalse(dialog.isShowing());
        // Reading with a default of true shows that false was actually stored, and not that the
        // key is missing.
        assertFalse(PreferenceStore.getInstance().getBoolean("flow_remind", true));
        assertFalse(remind.isAllowFlowRemind());
    }
}
