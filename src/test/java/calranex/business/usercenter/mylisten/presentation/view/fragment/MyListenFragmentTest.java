package calranex.business.usercenter.mylisten.presentation.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;
import com.baidu.sapi2.activity.LoginActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import calranex.business.usercenter.R;
import host.AppHost;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

/**
 * The my-listen tab: signed out it says so; after the login its header greets the user, and its
 * two pages list the subscribed and the purchased albums from the stand-in, the list refreshing
 * and paging on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class MyListenFragmentTest {

    private ActivityController<FragmentActivity> screen;

    @After
    public void tearDown() {
        // the user leaves the tab, which stops listening for logins
        screen.pause().stop().destroy();
        AppHost.stop();
    }

    /** The row's text as the list's adapter binds it. */
    public static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The texts the list's rows show in the view of that id. */
    public static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(rowText(list, i, id));
        }
        return texts;
    }

    /** Asks the stand-in as another client would. */
    public static void call(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.portal.example" + pathAndQuery).openConnection();
        assertEquals(200, connection.getResponseCode());
    }

    /** Signs the stand-in's account in through the login screen the app opened. */
    public static void signIn(Application app) {
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void showsSignedOutThenTheUsersInfoSubscriptionsAndPurchases() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        call("/calranex/user/starcollection?op=unstar&collection_id=a1002");
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        activity.setTheme(R.style.AlbumDetailTheme);
        FrameLayout tab = new FrameLayout(activity);
        tab.setId(android.R.id.content + 1);
        activity.setContentView(tab);
        final MyListenFragment fragment = new MyListenFragment();
        activity.getSupportFragmentManager().beginTransaction().add(tab.getId(), fragment).commitNow();
        final View root = fragment.getView();
        final TextView name = root.findViewById(R.id.tv_username);

        // signed out
        final TextView likes = root.findViewById(R.id.tv_user_header_likeNum);
        AppHost.await(() -> "暂无".equals(likes.getText().toString()));
        assertEquals(app.getString(R.string.mylisten_not_login), name.getText().toString());

        // the header opens the login; signed in, the header greets the user by name
        root.findViewById(R.id.user_header).performClick();
        signIn(app);
        AppHost.await(() -> name.getText().toString().equals("你好，listener"));

        MySubScribeFragment subscribed = (MySubScribeFragment) fragment.getChildFragmentManager().getFragments().get(0);
        final RecyclerView subscriptions = subscribed.getView().findViewById(R.id.swipe_target);
        AppHost.await(() -> subscriptions.getAdapter().getItemCount() > 0);
        assertTrue(rows(subscriptions, R.id.tv_collection).contains("Morning Tales"));

        MyPurchaseFragment purchased = (MyPurchaseFragment) fragment.getChildFragmentManager().getFragments().get(1);
        final RecyclerView purchases = purchased.getView().findViewById(R.id.swipe_target);
        AppHost.await(() -> purchases.getAdapter().getItemCount() > 0);
        assertTrue(rows(purchases, R.id.tv_collection).contains("Money Matters"));

        // an album subscribed elsewhere shows after a pull to refresh
        call("/calranex/user/starcollection?op=star&collection_id=a1002");
        final int before = subscriptions.getAdapter().getItemCount();
        final SwipeToLoadLayout content = subscribed.getView().findViewById(R.id.swipeToLoadLayoutContent);
        content.setRefreshing(true);
        AppHost.await(() -> subscriptions.getAdapter().getItemCount() == before + 1);
        assertEquals("History in Ten Minutes", rowText(subscriptions, 0, R.id.tv_collection));

        // the next page is empty: the list keeps its rows
        content.setLoadingMore(true);
        AppHost.await(() -> !content.isLoadingMore());
        assertEquals(before + 1, subscriptions.getAdapter().getItemCount());
    }
}
