/*
 * Dynamic-proxy handler around a PaymentResult. Calls other than paySuccess go straight to the
 * wrapped object. paySuccess is swallowed and instead opens PaySuccessActivity through
 * ThreadUtils.post. The real success callback therefore happens later, when that activity calls
 * paySuccess on whatever PaymentResult PayLocalPageManager holds. The order and the extra params
 * supply the trade id, amount and time shown on the page.
 */
package service.paywizard.payment.strict;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.R;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.model.ChapterOrder;
import service.paywizard.payment.order.model.CollectionOrder;
import service.paywizard.payment.order.model.VipOrder;
import service.paywizard.payment.payment.PaymentResult;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ThreadUtils;

public class ProxyOutward implements InvocationHandler {

    private PaymentResult paymentResult;
    private Order order;
    private Map<String, String> extraParams;

    public ProxyOutward(PaymentResult paymentResult, Order order, Map<String, String> extraParams) {
        this.paymentResult = paymentResult;
        this.order = order;
        this.extraParams = extraParams;
    }

    @Override
    public Object invoke(Object proxy, final Method method, Object[] args) throws Throwable {
        // Matched by method name alone, so any overload named paySuccess is intercepted; the null
        // return suits a void method.
        if ("paySuccess".equals(method.getName())) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    gotoSuccessPage();
                }
            });
            return null;
        } else {
            // Forwarded on the caller's thread with the original arguments; the proxy instance
            // itself is not used.
            return method.invoke(paymentResult, args);
        }
    }

    private void gotoSuccessPage() {
        Context context = ApplicationHolder.getInstance().application;
        // Without an application Context no page is started.
        if (context != null) {
            // tradeSN is, for example, the trade_id that WalletPayment's parser stores. A missing
            // order, map or key gives an empty string.
            String tradeId = order != null ? order.getTradeSN() : "";
            String amount = extraParams != null ? (extraParams.containsKey("payAmount") ?
                    extraParams.get("payAmount") : "") : "";
            String time = extraParams != null ? (extraParams.containsKey("orderCreateTime") ?
                    extraParams.get("orderCreateTime") : "") : "";
            Intent mIntent = new Intent(context, PaySuccessActivity.class);
            // The order type picks the status texts: ChapterOrder reuses the collection texts and
            // VipOrder gets no sub texts. Any other type gets neither texts nor PAY_ORDER, which
            // leaves those activity fields null.
            if (order instanceof CollectionOrder) {
                mIntent.putExtra(PaySuccessActivity.PAY_ORDER, (CollectionOrder) order);
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_SUCCESS_TEXT,
                        context.getString(R.string.pay_col_success));
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_FAIL_TEXT,
                        context.getString(R.string.pay_col_fail));
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_SUCCESS_SUB_TEXT,
                        context.getString(R.string.pay_col_success_sub_text));
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_FAIL_SUB_TEXT,
                        context.getString(R.string.pay_col_fail_sub_text));
            } else if (order instanceof VipOrder) {
                mIntent.putExtra(PaySuccessActivity.PAY_ORDER, (VipOrder) order);
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_SUCCESS_TEXT,
                        context.getString(R.string.pay_vip_success));
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_FAIL_TEXT,
                        context.getString(R.string.pay_vip_fail));
            } else if (order instanceof ChapterOrder) {
                mIntent.putExtra(PaySuccessActivity.PAY_ORDER, (ChapterOrder) order);
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_SUCCESS_TEXT,
                        context.getString(R.string.pay_col_success));
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_FAIL_TEXT,
                        context.getString(R.string.pay_col_fail));
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_SUCCESS_SUB_TEXT,
                        context.getString(R.string.pay_col_success_sub_text));
                mIntent.putExtra(PaySuccessActivity.PAY_STATUS_FAIL_SUB_TEXT,
                        context.getString(R.string.pay_col_fail_sub_text));
            }
            mIntent.putExtra(PaySuccessActivity.UID, ServiceTransfer.getInstance().getPassport().getUid());
            mIntent.putExtra(PaySuccessActivity.TRADE_ID, tradeId);
            // Passed as raw text; the activity divides it by 100 when showing a failed trade.
            mIntent.putExtra(PaySuccessActivity.TRADE_AMOUNT, amount);
            mIntent.putExtra(PaySuccessActivity.TRADE_TIME, time);
            // Required because the launch uses the application Context rather than an Activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }
}
