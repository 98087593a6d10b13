package calranex.business.payment.chapterpayment.presentation.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.baidu.android.lbspay.LBSPayInner;
import com.baidu.calranex.CalranexApp;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import business.interfaces.BusinessInterfaces;
import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.payment.R;
import host.AppHost;

/**
 * The chapter purchase sheet the album detail opens for a locked audio of an album sold by the
 * audio: its packages and prices from the stand-in, the confirmation of the one picked, and buying
 * it, unpaid while the cashier stand-in is not told otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class ChapterPaymentFragmentTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The album detail of a1002, from which the sheet is opened for u10023. */
    private static BookDetailActivity showSheet() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/album/page").withString("albumId", "a1002").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        BusinessInterfaces.getInstance().getPayment().showChapterPay(activity, "a1002", "u10023", "0", "chapters");
        return activity;
    }

    @Test
    public void listsThePackagesAndConfirmsTheOnePicked() throws Exception {
        BookDetailActivity activity = showSheet();
        AppHost.await(() -> activity.getSupportFragmentManager().findFragmentByTag("chapters") != null);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("chapters").getView();

        RecyclerView packages = sheet.findViewById(R.id.chapter_rv_chapter);
        AppHost.await(() -> packages.getAdapter().getItemCount() == 2);
        assertEquals("从《The Grand Canal》开始购买", text(sheet, R.id.chapter_tv_title));
        packages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        packages.layout(0, 0, 480, 400);
        View one = packages.findViewHolderForAdapterPosition(0).itemView;
        View all = packages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("1集", text(one, R.id.chapter_tv_album));
        assertEquals("1.99元", text(one, R.id.chapter_tv_value));
        assertEquals("共2集", text(all, R.id.chapter_tv_album));
        assertEquals("3.98元", text(all, R.id.chapter_tv_value));

        // the first package is confirmed at once, the other once it is picked
        AppHost.await(() -> "购买The Grand Canal".equals(text(sheet, R.id.chapter_tv_chapter_num)));
        all.performClick();
        AppHost.await(() -> "购买The Grand Canal 至 The Tang Poets".equals(text(sheet, R.id.chapter_tv_chapter_num)));

        // buying hands the package to the cashier stand-in, which answers unpaid: the sheet closes
        sheet.findViewById(R.id.chapter_tv_buy).performClick();
        AppHost.await(() -> LBSPayInner.getInstance().getLastOrder() != null
                && "History in Ten Minutes 2集".equals(LBSPayInner.getInstance().getLastOrder().get("goodsName")));
        assertEquals("398", LBSPayInner.getInstance().getLastOrder().get("payAmount"));
        AppHost.await(() -> activity.getSupportFragmentManager().findFragmentByTag("chapters") == null);
        assertEquals(1002, tradeStatus(LBSPayInner.getInstance().getLastOrder().get("orderNo")));
    }

    @Test
    public void aSheetClosedBeforeItsPackagesArriveTakesTheLateAnswerQuietly() throws Exception {
        BookDetailActivity activity = showSheet();
        activity.getSupportFragmentManager().executePendingTransactions();

        // the sheet is closed while its packages are still on their way
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("chapters")).dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        long answered = System.currentTimeMillis() + 2000;
        AppHost.await(() -> System.currentTimeMillis() > answered);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("chapters"));
    }

    /** The stand-in's answer on a trade: 1001 paid, 1002 unpaid. */
    private static int tradeStatus(String tradeId) throws Exception {
        return JSON.parseObject(AppHost.ask("https://api.portal.example/calranex/fufei/processorder?trade_id=" + tradeId))
                .getJSONObject("data").getIntValue("status");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
