package calranex.business.discovery.presentation.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.calranex.CalranexApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import calranex.business.discovery.R;
import host.AppHost;

/**
 * The discovery tab: its page address goes through the base api's H5 host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class DiscoveryFragmentTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void loadsItsPageFromTheH5Host() throws Exception {
        AppHost.start();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout tab = new FrameLayout(activity);
        tab.setId(android.R.id.content + 1);
        activity.setContentView(tab);
        DiscoveryFragment fragment = new DiscoveryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(tab.getId(), fragment).commitNow();

        WebView page = fragment.fitWebView();
        assertEquals("https://h5.portal.example/calranex/index", shadowOf(page).getLastLoadedUrl());
        // the native header with its search box sits above the page
        assertNotNull(fragment.getView().findViewById(R.id.tv_input_listen));
    }
}
