/*
 * Follows the interest tags from the settings entry to the upload. The settings screen's interest
 * entry opens InterestActivity, which lists ten items and marks its bar selected because one tag
 * comes preselected. One tag is added and the preselected one removed, and the bar's click then
 * goes through login to the upload. The upload is checked by the stored "key_boolean_set_user_tag"
 * flag and by reading the portrait list back with bootstrap. The main page then opens on its
 * discovery tab and the interest screen finishes.
 */
package com.baidu.calranex.interest.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.calranex.CalranexApp;
import com.baidu.calranex.interest.presentation.view.adapter.RecyclerViewAdapter;
import com.baidu.calranex.main.presentation.view.activity.MainActivity;
import com.baidu.sapi2.activity.LoginActivity;
import com.baidu.tingshu.R;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calranex.business.usercenter.setting.presentation.view.activity.SettingActivity;
import host.AppHost;
import uniform.custom.utils.PreferenceStore;

/**
 * The interest tags, opened from the settings: listed from the stand-in (after five blank places),
 * the chosen ones uploaded once the user is signed in, then the main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class InterestActivityTest {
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
    public void listsTheTagsAndUploadsTheChosenOnes() throws Exception {
        // opened from the settings
        ARouter.getInstance().build("/userCenter/setting").navigation(app);
        // The settings screen is built from the intent the route recorded and is used only to
        // click its interest entry.
        Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(calranex.business.usercenter.R.id.ll_my_interest).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InterestActivity.class.getName(), intent.getComponent().getClassName());
        InterestActivity activity = Robolectric.buildActivity(InterestActivity.class, intent).setup().get();
        final RecyclerView tags = activity.findViewById(R.id.recycler_interest_show);
        final RecyclerViewAdapter adapter = (RecyclerViewAdapter) tags.getAdapter();
        // Adapter positions count the leading blank places too, so a tag's position is 4 plus its
        // id: Stories (id 1) is at 5 and Commute (id 3) at 7.
        AppHost.await(() -> adapter.getItemCount() == 10);
        // tag 1 comes chosen already (the user's), so the bar is on
        final View bar = activity.findViewById(R.id.ll_interest_bottombar);
        assertTrue(bar.isSelected());

        // choose "Commute" (id 3) and take "Stories" (id 1) back
        tags.measure(0, 0);
        // The list is measured and laid out at 1080 by 1600 so that its rows get view holders;
        // findViewHolderForAdapterPosition returns null for items that are not laid out.
        tags.layout(0, 0, 1080, 1600);
        tags.findViewHolderForAdapterPosition(7).itemView.performClick();
        // The chosen count goes from 1 to 2 when Commute is added, then back to 1 when Stories is
        // removed, leaving only Commute.
        AppHost.await(() -> adapter.getSelectListSize() == 2);
        tags.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppHost.await(() -> adapter.getSelectListSize() == 1);

        // submitting asks for a login first, then uploads
        bar.performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen's button1 signs the account in, and the submit that was waiting on the
        // login then goes on to upload.
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
        AppHost.await(() -> PreferenceStore.getInstance().getBoolean("key_boolean_set_user_tag", false));
        JSONArray portrait = bootstrap();
        // In the portrait list, index 0 is Stories, now not chosen, and index 2 is Commute, now
        // chosen.
        assertFalse(portrait.getJSONObject(0).getBooleanValue("is_select"));
        assertTrue(portrait.getJSONObject(2).getBooleanValue("is_select"));
        // and on to the main page's discovery tab
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("discovery", main.getStringExtra("tab"));
        // isFinishing is checked on the same activity object, showing that the interest screen
        // closed itself after starting the main page.
        assertTrue(activity.isFinishing());
    }

    /** The tags as the stand-in answers them now. */
    private static JSONArray bootstrap() throws Exception {
        // Reads the portrait array under "data" straight from the API over a plain URL connection,
        // decoded as UTF-8, so it shows what the server holds and not what the screen shows.
        try (InputStream in = new URL("https://api.portal.example/calranex/userbootstrap").openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getJSONArray("portrait");
        }
    }
}
