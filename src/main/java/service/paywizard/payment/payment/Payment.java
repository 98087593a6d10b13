package service.paywizard.payment.payment;

/**
 * A running payment channel as a PaymentResult's dispatch receives it; use resumes the payment.
 */
public interface Payment extends PaymentCallback {
}
