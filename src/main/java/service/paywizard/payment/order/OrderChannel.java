/*
 * Holds one order, its parameter map, the caller's result callback and a queue of payment
 * patterns, and runs payment by turning the first pattern into a PaymentChannel. The constructor
 * calls the subclass's buildParams, so params exist before any setter runs. Callers set export and
 * patterns and then call sendToTarget. Each call uses up one pattern, and when none remain it
 * reports failure to export. proxyOutward can wrap export in a dynamic proxy, which getExport then
 * returns in place of export.
 */
package service.paywizard.payment.order;

import com.baidu.magirain.method.MagiRain;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import service.paywizard.payment.payment.PaymentChannel;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.payment.executor.CancelPayment;
import service.paywizard.payment.payment.executor.ContinuePayment;
import service.paywizard.payment.payment.executor.VoucherPayment;
import service.paywizard.payment.payment.executor.WalletPayment;
import service.paywizard.payment.strict.ProxyOutward;

/**
 * 订单渠道
 */

public abstract class OrderChannel<O extends Order, R extends PaymentResult> implements ParamsProvider<O> {

    /**
     * 订单
     */
    protected O order;

    /**
     * 正常支付流程返回
     */
    protected R export;

    /**
     * 代理支付流程返回
     */
    protected R exportProxy;

    /**
     * 订单参数
     */
    protected Map<String, String> params;

    /**
     * 备用支付排列表
     */
    protected List<PaymentPattern> patterns;

    /**
     * buildParams runs before the subclass constructor body and its field initializers, so it
     * should rely only on the order passed in.
     */
    public OrderChannel(O order) {
        this.order = order;
        params = buildParams(order);
    }

    public O getOrder() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/OrderChannel", "getOrder",
                "Lservice/paywizard/payment/order/Order;", "")) {
            return (O) MagiRain.doReturnElseIfBody();
        }
        return this.order;
    }

    public R getExport() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/OrderChannel",
                "getExport", "Lservice/paywizard/payment/payment/PaymentResult;", "")) {
            return (R) MagiRain.doReturnElseIfBody();
        }
        // 优先返回代理支付结果
        return exportProxy != null ? exportProxy : export;
    }

    /**
     * 设置支付结果回调
     *
     * @param export 原始调用结果
     */
    public void setExport(R export) {
        if (MagiRain.interceptMethod(this, new Object[]{export}, "service/paywizard/payment/order/OrderChannel",
                "setExport", "V", "Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.export = export;
    }

    /**
     * 代理出口
     *
     * @param exportProxy 原始调用结果的代理对象
     */
    public void setExportProxy(R exportProxy) {
        if (MagiRain.interceptMethod(this, new Object[]{exportProxy}, "service/paywizard/payment/order/OrderChannel",
                "setExportProxy", "V", "Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.exportProxy = exportProxy;
    }

    public void proxyOutward(Map<String, String> params) {
        if (MagiRain.interceptMethod(this, new Object[]{params}, "service/paywizard/payment/order/OrderChannel",
                "proxyOutward", "V", "Ljava/util/Map;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The proxy implements only PaymentResult and uses export's class loader; export must
        // already be set, or export.getClass() throws NullPointerException.
        exportProxy = (R) Proxy.newProxyInstance(export.getClass().getClassLoader(), new Class[]{PaymentResult.class},
                new ProxyOutward(export, order, params));
    }

    public void setPatterns(List<PaymentPattern> patterns) {
        if (MagiRain.interceptMethod(this, new Object[]{patterns}, "service/paywizard/payment/order/OrderChannel",
                "setPatterns", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.patterns = patterns;
    }

    public Map<String, String> getParams() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/OrderChannel",
                "getParams", "Ljava/util/Map;", "")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        return this.params;
    }

    /**
     * 依次尝试支付方式，没有可用方式时回调支付失败
     */
    public final void sendToTarget() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/OrderChannel",
                "sendToTarget", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null list and an empty list both lead to failure. Each call removes one entry, so
        // repeated calls move through the fallbacks: [VOUCHER, WALLET] tries the voucher, then the
        // wallet on the next call, then reports failure.
        if (patterns != null && patterns.size() > 0) {
            PaymentChannel channel = buildPayChannel(patterns.get(0));
            // Removes from the very list given to setPatterns, so the caller's list shrinks too.
            patterns.remove(0);
            channel.inspectSelfAvailable();
        } else if (export != null) {
            export.payFailed(order);
        }
    }

    private PaymentChannel buildPayChannel(PaymentPattern pattern) {
        if (MagiRain.interceptMethod(this, new Object[]{pattern}, "service/paywizard/payment/order/OrderChannel",
                "buildPayChannel", "Lservice/paywizard/payment/payment/PaymentChannel;",
                "Lservice/paywizard/payment/payment/PaymentPattern;")) {
            return (PaymentChannel) MagiRain.doReturnElseIfBody();
        }
        PaymentChannel channel = null;
        if (pattern == PaymentPattern.WALLET) {
            // Each cast to OrderParams requires the concrete subclass to implement that interface,
            // or a ClassCastException is thrown here.
            channel = new WalletPayment((OrderParams) this);
        } else if (pattern == PaymentPattern.VOUCHER) {
            channel = new VoucherPayment((OrderParams) this);
        } else if (pattern == PaymentPattern.CONTINUE_PAY) {
            channel = new ContinuePayment((OrderParams) this);
        } else if (pattern == PaymentPattern.CANCEL_PAY) {
            channel = new CancelPayment((OrderParams) this);
        }
        // Null for a pattern other than the four handled above.
        return channel;
    }
}
