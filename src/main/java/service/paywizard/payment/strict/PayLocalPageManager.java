/*
 * Process-wide holder of one PaymentResult, created lazily on first getInstance through the
 * holder-class idiom. PaySuccessActivity reads it to report the outcome and sets it to null once
 * it has been handled.
 */
package service.paywizard.payment.strict;

import service.paywizard.payment.payment.PaymentResult;

public class PayLocalPageManager {
    private static class SingletonLoader {
        private static final PayLocalPageManager instance = new PayLocalPageManager();
    }

    public static PayLocalPageManager getInstance() {
        return SingletonLoader.instance;
    }

    private PaymentResult paymentResult;

    public PaymentResult getmPaymentResult() {
        return paymentResult;
    }

    public void setmPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

}
