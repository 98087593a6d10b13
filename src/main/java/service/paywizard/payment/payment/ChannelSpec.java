/*
 * Lists what a payment channel supplies: pattern, url, trade parsing, strict-mode support.
 */
package service.paywizard.payment.payment;

import service.paywizard.payment.trade.Trade;

public interface ChannelSpec<T extends Trade> {
	PaymentPattern pattern();
	String locate();
	T parseTradeDetail(String result);
	boolean supportStrictMode();
}
