/*
 * Runs PayWizard.pay for VIP orders against the local BackendServer and the payment library's
 * LBSPayInner, checking what reaches the caller's PaymentResult, what the cashier receives and
 * which result page starts. Recorder logs each callback by name and supplies the strict flag.
 * Payment work finishes asynchronously, so tests poll with settle and awaitCall, which idle the
 * main looper between real sleeps. PayInward.selectPayChannels is checked on its own for the
 * pattern list each pay type gets.
 */
package service.paywizard.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.lbspay.LBSPayInner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import service.interfaces.TestServices;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.model.VipOrder;
import service.paywizard.payment.payment.Payment;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.strict.PaySuccessActivity;
import service.paywizard.payment.trade.Trade;
import uniform.custom.utils.ApplicationHolder;

@RunWith(RobolectricTestRunner.class)
public class PayWizardTest {

    /** The caller's callback: records what it is told. */
    private static class Recorder implements PaymentResult {
        final List<String> calls = new ArrayList<>();
        /**
         * Returned by needStrictMode; only the strict-mode test sets it.
         */
        boolean strict;

        @Override
        public void payFailedFeedBack(Order order) {
            calls.add("feedback");
        }

        @Override
        public void dispatch(Order order, Trade trade, PaymentPattern pattern, Payment callback) {
            calls.add("dispatch");
        }

        @Override
        public boolean onInterceptPayment() {
            return false;
        }

        @Override
        public boolean needStrictMode() {
            return strict;
        }

        @Override
        public void cancelOrder(Order order) {
            calls.add("cancel order");
        }

        @Override
        public void paySuccess(Order order) {
            calls.add("paid");
        }

        @Override
        public void payCancel(Order order) {
            calls.add("cancelled");
        }

        @Override
        public void payFailed(Order order) {
            calls.add("failed");
        }

        @Override
        public void reOrder(Order order) {
            calls.add("reorder");
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void startBackend() {
        BackendServer.start();
        TestServices.register();
    }

    /**
     * Runs for a fixed wall-clock time, idling the looper and then sleeping 50 ms each round, so
     * it can overrun by up to one sleep.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Returns on the first recorded call or after 15 seconds without failing; the assertions that
     * follow then report what is missing.
     */
    private static void awaitCall(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (recorder.calls.isEmpty() && System.currentTimeMillis() < end) {
            settle(50);
        }
    }

    @Test
    public void walletOrderReachesTheCashierAndTheUnpaidAnswerComesBack() throws Exception {
        Recorder recorder = new Recorder();
        VipOrder order = new VipOrder("vip30", "1", VipOrder.ORDER_INFLOWS_H5, "");
        PayWizard.pay(order, recorder, 0);
        awaitCall(recorder);

        // Without an approved payment the cashier's answer comes back only as payFailed.
        assertEquals("[failed]", recorder.calls.toString());
        // The order takes the trade serial and the description from the server's trade response.
        assertTrue(order.getTradeSN().startsWith("o"));
        assertEquals("30-day membership", order.getDescription());
        assertEquals(order.getTradeSN(), LBSPayInner.getInstance().getLastOrder().get("orderNo"));
        // The cashier's last order carries the same serial and the amount as text, 1500 for vip30.
        assertEquals("1500", LBSPayInner.getInstance().getLastOrder().get("payAmount"));
    }

    @Test
    public void strictModeSendsAnApprovedPaymentToTheResultPage() throws Exception {
        // This test fills ApplicationHolder with the test application, which the other tests here
        // do not do.
        ApplicationHolder.getInstance().application = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        recorder.strict = true;
        VipOrder order = new VipOrder("vip365", "1", VipOrder.ORDER_INFLOWS_H5, "");
        // Makes the cashier's next payment succeed, which leads to the result page in strict mode.
        LBSPayInner.getInstance().approveNextPayment();
        PayWizard.pay(order, recorder, 0);
        Intent page = null;
        long end = System.currentTimeMillis() + 15000;
        // Polls for a started activity for up to 15 seconds.
        while (page == null && System.currentTimeMillis() < end) {
            settle(50);
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        assertEquals(PaySuccessActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(order.getTradeSN(), page.getStringExtra(PaySuccessActivity.TRADE_ID));
        assertEquals("12800", page.getStringExtra(PaySuccessActivity.TRADE_AMOUNT));
        // The uid on the page is the one TestServices.Passport.getUid returns.
        assertEquals("10086", page.getStringExtra(PaySuccessActivity.UID));
        // In strict mode an approved payment goes to the result page and none of the caller's
        // callbacks is used.
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void refusedTradeKeepsTheServersMessageAndStartsNoPayment() throws Exception {
        Recorder recorder = new Recorder();
        VipOrder order = new VipOrder("vip-unknown", "1", VipOrder.ORDER_INFLOWS_H5, "");
        PayWizard.pay(order, recorder, 0);
        long end = System.currentTimeMillis() + 15000;
        // A refused trade gives no callback to wait for, so the loop waits on the order's error
        // message instead.
        while (order.getErrorMessage() == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        // The extra 300 ms lets any late callback arrive, so the empty-calls check below is
        // meaningful.
        settle(300);

        assertEquals("no such goods: vip-unknown", order.getErrorMessage());
        assertEquals(2, order.getErrorCode());
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void payTypesChooseTheirPatternsInTryOrder() {
        // Pay type 2 tries a voucher and then the wallet, 4 gets only the cancel pattern, and -1
        // gets the wallet alone.
        assertEquals(Arrays.asList(PaymentPattern.VOUCHER, PaymentPattern.WALLET), PayInward.selectPayChannels(2));
        assertEquals(Arrays.asList(PaymentPattern.CANCEL_PAY), PayInward.selectPayChannels(4));
        assertEquals(Arrays.asList(PaymentPattern.WALLET), PayInward.selectPayChannels(-1));
    }
}
