/*
 * Drives the search screen in Robolectric. Each test starts AppHost itself, opens SearchActivity
 * by its route through open(), and then polls with AppHost.await until the asynchronous views
 * settle before asserting. The helpers read back what the user would see: suggestPage and webView
 * find the suggestion fragment's view and the result page's WebView, texts flattens the visible
 * non-empty text of a view tree, and stored reads the history kept in PreferenceStore. The history
 * test depends on that store outliving an activity, so that a second open() shows what the first
 * one saved.
 */
package calranex.business.search.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;
import com.baidu.magirain.base.manager.MethodRuleManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calranex.business.search.R;
import calranex.business.search.presentation.view.fragment.SearchResultFragment;
import calranex.business.search.presentation.view.widget.SearchHistoryLayout;
import calranex.business.search.presentation.view.widget.SearchHotwordsLayout;
import host.AppHost;
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.PreferenceStore;

/**
 * The search screen opened by its route: hot words and suggestions from the backend stand-in's
 * catalogue, the result page and the search history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class SearchActivityTest {

    @After
    public void tearDown() {
        // Each test calls AppHost.start on its own, and JUnit runs this method even after a failed
        // assertion, so the host is always stopped between tests.
        AppHost.stop();
    }

    @Test
    public void showsTheHotWordsOfTheCatalogue() throws Exception {
        AppHost.start();
        SearchActivity activity = open();
        final SearchHotwordsLayout hotwords = activity.findViewById(R.id.hotwords_view);
        // The test waits for exactly nine tags rather than for any tags, because the catalogue
        // arrives asynchronously and an earlier check could see a partial list.
        AppHost.await(() -> hotwords.tags.size() == 9);
        // tags, then album titles, then each album's first audio
        assertEquals(Arrays.asList("Stories", "History", "Commute", "Morning Tales", "History in Ten Minutes",
                "Night Garden", "The Early Train", "The First Emperor", "The Moon Gardener"), hotwords.tags);
        // Each tag is laid out as one child view, so the child count must equal the size of the
        // tag list.
        assertEquals(9, hotwords.getChildCount());
    }

    @Test
    public void typingShowsTheSuggestionsOrTheEmptyState() throws Exception {
        AppHost.start();
        SearchActivity activity = open();
        EditText input = activity.findViewById(R.id.text_search_input);
        // The suggestion fragment may not exist yet when the text changes, so suggestPage can
        // return null and the wait below checks for that before looking inside it.
        input.setText("garden");
        // A one-slot array lets the lambda hand the found page back to the test, because a lambda
        // can only capture effectively final locals.
        final View[] page = new View[1];
        AppHost.await(() -> (page[0] = suggestPage(activity)) != null
                && texts(page[0].findViewById(R.id.suggest_list)).contains("The Moon Gardener"));
        List<String> shown = texts(page[0].findViewById(R.id.suggest_list));
        // 'garden' matches the album Night Garden and the audio The Moon Gardener despite the case
        // difference, and each match follows its own heading text.
        assertEquals(Arrays.asList("专辑", "Night Garden", "节目", "The Moon Gardener"), shown);

        // The same page is used again: a query with no match keeps the suggestion fragment and
        // switches it to its empty view.
        input.setText("xylophone");
        final View empty = page[0].findViewById(R.id.empty_view);
        AppHost.await(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view alone is not enough, because the adapter must also have dropped the four
        // earlier rows instead of keeping stale ones.
        assertEquals(0, ((RecyclerView) page[0].findViewById(R.id.suggest_list)).getAdapter().getItemCount());
    }

    @Test
    public void aChosenSuggestionOpensItsResultsAndStaysInTheHistoryUntilCleared() throws Exception {
        AppHost.start();
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.text_search_input)).setText("moon");
        final RecyclerView[] list = new RecyclerView[1];
        AppHost.await(() -> suggestPage(activity) != null
                && texts(list[0] = suggestPage(activity).findViewById(R.id.suggest_list)).contains("The Moon Gardener"));
        // The last child is The Moon Gardener, the final entry for 'moon', and clicking it runs a
        // search on that title.
        list[0].getChildAt(list[0].getChildCount() - 1).performClick();

        final Fragment[] result = new Fragment[1];
        // The result fragment, its view and its WebView appear in separate steps, so all three are
        // checked before the loaded URL is read.
        AppHost.await(() -> (result[0] = activity.getSupportFragmentManager().findFragmentByTag("result")) != null
                && result[0].getView() != null && webView(result[0].getView()) != null);
        String url = shadowOf(webView(result[0].getView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.portal.example/calranex/search?"));
        // The title is percent-encoded, with %20 for each space, and comes after other parameters,
        // which is why the expected text starts with an ampersand.
        assertTrue(url, url.contains("&query=The%20Moon%20Gardener&resource_type=collection"));
        // The history is written to PreferenceStore asynchronously, so the test waits for it
        // before the screen is closed.
        AppHost.await(() -> stored().contains("The Moon Gardener"));
        // Cancel leaves the screen, and the saved entry has to survive that to appear on the next
        // opening.
        activity.findViewById(R.id.cancel_btn).performClick();

        // kept for the next opening, which shows it; clearing it leaves the empty tip
        final SearchHistoryLayout history = open().findViewById(R.id.history_layout);
        AppHost.await(() -> texts(history).contains("The Moon Gardener"));
        // The last child of the history layout clears the history, and the next assertion runs
        // without a wait, so the view must switch to the empty tip at once.
        history.getChildAt(history.getChildCount() - 1).performClick();
        assertEquals(Arrays.asList("暂无搜索记录"), texts(history));
        // The stored list is cleared separately from the view, so it gets its own wait.
        AppHost.await(() -> stored().isEmpty());
        // A newly built activity shows that the empty state comes from storage and not from the
        // old view.
        final SearchHistoryLayout reopened = open().findViewById(R.id.history_layout);
        AppHost.await(() -> texts(reopened).equals(Arrays.asList("暂无搜索记录")));
    }

    @Test
    public void aSearchRightAfterTypingKeepsItsResults() throws Exception {
        AppHost.start();
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.text_search_input)).setText("moon");
        // The search is clicked straight after the text is set, so a suggestion request is still
        // in flight when the results open.
        activity.findViewById(R.id.header_search).performClick();
        // the suggestions asked for while typing do not replace the results
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment_container)
                instanceof SearchResultFragment);
    }

    @Test
    public void withThePatchTakenAtStartTheHintIsThePlaceholderInItsWindow() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // the search config the splash downloads holds a placeholder whose window has passed and
        // one in its window; the app's own code picks one at random and gives nothing for the
        // first, the patch the app takes at its start gives the second every time
        // (a fresh install's first download, as the preference store is one per process)
        PreferenceStore.getInstance().putInt("configCode", 0);
        // Both conditions in the wait are needed because either can finish first: the placeholders
        // stored in their preferences, and a non-null rule from MethodRuleManager for
        // ConfigImpl.getSearchDefaultQuery.
        ServiceTransfer.getInstance().getConfig().downloadZip(app);
        AppHost.await(() -> !app.getSharedPreferences("calranexSearchHitConfig", Context.MODE_PRIVATE)
                .getString("placeholders", "").isEmpty()
                && MethodRuleManager.getInstance().isIllegalMethod("service/config/ConfigImpl",
                        "getSearchDefaultQuery", "Ljava/lang/String;", "Landroid/content/Context;") != null);
        // Twenty calls in a row make a lucky pick very unlikely to pass, since each call must
        // return the placeholder that is inside its window.
        for (int i = 0; i < 20; i++) {
            assertEquals("Morning Tales", ServiceTransfer.getInstance().getConfig().getSearchDefaultQuery(app));
        }
        // The hint on a newly opened screen must match what the direct config call returned.
        assertEquals("Morning Tales", ((EditText) open().findViewById(R.id.text_search_input)).getHint().toString());
    }

    private static SearchActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Opening through the route, not the class, checks that the route resolves to
        // SearchActivity. ARouter records the start on the application, and setup() then runs the
        // activity through its lifecycle with that intent.
        ARouter.getInstance().build("/search/text").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static List<?> stored() {
        // A missing entry means nothing has been saved yet, and it is returned as an empty list so
        // callers can use contains and isEmpty directly.
        List<?> history = PreferenceStore.getInstance().getObject("get_search_history", ArrayList.class);
        return history == null ? new ArrayList<>() : history;
    }

    private static View suggestPage(SearchActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("suggest");
        // Returns null while the fragment is not added or has no view yet, so every caller checks
        // for null first.
        return fragment == null ? null : fragment.getView();
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null when the
     * tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and the cast is only reached for groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The non-empty texts the view and its children show, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views and empty texts are skipped, so assertions compare only what is on screen,
        // such as the single empty-history tip.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // A view's own text comes before its children's texts, which gives the same top-to-bottom
        // order as the screen.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
