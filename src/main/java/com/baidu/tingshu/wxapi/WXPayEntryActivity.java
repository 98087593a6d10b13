/*
 * Receives WeChat payment replies: on creation and on each new intent it hands the intent to the
 * WeChat API, whose onResp, for pay responses only, copies the reply into a fresh BaseResp and
 * passes it to ChannelWXPay before closing. Requests and other response types are ignored and
 * leave the activity open.
 */
package com.baidu.tingshu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.lbspay.channelpay.wxpay.ChannelWXPay;
import com.baidu.magirain.method.MagiRain;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState}, "com/baidu/tingshu/wxapi/WXPayEntryActivity",
                "onCreate", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }

        super.onCreate(savedInstanceState);
        // Created with a null app ID; here the API object is used only for handleIntent.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "com/baidu/tingshu/wxapi/WXPayEntryActivity",
                "onNewIntent", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest launch before the reply in it is dispatched.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Beyond the interception check this does nothing, so a request leaves the activity open.
        if (MagiRain.interceptMethod(this, new Object[]{req}, "com/baidu/tingshu/wxapi/WXPayEntryActivity", "onReq",
                "V", "Lcom/tencent/mm/sdk/modelbase/BaseReq;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onResp(final BaseResp resp) {
        if (MagiRain.interceptMethod(this, new Object[]{resp}, "com/baidu/tingshu/wxapi/WXPayEntryActivity", "onResp", "V",
                "Lcom/tencent/mm/sdk/modelbase/BaseResp;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // pay by WeChat
        if (resp.getType() == 5) {
            com.tencent.mm.opensdk.modelbase.BaseResp baseResp =
                    new com.tencent.mm.opensdk.modelbase.BaseResp() {
                        @Override
                        public int getType() {
                            return MagiRain.interceptMethod(this, new Object[0],
                                    "com/baidu/tingshu/wxapi/WXPayEntryActivity$1", "getType", "I", "")
                                    ? ((Integer) MagiRain.doReturnElseIfBody()).intValue()
                                    : resp.getType();
                        }
                        @Override
                        public boolean checkArgs() {
                            return MagiRain.interceptMethod(this, new Object[0],
                                    "com/baidu/tingshu/wxapi/WXPayEntryActivity$1", "checkArgs", "Z", "")
                                    ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue()
                                    : resp.checkArgs();
                        }
                    };
            baseResp.errCode = resp.errCode;
            baseResp.errStr = resp.errStr;
            baseResp.transaction = resp.transaction;
            baseResp.openId = resp.openId;
            // ChannelWXPay reads the outcome from the copy, then the activity closes; for any
            // other type it is never finished here.
            ChannelWXPay.getInstance().handlerPayResult(this, baseResp);
            finish();
        }
    }
}
