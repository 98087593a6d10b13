/*
 * Receives a payment's outcomes and steers its flow: onInterceptPayment lets it take over through
 * dispatch, and needStrictMode, together with a channel's supportStrictMode, decides whether
 * params reach the order.
 */
package service.paywizard.payment.payment;

import android.content.Context;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.trade.Trade;

public interface PaymentResult {
	void payFailedFeedBack(Order order);
	void dispatch(Order order, Trade trade, PaymentPattern pattern, Payment callback);
	boolean onInterceptPayment();
	boolean needStrictMode();
	void cancelOrder(Order order);
	void paySuccess(Order order);
	void payCancel(Order order);
	void payFailed(Order order);
	void reOrder(Order order);
	Context getContext();
}
