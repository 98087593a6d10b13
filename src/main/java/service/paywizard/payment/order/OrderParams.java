package service.paywizard.payment.order;

import java.util.Map;

import service.paywizard.payment.payment.PaymentResult;

/**
 * 订单参数：订单渠道在支付方式一侧的接口，由各订单渠道给出下单参数
 */
public abstract class OrderParams<O extends Order> extends OrderChannel<O, PaymentResult> {

    public OrderParams(O order) {
        super(order);
    }

    /**
     * 生成收银台所需的订单参数
     */
    public abstract Map<String, String> buildOrderParams(O order);

    @Override
    public Map<String, String> buildParams(O order) {
        return buildOrderParams(order);
    }

    /**
     * The result callback, behind its strict-mode proxy once one is set.
     */
    public PaymentResult getPaymentResult() {
        return getExport();
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        setExport(paymentResult);
        setExportProxy(null);
    }

    /**
     * Strict mode: the trade data goes to the success page through the result's proxy.
     */
    public void useParams(Map<String, String> data) {
        proxyOutward(data);
    }

    /**
     * Lets go of the patterns not tried and the params once a channel has released the order.
     */
    public void recycle() {
        patterns = null;
        params = null;
    }
}
