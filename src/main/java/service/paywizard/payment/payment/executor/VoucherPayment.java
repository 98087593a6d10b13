/*
 * Creates a trade through the MkTrade api and pays for it. The reply is parsed into a WalletTrade
 * whose detail map comes from data.url. use passes that map and the order's description to
 * LBSPayInner's polymer payment, then reports paySuccess, payCancel or payFailed to the order's
 * PaymentResult. Parsing also records trade_id and effect_str on the order.
 */
package service.paywizard.payment.payment.executor;

import com.baidu.android.lbspay.LBSPayBack;
import com.baidu.android.lbspay.LBSPayInner;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.OrderParams;
import service.paywizard.payment.payment.PaymentChannel;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.trade.Trade;
import service.paywizard.payment.trade.WalletTrade;

public class VoucherPayment extends PaymentChannel {
    public VoucherPayment(OrderParams order) {
        super(order);
    }

    @Override
    public PaymentPattern pattern() {
        return PaymentPattern.VOUCHER;
    }

    @Override
    public String locate() {
        return ServiceTransfer.getInstance().getBaseApi().buildUrl("/naapi/pay/MkTrade?");
    }

    @Override
    public Trade parseTradeDetail(String result) {
        return parseWalletTrade(result);
    }

    /**
     * Status code 0 turns every data.url value into its string, so {"sign":"x","n":2} gives sign=x
     * and n=2. Any other code copies status.msg into the order's error message and returns a
     * failed trade. Parse exceptions, including a missing status or data object, also return a
     * failed trade.
     */
    public WalletTrade parseWalletTrade(String result) {
        WalletTrade wTrade = null;
        try {
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(result);
            int code = obj.getJSONObject("status").getIntValue("code");
            if (code == 0) {
                com.alibaba.fastjson.JSONObject data = obj.getJSONObject("data");
                com.alibaba.fastjson.JSONObject ob2 = data.getJSONObject("url");
                if (data.containsKey("trade_id")) {
                    String id = data.getString("trade_id");
                    order.getOrder().setTradeSN(id);
                }
                if (data.containsKey("effect_str")) {
                    String effectStr = data.getString("effect_str");
                    order.getOrder().setDescription(effectStr);
                }
                Map<String, String> dt = new HashMap<>();
                // When url is absent, ob2 is null, so the exception here comes after trade_id and
                // effect_str were already stored on the order.
                Set<Map.Entry<String, Object>> entrys = ob2.entrySet();
                for (Map.Entry<String, Object> entryss : entrys) {
                    dt.put(entryss.getKey(), entryss.getValue().toString());
                }
                getTradeStatis(order.getOrder());
                wTrade = new WalletTrade(dt, true);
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
        // The description passed on is the effect_str stored during parsing, or the order's
        // earlier description when the reply had none.
        Map<String, Object> bundle = new HashMap<String, Object>();
        String[] temp = new String[]{(order.getOrder()).getDescription()};
        bundle.put("orderInfoDescArray", temp);
        LBSPayInner.getInstance().doPolymerPay(order.getPaymentResult().getContext(),
                new LBSPayBack() {
                    @Override
                    public void onPayResult(int errCode, String errMsg) {
                        // Only errCode 0, 2 and 3 lead to a PaymentResult call; other codes end
                        // without one.
                        switch (errCode) {
                            case 0:
                                order.getPaymentResult().paySuccess(order.getOrder());
                                walletPayStatis(1);
                                break;
                            case 2:
                                order.getPaymentResult().payCancel(order.getOrder());
                                walletPayStatis(3);
                                break;
                            case 3:
                                order.getPaymentResult().payFailed(order.getOrder());
                                walletPayStatis(2);
                                break;
                        }
                    }

                }, tradeDetail, bundle);
    }

    private void walletPayStatis(int status) {
    }

    private void getTradeStatis(Order order) {

    }
}
