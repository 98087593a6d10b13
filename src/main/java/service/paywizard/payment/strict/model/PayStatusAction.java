/*
 * Builds the two inputs of a payment-status request: the URL of the processorder endpoint and a
 * parameter map. The map is the shared common parameters plus type=check and the trade id.
 * PayStatusModel creates one of these per check and hands both values to CookieInjector's get
 * call.
 */
package service.paywizard.payment.strict.model;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;

import java.util.Map;

/**
 * 支付状态检测的action
 */
public class PayStatusAction {

    private String tradeId;

    public PayStatusAction(String tradeId) {
        this.tradeId = tradeId;
    }

    public Map<String, String> buildFullParamsMap() {
        // If MagiRain intercepts the call, the value from doReturnElseIfBody is returned and the
        // body below is skipped; the same guard opens the other methods in these classes.
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/strict/model/PayStatusAction",
                "buildFullParamsMap", "Ljava/util/Map;", "")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        Map<String, String> map = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // These two keys are put after the common entries, so they replace any common entry with
        // the same name.
        map.put("type","check");
        map.put("trade_id",tradeId);
        return map;
    }

    public String buildRequestUrl() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/strict/model/PayStatusAction",
                "buildRequestUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/fufei/processorder?");
    }
}
