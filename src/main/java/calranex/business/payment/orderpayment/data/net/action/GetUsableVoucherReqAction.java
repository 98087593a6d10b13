/*
 * Describes the request that fetches usable vouchers for one goods item. It builds the endpoint
 * URL through the shared base API, and a parameter map made of the common parameters plus the
 * goods id and type. Each method first calls MagiRain.interceptMethod; when that returns true, the
 * result comes from MagiRain.doReturnElseIfBody instead of the body.
 */
package calranex.business.payment.orderpayment.data.net.action;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;

import java.util.Map;

/**
 * <p>
 * 获取优惠券
 */

public class GetUsableVoucherReqAction {
    private String goodsId;
    private String goodsType;

    public GetUsableVoucherReqAction(String goodsId, String goodsType) {
        this.goodsId = goodsId;
        this.goodsType = goodsType;
    }

    public String buildRequestUrl() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/payment/orderpayment/data/net/action/GetUsableVoucherReqAction", "buildRequestUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        } else {
            return ServiceTransfer.getInstance().getBaseApi().buildUrl("/naapi/pay/getvoucher?");
        }
    }

    public Map<String, String> buildFullParamsMap() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/payment/orderpayment/data/net/action/GetUsableVoucherReqAction", "buildFullParamsMap", "Ljava/util/Map;", "")) {
            return (Map) MagiRain.doReturnElseIfBody();
        } else {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            // Map.put overwrites any common parameter that already uses the same key, so these two
            // values always win over the common set.
            params.put("goods_id", goodsId);
            params.put("goods_type", goodsType);
            return params;
        }
    }


}
