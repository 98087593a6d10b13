/*
 * Opens the order list through its ARouter route and checks its paging against the backend. The
 * first page lacks the oldest order, one load-more brings the rest, and a further load-more is
 * refused. Row texts are read by laying the RecyclerView out by hand. The expected row count comes
 * from reading the backend's whole order list and counting the paid entries.
 */
package calranex.business.payment.orderlist.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.calranex.CalranexApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calranex.business.payment.R;
import host.AppHost;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

/**
 * The order list opened by its route: the user's paid orders page by page, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class OrderListActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void pagesTheUsersPaidOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/orderList/page").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // Rows arrive asynchronously after setup. The first non-empty count is taken as the size
        // of the first page.
        AppHost.await(() -> list.getAdapter().getItemCount() > 0);
        int firstPage = list.getAdapter().getItemCount();
        // the oldest order (a one-year membership) is not on the first page of twenty
        assertFalse(numbers(list).contains("订单号：o4001"));

        SwipeToLoadLayout swipe = activity.findViewById(R.id.swipeToLoadLayout_order_queue);
        // Setting loading-more by hand starts the next page's load, just as reaching the list's
        // end would. The wait below ends once rows are appended.
        swipe.setLoadingMore(true);
        AppHost.await(() -> list.getAdapter().getItemCount() > firstPage);
        List<String> numbers = numbers(list);
        // Once both pages are in, the list holds exactly as many rows as the backend has paid
        // orders, so unpaid or cancelled orders are left out.
        assertEquals(paidOrders(), numbers.size());
        int oldest = numbers.indexOf("订单号：o4001");
        // The list runs newest first, so the oldest order sits in the last row.
        assertEquals(numbers.size() - 1, oldest);
        View row = list.findViewHolderForAdapterPosition(oldest).itemView;
        assertEquals("商品：One-year membership", ((TextView) row.findViewById(R.id.order_detail_title)).getText().toString());
        // The paid amount shows with two decimals, so 128 reads as 128.00.
        assertEquals("实付：¥128.00", ((TextView) row.findViewById(R.id.order_detail_transaction_info)).getText().toString());

        // the second page was the last: asking for more changes nothing
        AppHost.await(() -> !swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        // With no page left, the layout does not enter loading-more again, so the flag stays false
        // straight after being set.
        assertFalse(swipe.isLoadingMore());
        assertTrue(activity.findViewById(R.id.order_detail_padding_view).getVisibility() == View.GONE);
    }

    /** The order number of each row, with every row laid out. */
    private static List<String> numbers(RecyclerView list) {
        // A 20000 px tall layout gives every row room, so each position gets a bound view holder.
        // A shorter height would leave rows past the bottom without one, and itemView would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 20000);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            numbers.add(((TextView) row.findViewById(R.id.order_detail_number)).getText().toString());
        }
        return numbers;
    }

    /** How many of the user's orders the stand-in holds as paid. */
    private static int paidOrders() throws Exception {
        int paid = 0;
        // Asks for up to 1000 orders in one page so that every order is counted. Only entries with
        // status "1" are added.
        for (Object item : JSON.parseObject(AppHost.ask("https://api.portal.example/calranex/fufei/getorderinfo?pn=1&rn=1000"))
                .getJSONObject("data").getJSONArray("list")) {
            paid += "1".equals(((JSONObject) item).getString("status")) ? 1 : 0;
        }
        return paid;
    }
}
