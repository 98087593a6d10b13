/*
 * Maps a CollectionOrder onto the common request parameters by copying its sign, goods id, goods
 * type, type and inflows into the map. The sign is taken from the order as given, not computed
 * here.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.OrderParams;

/**
 * 获取收银台所需支付的订单生成对象
 */
public class CollectionChannel extends OrderParams<CollectionOrder> {

    public CollectionChannel(CollectionOrder order) {
        super(order);
    }

    @Override
    public Map<String, String> buildOrderParams(CollectionOrder collectionOrder) {
        // An intercepted call returns MagiRain's map and skips all the puts below.
        if (MagiRain.interceptMethod(this, new Object[]{collectionOrder},
                "service/paywizard/payment/order/model/CollectionChannel", "buildOrderParams", "Ljava/util/Map;",
                "Lservice/paywizard/payment/order/model/CollectionOrder;")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("sign", collectionOrder.sign);
        params.put("goods_id", collectionOrder.goodsId);
        params.put("goods_type", collectionOrder.goodsType);
        params.put("type", collectionOrder.type);
        // paySource is read through getInflows, so an interception of that getter also changes the
        // value sent.
        params.put("paySource", collectionOrder.getInflows());
        return params;
    }

}
