package service.paywizard.payment.payment;

import java.util.Map;

/**
 * Every PaymentChannel implements this, so an intercepting PaymentResult can resume the payment
 * through it.
 */
public interface PaymentCallback {
	// Proceeds with the payment using the given trade detail.
	void use(Map<String, String> tradeDetail);
}
