package service.paywizard.payment.payment;

/**
 * The ways an order can be settled, each with its PaymentChannel.
 */
public enum PaymentPattern {
    WALLET,
    VOUCHER,
    CONTINUE_PAY,
    CANCEL_PAY
}
