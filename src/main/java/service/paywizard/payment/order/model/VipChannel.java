/*
 * Builds the request map for a VipOrder: the common parameters plus goods id, goods type, type and
 * paySource. voucher_id is added only when the order has one.
 */
package service.paywizard.payment.order.model;

import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.OrderParams;

/**
 * 获取收银台所需支付的订单生成对象
 */
public class VipChannel extends OrderParams<VipOrder> {

    public VipChannel(VipOrder order) {
        super(order);
    }

    @Override
    public Map<String, String> buildOrderParams(VipOrder vipOrder) {
        if (MagiRain.interceptMethod(this, new Object[]{vipOrder}, "service/paywizard/payment/order/model/VipChannel",
                "buildOrderParams", "Ljava/util/Map;", "Lservice/paywizard/payment/order/model/VipOrder;")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("goods_id", vipOrder.goodsId);
        params.put("goods_type", vipOrder.goodsType);
        params.put("type", vipOrder.type);
        // TextUtils.isEmpty covers both null and "", so an order without a voucher sends no
        // voucher_id key at all.
        if (!TextUtils.isEmpty(vipOrder.voucherId)) {
            params.put("voucher_id", vipOrder.voucherId);
        }
        // Read through getInflows, so an interception of that getter also changes the value sent.
        params.put("paySource", vipOrder.getInflows());
        return params;
    }

}
