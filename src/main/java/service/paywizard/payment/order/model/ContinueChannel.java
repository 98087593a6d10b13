/*
 * Builds the request map for a ContinueOrder from the common parameters plus the order's
 * goodsTradeId under the key tradeId. The order's own tradeId field is not used.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.OrderParams;

/**
 * 断点续传生成真正返回参数的对象
 */
public class ContinueChannel extends OrderParams<ContinueOrder> {

    public ContinueChannel(ContinueOrder order) {
        super(order);
    }

    @Override
    public Map<String, String> buildOrderParams(ContinueOrder continueOrder) {
        // An intercepted call returns MagiRain's map and skips adding tradeId.
        if (MagiRain.interceptMethod(this, new Object[]{continueOrder}, "service/paywizard/payment/order/model/ContinueChannel",
                "buildOrderParams", "Ljava/util/Map;", "Lservice/paywizard/payment/order/model/ContinueOrder;")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("tradeId", continueOrder.goodsTradeId);
        return params;
    }

}
