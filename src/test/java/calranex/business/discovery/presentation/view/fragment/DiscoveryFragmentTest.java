/*
 * Tests the discovery tab's fragment hosted in a bare FragmentActivity. It checks the URL its
 * WebView loads, the loading view's end state when pages are loaded by PageEngine, and the header
 * search box opening SearchActivity. showTab starts AppHost and adds the fragment, so each test
 * reads a fragment whose view already exists.
 */
package calranex.business.discovery.presentation.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import calranex.business.discovery.R;
import calranex.business.search.presentation.view.activity.SearchActivity;
import host.AppHost;
import launcher.PageEngine;
import uniform.custom.widget.CommonPaddingView;

/**
 * The discovery tab: its page address goes through the base api's H5 host; its header's search box
 * opens the search screen.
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
        DiscoveryFragment fragment = showTab();

        // fitWebView hands back the fragment's WebView, and its shadow records the last URL passed
        // to it.
        WebView page = fragment.fitWebView();
        assertEquals("https://h5.portal.example/calranex/index", shadowOf(page).getLastLoadedUrl());
        // the native header with its search box sits above the page
        assertNotNull(fragment.getView().findViewById(R.id.tv_input_listen));
    }

    /** Loaded by the page engine, the page ends the loading itself once loaded, and its timeout does not follow. */
    @Test
    @Config(shadows = PageEngine.class)
    public void itsPageEndsTheLoadingAndNoTimeoutFollows() throws Exception {
        DiscoveryFragment fragment = showTab();
        // Runs every main-looper task due in the next 20 seconds, so any delayed task on the
        // loading view has run before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // mPaddingView is private, so it is read by reflection; its state is compared with 3.
        CommonPaddingView padding = ReflectionHelpers.getField(fragment, "mPaddingView");
        assertEquals(3, padding.getCurrentState());
    }

    @Test
    public void theHeadersSearchBoxOpensTheSearchScreen() throws Exception {
        DiscoveryFragment fragment = showTab();
        TextView box = fragment.getView().findViewById(R.id.tv_input_listen);
        box.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // the box's text becomes the search screen's hint
        EditText input = Robolectric.buildActivity(SearchActivity.class, intent).setup().get()
                .findViewById(calranex.business.search.R.id.text_search_input);
        assertEquals(box.getText().toString(), input.getHint().toString());
    }

    private static DiscoveryFragment showTab() {
        AppHost.start();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout tab = new FrameLayout(activity);
        // The container gets an id other than android.R.id.content, and the fragment transaction
        // adds the fragment into the view with this id.
        tab.setId(android.R.id.content + 1);
        activity.setContentView(tab);
        DiscoveryFragment fragment = new DiscoveryFragment();
        // commitNow runs the transaction before returning, so the fragment's view is created when
        // showTab returns.
        activity.getSupportFragmentManager().beginTransaction().add(tab.getId(), fragment).commitNow();
        return fragment;
    }
}
