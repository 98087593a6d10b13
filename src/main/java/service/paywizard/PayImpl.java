/*
 * Opens the wallet UI on the given Context through the BaiduWallet singleton, unless
 * MagiRain.interceptMethod returns true, in which case doElseIfBody runs and the wallet is not
 * started.
 */
package service.paywizard;

import android.content.Context;

import com.baidu.magirain.method.MagiRain;
import com.baidu.wallet.api.BaiduWallet;

import service.interfaces.IPay;

/**
 * 支付实现
 */

public class PayImpl implements IPay {

    public PayImpl() {
    }

    @Override
    public void openWallet(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context}, "service/paywizard/PayImpl", "openWallet", "V",
                "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        BaiduWallet.getInstance().startWallet(context);
    }

}
