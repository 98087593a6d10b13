/*
 * Wallet mixed-payment channel. locate() gives the trade-creation URL. parseTradeDetail turns the
 * server's JSON reply into a WalletTrade and copies the trade id, description or error details
 * onto the current order. use() passes the order params and the order description to
 * LBSPayInner.doPolymerPay. The SDK callback then reports success, cancel or failure to the
 * order's PaymentResult.
 */
package service.paywizard.payment.payment.executor;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.lbspay.LBSPayBack;
import com.baidu.android.lbspay.LBSPayInner;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.OrderParams;
import service.paywizard.payment.payment.PaymentChannel;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.trade.WalletTrade;

import uniform.custom.utils.ToastUtils;

/**
 * 钱包混合支付
 */
public class WalletPayment extends PaymentChannel<WalletTrade> {

    public WalletPayment(OrderParams orderParams) {
        super(orderParams);
    }

    @Override
    public PaymentPattern pattern() {
        return PaymentPattern.WALLET;
    }

    @Override
    public String locate() {
        // The path ends in '?', ready for a query string.
        return  ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/fufei/maketrade?");
    }

    @Override
    public WalletTrade parseTradeDetail(String postResult) {
        // Any exception is caught below and yields a failed WalletTrade with null params, such as
        // unparsable text or a missing "status", "data" or "url" object.
        try {

            JSONObject jsonObject = JSONObject.parseObject(postResult);

            JSONObject statusJSON = jsonObject.getJSONObject("status");
            int dataCode = statusJSON.getIntValue("code");
            // Outer code 0 means the request went through, but a nested data.status other than 0
            // still rejects the trade, and its msg and status become the order's error message and
            // code.
            if (dataCode == 0) {
                JSONObject objBD = jsonObject.getJSONObject("data");
                if (objBD.containsKey("status")) {
                    String msg = objBD.getString("msg");
                    int status = objBD.getIntValue("status");
                    if (status != 0) {
                        order.getOrder().setErrorMessage(msg);
                        order.getOrder().setErrorCode(status);
                        return new WalletTrade(null, false);
                    }
                }
                // If "url" is absent this is null and the loop below throws, yet the trade id and
                // description set in between stay on the order.
                JSONObject mUrl = objBD.getJSONObject("url");
                if (objBD.containsKey("trade_id")) {
                    String tradeID = objBD.getString("trade_id");
                    order.getOrder().setTradeSN(tradeID);
                }
                if (objBD.containsKey("effect_str")) {
                    String description = objBD.getString("effect_str");
                    order.getOrder().setDescription(description);
                }
                // Each url entry is flattened to a string, e.g. {"a":1,"b":"x"} gives {a="1",
                // b="x"}; this map becomes the successful WalletTrade's params.
                Map<String, String> mRealOrderParams = new HashMap<>();
                for (Map.Entry<String, Object> stringObjectEntry : mUrl.entrySet()) {
                    mRealOrderParams.put(stringObjectEntry.getKey(), (String) stringObjectEntry.getValue().toString());
                }
                getTradeStatis(order.getOrder());
                return new WalletTrade(mRealOrderParams, true);
            } else {
                String tips = jsonObject.getJSONObject("status").getString("msg");
                order.getOrder().setErrorMessage(tips);
                order.getOrder().setErrorCode(dataCode);
                return new WalletTrade(null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new WalletTrade(null, false);
        }
    }

    /**
     * 是否支持严苛模式
     */
    @Override
    public boolean supportStrictMode() {
        return true;
    }

    /**
     * 使用该支付渠道
     */
    @Override
    public void use(final Map<String, String> orderParams) {
        // orderInfoDescArray holds a single entry, the order description, and goes to the SDK
        // alongside the order params.
        Map<String, Object> values = new HashMap<>();
        values.put("orderInfoDescArray", new String[]{order.getOrder().getDescription()});
        // Without a PaymentResult Context the SDK is not called and only a retry toast is shown.
        if (order != null && order.getPaymentResult() != null && order.getPaymentResult().getContext() != null) {
            LBSPayInner.getInstance().doPolymerPay(order.getPaymentResult().getContext(), new LBSPayBack() {
                @Override
                public void onPayResult(int i, String s) {
                    // SDK codes 0, 2 and 3 map to success, cancel and failure; any other code
                    // triggers no PaymentResult callback.
                    switch (i) {
                        case 0:
                            //支付成功
                            order.getPaymentResult().paySuccess(order.getOrder());
                            walletPayStatis(1);
                            break;
                        case 2:
                            //支付取消
                            order.getPaymentResult().payCancel(order.getOrder());
                            walletPayStatis(3);
                            break;
                        case 3:
                            //支付失败
                            order.getPaymentResult().payFailed(order.getOrder());
                            walletPayStatis(2);
                            break;
                    }
                }
            }, orderParams, values);
        } else {
            ToastUtils.showText("支付失败，请重试");
        }
    }

    private void walletPayStatis(int status) {

    }

    private void getTradeStatis(Order order) {

    }

}
