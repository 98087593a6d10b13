/*
 * Bridges payment-service outcomes to the confirmation screen. The paymentResult callback object
 * is handed to the payment call, and each outcome notifies the view, broadcasts an event through
 * EventDispatcher keyed by albumId or trade serial number, or does both. The view reference is
 * shared between the presenter and the anonymous callback; onRelease clears it, so callbacks that
 * arrive after the screen is destroyed skip the view but still send their events. Every method
 * first asks MagiRain.interceptMethod whether to run; when it returns true, the normal body is
 * skipped and MagiRain's doElseIfBody or doReturnElseIfBody result is used instead.
 */
package calranex.business.payment.orderconfirm.presentation.presenter;

import calranex.business.payment.orderconfirm.presentation.view.protocol.PayConfirmView;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.payment.Payment;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.trade.Trade;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.interfaces.AppRuntime;

public class PayConfirmPresenter {
    private PayConfirmView view;
    /**
     * albumId is fixed at construction and is the payload of the success event, both in paySuccess
     * and for the two failure codes that count as success.
     */
    public String albumId;
    public PayConfirmPresenter(PayConfirmView view, String albumId) {
        this.view = view;
        this.albumId = albumId;
    }

    /**
     * Call this when the view is destroyed; afterwards paySuccess and payFailed still send their
     * events but no longer reach the view.
     */
    public void onRelease() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter", "onRelease", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            view = null;
        }
    }

    /**
     * Anonymous PaymentResult that the activity passes to payCollection. It reads the outer view
     * and albumId fields when each callback runs, not when it is created, so a released view is
     * seen as null.
     */
    public PaymentResult paymentResult = new PaymentResult() {
        @Override
        public Context getContext() {
            // Returns the application context held by ApplicationHolder rather than the activity
            // behind view.
            return MagiRain.interceptMethod(this, new Object[0],
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1", "getContext",
                    "Landroid/content/Context;", "") ? (Context) MagiRain.doReturnElseIfBody()
                    : ApplicationHolder.getInstance().application;
        }

        @Override
        public boolean onInterceptPayment() {
            return MagiRain.interceptMethod(this, new Object[0],
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1",
                    "onInterceptPayment", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : false;
        }

        @Override
        public boolean needStrictMode() {
            return MagiRain.interceptMethod(this, new Object[0],
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1",
                    "needStrictMode", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : true;
        }

        @Override
        public void paySuccess(Order order) {
            if (MagiRain.interceptMethod(this, new Object[]{order},
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1", "paySuccess",
                    "V", "Lservice/paywizard/payment/order/Order;")) {
                MagiRain.doElseIfBody();
            } else {
                // Event type 8 carries albumId and is sent before the view check, so listeners are
                // told of the purchase even after onRelease.
                EventDispatcher.getInstance().sendEvent(new Event(8, albumId));
                if (view != null) {
                    view.paySuccess();
                }
            }
        }

        @Override
        public void payCancel(Order order) {
            if (MagiRain.interceptMethod(this, new Object[]{order},
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1", "payCancel",
                    "V", "Lservice/paywizard/payment/order/Order;")) {
                MagiRain.doElseIfBody();
            } else if (view != null) {
                view.payCancel();
            }
        }

        @Override
        public void payFailed(Order order) {
            if (MagiRain.interceptMethod(this, new Object[]{order},
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1", "payFailed",
                    "V", "Lservice/paywizard/payment/order/Order;")) {
                MagiRain.doElseIfBody();
            } else {
                // A null order skips the toast and the code check and goes straight to the failure
                // event with a null payload.
                if (order != null) {
                    if (!TextUtils.isEmpty(order.getErrorMessage())) {
                        ToastUtils.showText(order.getErrorMessage());
                    }
                    // 这两个错误码按支付成功处理
                    if (order.getErrorCode() == 1001 || order.getErrorCode() == 996) {
                        // Repeats paySuccess exactly; the return keeps the type 9 failure event
                        // below from also being sent.
                        EventDispatcher.getInstance().sendEvent(new Event(8, albumId));
                        if (view != null) {
                            view.paySuccess();
                        }
                        return;
                    }
                }

                // Event type 9 carries the trade serial number, or null when no order was given.
                EventDispatcher.getInstance().sendEvent(new Event(9, order != null ? order.getTradeSN() : null));
            }
        }

        @Override
        public void cancelOrder(Order order) {
            // Unless intercepted, cancelOrder, reOrder and dispatch do nothing here.
            if (MagiRain.interceptMethod(this, new Object[]{order},
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1", "cancelOrder",
                    "V", "Lservice/paywizard/payment/order/Order;")) {
                MagiRain.doElseIfBody();
            }
        }

        @Override
        public void reOrder(Order order) {
            if (MagiRain.interceptMethod(this, new Object[]{order},
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1", "reOrder", "V",
                    "Lservice/paywizard/payment/order/Order;")) {
                MagiRain.doElseIfBody();
            }
        }

        @Override
        public void dispatch(Order order, Trade trade, PaymentPattern paymentPattern, Payment payment)  {
            if (MagiRain.interceptMethod(this, new Object[]{order, trade, paymentPattern, payment},
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1", "dispatch",
                    "V",
                    "Lservice/paywizard/payment/order/Order;Lservice/paywizard/payment/trade/Trade;Lservice/paywizard/payment/payment/PaymentPattern;Lservice/paywizard/payment/payment/Payment;")) {
                MagiRain.doElseIfBody();
            }
        }
        @Override
        public void payFailedFeedBack(Order order) {
            if (MagiRain.interceptMethod(this, new Object[]{order},
                    "calranex/business/payment/orderconfirm/presentation/presenter/PayConfirmPresenter$1",
                    "payFailedFeedBack", "V", "Lservice/paywizard/payment/order/Order;")) {
                MagiRain.doElseIfBody();
            } else {
                // Passes whichever activity is current when this runs, which need not be the
                // confirmation screen if it has already closed.
                ServiceTransfer.getInstance().getUfo().gotoKeFu(AppRuntime.getInstance().getActivityLifecycle().getCurrentActivity());
            }
        }
    };
}
