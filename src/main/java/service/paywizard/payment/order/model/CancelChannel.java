/*
 * Turns a CancelOrder into the request parameter map. It starts from the common parameters and
 * adds the order's goodsId under the key tradeId.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.OrderParams;

/**
 * 获取收银台所需支付的订单生成对象
 */
public class CancelChannel extends OrderParams<CancelOrder> {

    public CancelChannel(CancelOrder order) {
        super(order);
    }

    @Override
    public Map<String, String> buildOrderParams(CancelOrder cancelOrder) {
        // If MagiRain takes over the call, the map it supplies is returned and nothing below runs.
        if (MagiRain.interceptMethod(this, new Object[]{cancelOrder}, "service/paywizard/payment/order/model/CancelChannel",
                "buildOrderParams", "Ljava/util/Map;", "Lservice/paywizard/payment/order/model/CancelOrder;")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("tradeId", cancelOrder.goodsId);
        return params;
    }

}
