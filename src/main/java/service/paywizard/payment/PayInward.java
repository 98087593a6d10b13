/*
 * Starts a payment. pay wraps an order in the OrderChannel subclass that matches its concrete
 * order type, attaches the result callback, adds a list of payment patterns chosen by
 * selectPayChannels from an int payType, then calls sendToTarget. Both methods are static and keep
 * no state, and each first asks MagiRain.interceptMethod whether to skip its own body.
 */
package service.paywizard.payment;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.OrderChannel;
import service.paywizard.payment.order.model.CancelChannel;
import service.paywizard.payment.order.model.CancelOrder;
import service.paywizard.payment.order.model.ChapterChannel;
import service.paywizard.payment.order.model.ChapterOrder;
import service.paywizard.payment.order.model.CollectionChannel;
import service.paywizard.payment.order.model.CollectionOrder;
import service.paywizard.payment.order.model.ContinueChannel;
import service.paywizard.payment.order.model.ContinueOrder;
import service.paywizard.payment.order.model.VipChannel;
import service.paywizard.payment.order.model.VipOrder;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;

/**
 * 支付输入视口
 */

public class PayInward {

    /**
     * 按订单类型创建订单渠道，设置结果回调和支付方式后发起支付
     */
    public static <O extends Order, R extends PaymentResult> void pay(O order, R export, int payType) {

        // Stays null when the order matches none of the five order types, and then nothing is sent
        // and export is never called.
        OrderChannel params = null;

        if (MagiRain.interceptMethod(null, new Object[]{order, export, payType}, "service/paywizard/payment/PayInward",
                "pay", "V", "Lservice/paywizard/payment/order/Order;Lservice/paywizard/payment/payment/PaymentResult;I")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (order instanceof VipOrder) {
            params = new VipChannel((VipOrder) order);
        } else if (order instanceof CollectionOrder) {
            params = new CollectionChannel((CollectionOrder) order);
        } else if (order instanceof ContinueOrder) {
            params = new ContinueChannel((ContinueOrder) order);
        } else if (order instanceof CancelOrder) {
            params = new CancelChannel((CancelOrder) order);
        } else if (order instanceof ChapterOrder) {
            params = new ChapterChannel((ChapterOrder) order);
        }

        if (params != null) {
            params.setExport(export);
            // Patterns must be set before sendToTarget, which uses them front to back; payType 2,
            // for example, gives [VOUCHER, WALLET], so the voucher is tried first.
            List<PaymentPattern> patterns = selectPayChannels(payType);
            params.setPatterns(patterns);
            params.sendToTarget();
        }

    }

    /**
     * 根据支付类型选择支付方式，可返回多个支付方式
     */
    public static List<PaymentPattern> selectPayChannels(int payType) {
        if (MagiRain.interceptMethod(null, new Object[]{payType}, "service/paywizard/payment/PayInward",
                "selectPayChannels", "Ljava/util/List;", "I")) {
            // A true intercept returns the object from doReturnElseIfBody, cast unchecked to the
            // list type.
            return (List<PaymentPattern>) MagiRain.doReturnElseIfBody();
        }
        // A fresh list is built per call because sendToTarget removes entries from it as it tries
        // them.
        List<PaymentPattern> patterns = new ArrayList<PaymentPattern>();
        switch (payType) {
            case 0:
                patterns.add(PaymentPattern.WALLET);
                break;
            case 1:
                patterns.add(PaymentPattern.VOUCHER);
                break;
            case 2:
                patterns.add(PaymentPattern.VOUCHER);
                patterns.add(PaymentPattern.WALLET);
                break;
            case 3:
                patterns.add(PaymentPattern.CONTINUE_PAY);
                break;
            case 4:
                patterns.add(PaymentPattern.CANCEL_PAY);
                break;
            // Any payType outside 0 to 4, such as -1 or 5, falls back to wallet only, so the
            // returned list is never empty.
            default:
                // 默认值
                patterns.add(PaymentPattern.WALLET);
                break;
        }
        return patterns;
    }

}
