/*
 * A Trade made of a wallet parameter map and a success flag, both fixed at construction. Unless
 * MagiRain intercepts the call, both getters return these values as stored.
 */
package service.paywizard.payment.trade;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class WalletTrade implements Trade {
    /**
     * Public and assigned directly, so code holding this reference can change it, and
     * getTradeDetail then returns those changes.
     */
    public Map<String,String> walletParams;
    private boolean isOrderSuccess;

    public WalletTrade(Map<String,String> params, boolean isOrderSuccess){
        this.walletParams = params;
        this.isOrderSuccess = isOrderSuccess;
    }


    @Override
    public Map<String,String> getTradeDetail() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/trade/WalletTrade",
                "getTradeDetail", "Ljava/util/Map;", "")) {
            return (Map<String,String>) MagiRain.doReturnElseIfBody();
        }
        return walletParams;
    }

    @Override
    public boolean isOrderSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/trade/WalletTrade",
                "isOrderSuccess", "Z", "")) {
            // An intercepted result must be a Boolean, which is unboxed here before it is
            // returned.
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return isOrderSuccess;
    }
}
