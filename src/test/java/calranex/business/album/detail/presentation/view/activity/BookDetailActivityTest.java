/*
 * Drives the album detail screen under Robolectric, opened through its ARouter route, against an
 * album service whose stored state detail reads back after each action. Each test starts AppHost
 * in setUp and stops it in tearDown. Robolectric only records the screens the app starts, so each
 * test builds the next activity from the recorded intent by hand. Tests wait with AppHost.await
 * for the screen's asynchronous loads, then check header texts, the audio list, subscribing,
 * sharing and buying; names and audioList find the audio rows inside BookAudioFragment's list.
 */
package calranex.business.album.detail.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.lbspay.LBSPayInner;
import com.baidu.calranex.CalranexApp;
import com.baidu.sapi2.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import calranex.business.album.R;
import calranex.business.album.detail.presentation.view.fragment.BookAudioFragment;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.payment.orderconfirm.presentation.view.activity.PaymentConfirmActivity;
import host.AppHost;
import service.paywizard.payment.strict.PaySuccessActivity;
import service.share.ShareWrapper;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

/**
 * The album (book) detail opened by its route: the album and its audios from the stand-in,
 * subscribing and opening the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class BookDetailActivityTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.start();
    }

    /** Opens the album's screen by its route and waits for the album's title to show. */
    private BookDetailActivity openAlbum(String albumId, String title) throws Exception {
        // Navigation only records the started intent; the activity is built from it on the
        // following lines.
        ARouter.getInstance().build("/album/page").withString("albumId", albumId).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_book_header_name);
        // Waiting for the exact title shows that the album detail has loaded, not just that the
        // screen exists.
        AppHost.await(() -> title.equals(name.getText().toString()));
        return activity;
    }

    @Test
    public void showsTheAlbumSubscribesAndOpensThePlayer() throws Exception {
        // openAlbum returns only once the title matches, so the price checked below is already
        // filled in.
        final BookDetailActivity activity = openAlbum("a1002", "History in Ten Minutes");
        // two of its four audios are sold one by one
        assertEquals("¥1.99/集", ((TextView) activity.findViewById(R.id.tv_book_header_sale_price)).getText().toString());

        // the list tab shows the album's audios as the stand-in pages them
        final RecyclerView audios = audioList(activity);
        // Waits for at least four rows from the list's own paged load.
        AppHost.await(() -> audios.getAdapter() != null && audios.getAdapter().getItemCount() >= 4);
        // Lays out the list so that view holders exist for the row lookup further down.
        audios.measure(0, 0);
        audios.layout(0, 0, 480, 2000);

        // subscribing asks for a login first, then reaches the stand-in
        final TextView subscribe = activity.findViewById(R.id.tv_book_detail_subscribe);
        // The button starts unselected, meaning not subscribed.
        assertEquals(false, subscribe.isSelected());
        subscribe.performClick();
        // Without a session, the click opens login instead of subscribing.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
        // After sign-in the subscription completes without another tap; selected marks the
        // subscribed state, and the label changes with it.
        AppHost.await(subscribe::isSelected);
        assertEquals("已订阅", subscribe.getText().toString());
        // The service now stores the album as subscribed.
        assertEquals(1, detail("a1002").getIntValue("collection_stared"));

        // an audio of the list opens the player on it
        int row = 0;
        // Skips positions with no bound holder, or whose row has no audio name view, so the first
        // audio row is found even when other rows come first.
        while (audios.findViewHolderForAdapterPosition(row) == null
                || audios.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_item_audio_name) == null) {
            row++;
        }
        audios.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("a1002", player.getStringExtra("albumId"));
        // The player intent names both the album and the audio of the clicked row.
        assertEquals("u10021", player.getStringExtra("audioId"));
    }

    @Test
    public void pagesTheAudiosOfALongAlbum() throws Exception {
        // Opened without openAlbum, because this test waits on the list and the title together.
        ARouter.getInstance().build("/album/page").withString("albumId", "a1005").navigation(app);
        final BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView audios = audioList(activity);
        final TextView name = activity.findViewById(R.id.tv_book_header_name);
        // the list pages once the album's detail is in too
        AppHost.await(() -> names(audios).contains("Poem of Spring") && "Poems by the Season".equals(name.getText().toString()));
        // the first page holds twenty of the album's 23 audios; pulling up loads the rest
        assertEquals(20, names(audios).size());
        // The list's direct parent must be the SwipeToLoadLayout, or this cast fails.
        SwipeToLoadLayout pull = (SwipeToLoadLayout) audios.getParent();
        // From rest, this fires the list's load-more listener without a gesture.
        pull.setLoadingMore(true);
        // 20 + 3 = 23: the second page brings the remaining three audios.
        AppHost.await(() -> names(audios).size() == 23);
        // Index 22 holds the album's last audio, so the order holds across pages.
        assertEquals("Poem of Willow", names(audios).get(22));
    }

    @Test
    public void sharesAFreeAlbumToQqWithItsPageAsTheLinkAndItsCoverAsThePicture() throws Exception {
        BookDetailActivity activity = openAlbum("a1001", "Morning Tales");

        // nothing is to be bought, and the footer still offers subscribe, share and download
        assertTrue(activity.findViewById(R.id.tv_book_detail_subscribe).isShown());
        assertTrue(activity.findViewById(R.id.tv_book_download).isShown());
        TextView share = activity.findViewById(R.id.tv_book_share);
        assertTrue(share.isShown());
        // Opens the share dialog; ShadowDialog hands back the latest dialog shown, where the share
        // option is picked.
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq).performClick();

        // The last share handed to the wrapper's client is read back as a Bundle, along with its
        // target.
        Bundle qq = ShareWrapper.getInstance().getTencent().getLastShare();
        assertEquals("qq", ShareWrapper.getInstance().getTencent().getLastTarget());
        // The link must end in this album's page path; on failure, the message shows the actual
        // url.
        assertTrue(qq.getString("targetUrl"), qq.getString("targetUrl").endsWith("/calranex/albuminfo/a1001.html"));
        // The picture must be the cover url the service returns for the album now.
        assertEquals(detail("a1001").getString("cover_url"), qq.getString("imageUrl"));
    }

    @Test
    public void anAlbumSoldWholeIsBoughtThroughItsOrderConfirmation() throws Exception {
        BookDetailActivity activity = openAlbum("a1006", "Clockwork Winters");
        // This footer holds the buy action, and its hiding is the end signal the test waits for
        // below.
        final View footer = activity.findViewById(R.id.ll_book_detail_footer_had_buy);
        assertEquals("¥29.90", ((TextView) activity.findViewById(R.id.tv_book_header_sale_price)).getText().toString());
        // An album sold whole shows one total price and the buy footer.
        assertEquals(View.VISIBLE, footer.getVisibility());

        // buying asks for a login first; once signed in the album's order confirmation opens
        activity.findViewById(R.id.rl_buy).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.button1).performClick();
        // A one-element array lets the lambdas below store the intent they find, since a lambda
        // can only capture effectively final locals.
        Intent[] page = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one found is kept in
        // page[0] to be checked.
        AppHost.await(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PaymentConfirmActivity.class.getName(), page[0].getComponent().getClassName());
        PaymentConfirmActivity confirm = Robolectric.buildActivity(PaymentConfirmActivity.class, page[0]).setup().get();
        assertEquals("确认支付 ¥29.90", ((TextView) confirm.findViewById(calranex.business.payment.R.id.ensure_pay_button)).getText().toString());

        // the test's own word lets the payment through; once its result shows, the album is bought
        LBSPayInner.getInstance().approveNextPayment();
        // The payment is approved beforehand, so this tap leads on to the success screen.
        confirm.findViewById(calranex.business.payment.R.id.ensure_pay_button).performClick();
        AppHost.await(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PaySuccessActivity.class.getName(), page[0].getComponent().getClassName());
        // The success screen is built and set up, after which the test waits for the buy footer to
        // hide.
        Robolectric.buildActivity(PaySuccessActivity.class, page[0]).setup();
        AppHost.await(() -> footer.getVisibility() == View.GONE);
        // The service records the purchase.
        assertEquals(1, detail("a1006").getIntValue("has_paid"));
    }

    /** The audio names the list's rows show, in order. */
    private static List<String> names(RecyclerView audios) {
        // Zero specs mean UNSPECIFIED, and with a 20000-pixel-tall layout every row gets bound.
        audios.measure(0, 0);
        audios.layout(0, 0, 480, 20000);
        List<String> names = new ArrayList<>();
        // Yields an empty list while the adapter is still null.
        for (int i = 0; audios.getAdapter() != null && i < audios.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = audios.findViewHolderForAdapterPosition(i);
            // Rows that are not bound, or that have no audio name view, are skipped, so the size
            // counts audio rows only.
            TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_item_audio_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static RecyclerView audioList(BookDetailActivity activity) {
        // The first BookAudioFragment found supplies the list, and its view must already exist.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookAudioFragment) {
                return fragment.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no audio list");
    }

    /** The album's detail as the stand-in answers it now. */
    private static JSONObject detail(String albumId) throws Exception {
        // Fetched fresh on each call, so it reflects whatever the previous steps changed; only the
        // reply's data object is returned.
        return JSON.parseObject(AppHost.ask("https://api.portal.example/calranex/audio/collectiondetail?collection_id="
                + albumId)).getJSONObject("data");
    }
}
