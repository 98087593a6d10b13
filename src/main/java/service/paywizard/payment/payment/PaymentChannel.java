/*
 * Runs one order through a payment channel. inspectSelfAvailable sends the order params, shaped by
 * getInspectParams, to the url from locate. It has the subclass parse the reply into a trade, then
 * either lets the order's PaymentResult dispatch it, or calls use on an order success and unuse
 * otherwise. When locate gives null or empty, the order params go to use with no request. Every
 * step reads the shared order field, and unuse sets it to null, so nothing may read it after that.
 */
package service.paywizard.payment.payment;

import java.util.Map;

import service.paywizard.payment.order.OrderParams;
import service.paywizard.payment.trade.Trade;

import uniform.custom.utils.ThreadUtils;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public abstract class PaymentChannel<T extends Trade> implements Payment, ChannelSpec<T> {

	protected OrderParams order;
	
	public PaymentChannel(OrderParams order) {
		this.order = order;
	}

	/**
	 * Requests the channel's url if it has one and uses the parsed trade detail,
	 * otherwise uses the order's own params directly.
	 */
	public void inspectSelfAvailable() {
		String url = locate();
		if(url == null || url.isEmpty()) {
			proxyOutwardIfNeed(order.getParams());
			use(order.getParams());
			return;
		}
		// onResult never looks at statusCode, so a reply body with any status is parsed; only
		// onError goes straight to unuse.
		CookieInjector.getInstance().requestWithCallback(null, locate(),
				getInspectParams(order.getParams()), true,
				new DataCallback() {
					@Override
					public void onResult(int statusCode, final String result) {
						ThreadUtils.execute(new Runnable() {
							@Override
							public void run() {
								final T trade = parseTradeDetail(result);
								ThreadUtils.post(new Runnable() {
									@Override
									public void run() {
										// When the PaymentResult intercepts, it gets the trade,
										// even a null one, and this channel's own use or unuse is
										// skipped.
										if (null != order.getPaymentResult() && order.getPaymentResult().onInterceptPayment()) {
											order.getPaymentResult().dispatch(order.getOrder(), trade, pattern(), PaymentChannel.this);
										} else {
											if(null != trade) {
												if (trade.isOrderSuccess()) {
													proxyOutwardIfNeed(trade.getTradeDetail());
													use(trade.getTradeDetail());
												} else {
													unuse();
												}
											} else {
												unuse();
											}
										}
									}
								});
							}
						});
					}

					@Override
					public void onError(int statusCode, String error) {
						unuse();
					}
				});
	}
	
	/**
	 * Subclasses may override this to change the request params; by default the order params are
	 * sent as they are.
	 */
	protected Map<String, String> getInspectParams(Map<String, String> params) {
		return params;
	}
	
	// Hands the data to the order only when strict mode is both needed and supported.
	private void proxyOutwardIfNeed(Map<String, String> data) {
		if(order != null && order.getPaymentResult() != null && order.getPaymentResult().needStrictMode()
				&& supportStrictMode()) {
			order.useParams(data);
		}
	}
	
	// Detaches the order from this channel and recycles it.
	public final void unuse() {
		OrderParams orderParams = order;
		order = null;
		orderParams.setPaymentResult(null);
		orderParams.recycle();
	}
}
