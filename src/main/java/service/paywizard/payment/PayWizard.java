/*
 * Static pass-through that hands the order, result callback and payment type to PayInward.pay
 * unchanged, adding no checks of its own.
 */
package service.paywizard.payment;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.payment.PaymentResult;

/**
 * 支付向导：业务方下单入口，交给 PayInward 按支付类型发起支付
 */
public class PayWizard {

    public static <O extends Order, R extends PaymentResult> void pay(O order, R export, int payType) {
        PayInward.pay(order, export, payType);
    }
}
