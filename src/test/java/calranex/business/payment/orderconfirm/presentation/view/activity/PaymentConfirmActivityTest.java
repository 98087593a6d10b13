/*
 * Drives the payment confirmation screen under Robolectric. Each test opens the screen through its
 * ARouter route, filling the extras from the album detail the backend serves, then either taps the
 * screen or calls PaymentManager directly with the callback of a new PayConfirmPresenter. Results
 * are checked in three places: the views, the last order LBSPayInner recorded, and the backend's
 * own trade and order records read through AppHost.ask. AppHost is started before each test and
 * stopped after it, and AppHost.await polls until the asynchronous work shows its effect.
 */
package calranex.business.payment.orderconfirm.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowDialog;

import calranex.business.payment.R;
import calranex.business.payment.orderconfirm.presentation.presenter.PayConfirmPresenter;
import calranex.business.payment.orderpayment.manager.PaymentManager;
import host.AppHost;
import service.paywizard.payment.strict.PaySuccessActivity;

/**
 * The order confirmation page opened by its route for a paid album: the order, the vouchers usable
 * on it with the chosen one taken off the price, and paying through the cashier stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class PaymentConfirmActivityTest {
    /**
     * The Robolectric application, shared by the tests and by open(), which reads the route's
     * started intent from it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Paired with AppHost.stop in tearDown, so each test runs with its own started host.
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void showsTheOrderAndTakesTheChosenVoucherOffThePrice() throws Exception {
        // Album a1004 costs 19.90. The title, price and button label come from the detail fields
        // that open() passes as route extras.
        PaymentConfirmActivity activity = open("a1004");
        assertEquals("Money Matters", text(activity, R.id.ensure_pay_title));
        assertEquals("¥19.90", text(activity, R.id.ensure_pay_sale_price));
        assertEquals("确认支付 ¥19.90", text(activity, R.id.ensure_pay_button));

        // the vouchers the stand-in finds usable on 19.90 yuan: 3 and 5 yuan, not the 20 yuan one
        PaymentManager.getInstance().getUsableVoucher(activity, "a1004", "2", "19.9", "Money Matters", "1",
                new PayConfirmPresenter(activity, "a1004").paymentResult);
        // The voucher picker is a dialog that appears once the usable vouchers arrive. Polling for
        // it to show avoids depending on a fixed delay.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView vouchers = dialog.findViewById(R.id.payment_common_recycler);
        // Of the vouchers checked against 19.9, two qualify, so the adapter holds exactly two
        // rows.
        assertEquals(2, vouchers.getAdapter().getItemCount());
        assertEquals("19.9元", ((TextView) dialog.findViewById(R.id.tv_payment_goods_ori_price)).getText().toString());
        // Before any voucher is picked, the original price is shown and the discount line reads as
        // unused.
        assertEquals("未使用", ((TextView) dialog.findViewById(R.id.tv_payment_voucher_price)).getText().toString());

        // The list has no window to size it, so it is measured at 480 px wide and laid out by
        // hand. Without this, no view holder is bound and itemView below would fail.
        vouchers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        vouchers.layout(0, 0, 480, 800);
        View first = vouchers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3元代金券", ((TextView) first.findViewById(R.id.payment_voucher_item_name)).getText().toString());
        // Picking the 3 yuan voucher takes it off the price: 19.9 − 3 = 16.9 is left to pay, and
        // the discount line shows −3.
        first.performClick();
        assertEquals("-3元", ((TextView) dialog.findViewById(R.id.tv_payment_voucher_price)).getText().toString());
        assertEquals("16.9", ((TextView) dialog.findViewById(R.id.tv_payment_truly_pay_price)).getText().toString());
    }

    @Test
    public void withNoUsableVoucherThePaymentGoesStraightToTheCashier() throws Exception {
        PaymentConfirmActivity activity = open("a1002");
        // 9.90 yuan reaches no voucher's least amount
        PaymentManager.getInstance().getUsableVoucher(activity, "a1002", "2", "9.9", "History in Ten Minutes", "0",
                new PayConfirmPresenter(activity, "a1002").paymentResult);
        AppHost.await(() -> LBSPayInner.getInstance().getLastOrder() != null
                && "History in Ten Minutes".equals(LBSPayInner.getInstance().getLastOrder().get("goodsName")));
        // payAmount is counted in hundredths of a yuan: 9.9 becomes 990.
        assertEquals("990", LBSPayInner.getInstance().getLastOrder().get("payAmount"));
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void payingStaysUnpaidUntilTheCashierTakesTheMoney() throws Exception {
        PaymentConfirmActivity activity = open("a1004");
        // The first tap creates a trade that the cashier leaves unpaid.
        activity.findViewById(R.id.ensure_pay_button).performClick();
        AppHost.await(() -> LBSPayInner.getInstance().getLastOrder() != null
                && "Money Matters".equals(LBSPayInner.getInstance().getLastOrder().get("goodsName")));
        String unpaid = LBSPayInner.getInstance().getLastOrder().get("orderNo");
        // tradeStatus returns 0 until the backend knows the trade. Waiting for a non-zero status
        // makes sure the check below reads a recorded trade, not a missing one.
        AppHost.await(() -> tradeStatus(unpaid) != 0);
        assertEquals(1002, tradeStatus(unpaid));
        // The unpaid trade must not mark the album as bought, and the page must stay open.
        assertEquals(0, detail("a1004").getIntValue("has_paid"));
        assertTrue(!activity.isFinishing());

        // the test's own word lets the next payment through; the result page then finds it paid
        LBSPayInner.getInstance().approveNextPayment();
        Thread.sleep(600);
        activity.findViewById(R.id.ensure_pay_button).performClick();
        // A one-element array lets the lambda pass the matched intent out, because a lambda may
        // capture only effectively final locals.
        Intent[] page = new Intent[1];
        // Each poll consumes one started intent. Other screens started meanwhile are skipped until
        // the result page's intent turns up.
        AppHost.await(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null
                && PaySuccessActivity.class.getName().equals(page[0].getComponent().getClassName()));
        String paid = page[0].getStringExtra(PaySuccessActivity.TRADE_ID);
        // The approved payment is a new trade, not the earlier unpaid one completed.
        assertTrue(!paid.equals(unpaid));
        PaySuccessActivity result = Robolectric.buildActivity(PaySuccessActivity.class, page[0]).setup().get();
        TextView status = result.findViewById(service.paywizard.R.id.pay_status_main_text);
        // The status line is checked only once it is visible. After that, both the trade and the
        // album detail must read as paid.
        AppHost.await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(service.paywizard.R.string.pay_col_success), status.getText().toString());
        assertEquals(1001, tradeStatus(paid));
        assertEquals(1, detail("a1004").getIntValue("has_paid"));
        // the page hands the success back to the confirmation page, which closes
        AppHost.await(activity::isFinishing);
    }

    @Test
    public void cancellingAnUnpaidTradeCancelsItOnTheStandIn() throws Exception {
        PaymentConfirmActivity activity = open("a1002");
        activity.findViewById(R.id.ensure_pay_button).performClick();
        AppHost.await(() -> LBSPayInner.getInstance().getLastOrder() != null
                && "History in Ten Minutes".equals(LBSPayInner.getInstance().getLastOrder().get("goodsName")));
        String trade = LBSPayInner.getInstance().getLastOrder().get("orderNo");
        // The trade must first be listed as unpaid, "0". Otherwise the later wait for "2" could
        // not tell a cancellation apart from a row that was never there.
        AppHost.await(() -> "0".equals(orderStatus(trade)));

        // cancelPay asks for confirmation in a dialog. Tapping its positive button sends the
        // cancellation, after which the order list shows the trade as "2".
        PaymentManager.getInstance().cancelPay(activity, trade, "", new PayConfirmPresenter(activity, "a1002").paymentResult);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(uniform.custom.R.id.positive).performClick();
        AppHost.await(() -> "2".equals(orderStatus(trade)));
    }

    /**
     * Builds the route extras from the album detail's fields, so the screen shows what the backend
     * holds. It checks that the route resolved to PaymentConfirmActivity before creating that
     * activity with the same intent.
     */
    private PaymentConfirmActivity open(String albumId) throws Exception {
        JSONObject album = detail(albumId);
        ARouter.getInstance().build("/payment/page").withString("iconUrl", album.getString("cover_url"))
                .withString("albumTitle", album.getString("collection_name")).withString("albumId", albumId)
                .withString("payToken", album.getString("token")).withString("salePrice", album.getString("cost"))
                .withString("originalPrice", album.getString("original_price")).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PaymentConfirmActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentConfirmActivity.class, intent).setup().get();
    }

    private static String text(PaymentConfirmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject detail(String albumId) throws Exception {
        return get("/calranex/audio/collectiondetail?collection_id=" + albumId);
    }

    /** The stand-in's answer on a trade: 1001 paid, 1002 unpaid, 0 none. */
    private static int tradeStatus(String tradeId) throws Exception {
        // A trade the backend does not know returns no data object, and this maps to 0.
        JSONObject data = get("/calranex/fufei/processorder?trade_id=" + tradeId);
        return data == null ? 0 : data.getIntValue("status");
    }

    /** The trade's status in the user's order list: "1" paid, "0" unpaid, "2" cancelled. */
    private static String orderStatus(String tradeId) throws Exception {
        // Only the first 100 orders are read. A trade that is not among them yields null, just as
        // a missing trade does.
        for (Object item : get("/calranex/fufei/getorderinfo?pn=1&rn=100").getJSONArray("list")) {
            if (tradeId.equals(((JSONObject) item).getString("trade_id"))) {
                return ((JSONObject) item).getString("status");
            }
        }
        return null;
    }

    /**
     * Returns only the data member of the JSON reply. fastjson gives null when that member is
     * absent.
     */
    private static JSONObject get(String path) throws Exception {
        return JSON.parseObject(AppHost.ask("https://api.portal.example" + path)).getJSONObject("data");
    }
}
