/*
 * Receives a payment return intent, passes it to LBSPayAli.finishAuthPay and closes itself at
 * once, both when first created and when a running instance gets a new intent. In each entry
 * point, a true result from MagiRain.interceptMethod runs doElseIfBody and skips the rest.
 */
package service.paywizard.aliapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.lbspay.channelpay.alipay.LBSPayAli;
import com.baidu.magirain.method.MagiRain;

/**
 * 支付宝支付
 */

public class AliPayEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "service/paywizard/aliapi/AliPayEntryActivity", "onCreate", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onCreate(savedInstanceState);
        LBSPayAli.getInstance().finishAuthPay(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "service/paywizard/aliapi/AliPayEntryActivity",
                "onNewIntent", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onNewIntent(intent);
        // Uses the new intent, because getIntent() still returns the intent the activity was
        // started with unless setIntent is called.
        LBSPayAli.getInstance().finishAuthPay(intent);
        finish();
    }
}
