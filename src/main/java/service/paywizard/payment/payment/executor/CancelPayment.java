/*
 * Cancels a trade. The canceltrade api reply is parsed into a WalletTrade and the returned trade
 * id is recorded on the order. When the order succeeds, use asks the PaymentResult held by
 * PayLocalPageManager to cancel the order.
 */
package service.paywizard.payment.payment.executor;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.OrderParams;
import service.paywizard.payment.payment.PaymentChannel;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.strict.PayLocalPageManager;
import service.paywizard.payment.trade.Trade;
import service.paywizard.payment.trade.WalletTrade;

import uniform.custom.utils.ThreadUtils;

public class CancelPayment extends PaymentChannel {
    public CancelPayment(OrderParams order) {
        super(order);
    }

    @Override
    public PaymentPattern pattern() {
        return PaymentPattern.CANCEL_PAY;
    }

    @Override
    public String locate() {
        return ServiceTransfer.getInstance().getBaseApi().buildUrl("/naapi/pay/canceltrade?");
    }

    @Override
    public Trade parseTradeDetail(String result) {
        return parseWalletTrade(result);
    }

    /**
     * Returns a successful WalletTrade with an empty map when status.code is 0. Otherwise it
     * copies status.msg into the order's error message and returns a failed one. Any exception
     * while parsing, such as a missing status object, also gives a failed trade.
     */
    public WalletTrade parseWalletTrade(String result) {
        WalletTrade wTrade = null;
        try {
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(result);
            int code = obj.getJSONObject("status").getIntValue("code");
            if (code == 0) {
                if (obj.get("data") instanceof com.alibaba.fastjson.JSONObject) {
                    com.alibaba.fastjson.JSONObject dataObj = obj.getJSONObject("data");
                    if (dataObj.containsKey("trade_id")) {
                        String id = dataObj.getString("trade_id");
                        order.getOrder().setTradeSN(id);

                    } else {
                        // Without trade_id the order's goods SN is copied into its trade SN; when
                        // data is not an object, neither value is set.
                        order.getOrder().setTradeSN(order.getOrder().getGoodsSN());
                    }
                }
                wTrade = new WalletTrade(
                        new HashMap<String, String>(), true);
            } else {
                String msg =obj.getJSONObject("status").getString("msg");
                order.getOrder().setErrorMessage(msg);
                wTrade = new WalletTrade(null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            wTrade = new WalletTrade(null, false);
        }
        return wTrade;
    }

    @Override
    public boolean supportStrictMode() {
        return true;
    }

    @Override
    public void use(Map tradeDetail) {
        final Map<String, String> data = new HashMap<>();
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                PayLocalPageManager.getInstance().getmPaymentResult()
                        .cancelOrder(order.getOrder());
            }
        });
    }
}
