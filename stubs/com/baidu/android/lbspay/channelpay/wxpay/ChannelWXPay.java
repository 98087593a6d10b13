package com.baidu.android.lbspay.channelpay.wxpay;

import android.app.Activity;

import com.baidu.android.lbspay.LBSPayInner;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in (cashier SDK's WeChat Pay channel, not served by any registry): turns a WeChat Pay
 * response (errCode 0 paid, -2 cancelled, else not paid) into the cashier's answer.
 */
public class ChannelWXPay {

    private static ChannelWXPay instance;

    public static synchronized ChannelWXPay getInstance() {
        if (instance == null) {
            instance = new ChannelWXPay();
        }
        return instance;
    }

    public void handlerPayResult(Activity activity, BaseResp resp) {
        if (resp == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LBSPayInner.getInstance().deliver(LBSPayInner.PAY_SUCCESS, resp.errStr);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            LBSPayInner.getInstance().deliver(LBSPayInner.PAY_CANCEL, resp.errStr);
        } else {
            LBSPayInner.getInstance().deliver(LBSPayInner.PAY_FAIL, resp.errStr);
        }
    }
}
