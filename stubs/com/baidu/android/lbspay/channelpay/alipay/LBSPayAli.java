package com.baidu.android.lbspay.channelpay.alipay;

import android.content.Intent;

import com.baidu.android.lbspay.LBSPayInner;

/**
 * Stand-in (cashier SDK's Alipay channel, not served by any registry): turns the Alipay result in
 * an intent ("resultStatus": 9000 paid, 6001 cancelled, else not paid) into the cashier's answer.
 */
public class LBSPayAli {

    private static LBSPayAli instance;

    public static synchronized LBSPayAli getInstance() {
        if (instance == null) {
            instance = new LBSPayAli();
        }
        return instance;
    }

    public void finishAuthPay(Intent intent) {
        String status = intent == null ? null : intent.getStringExtra("resultStatus");
        if ("9000".equals(status)) {
            LBSPayInner.getInstance().deliver(LBSPayInner.PAY_SUCCESS, status);
        } else if ("6001".equals(status)) {
            LBSPayInner.getInstance().deliver(LBSPayInner.PAY_CANCEL, status);
        } else {
            LBSPayInner.getInstance().deliver(LBSPayInner.PAY_FAIL, String.valueOf(status));
        }
    }
}
