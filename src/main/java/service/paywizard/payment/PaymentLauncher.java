/*
 * Static pass-through with the same effect as PayWizard.pay: the order, result callback and
 * payment type go unchanged to PayInward.pay.
 */
package service.paywizard.payment;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.payment.PaymentResult;

/**
 * 支付启动器：代金券选择页的下单入口，交给 PayInward 按支付类型发起支付
 */
public class PaymentLauncher {

    public static <O extends Order, R extends PaymentResult> void startPayment(O order, R export, int payType) {
        PayInward.pay(order, export, payType);
    }
}
