/*
 * Runs one payment-status request for a trade id and reports the result to a PaySuccessView.
 * checkPayStatus builds a PayStatusAction, sends its URL and parameters through CookieInjector,
 * and parses the reply into a PayStatusEntity. onPaySucceed is called only when the request code
 * is 0 and data.status is 1001. Other replies, transport errors and parse failures call
 * onPayFailed.
 */
package service.paywizard.payment.strict.model;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import service.paywizard.payment.strict.protocol.PaySuccessContract;

import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

/**
 * 检测支付状态的网络请求Model
 */
public class PayStatusModel {

    private String tradeId;

    public PayStatusModel(String tradeId) {
        this.tradeId = tradeId;
    }

    public void checkPayStatus(final PaySuccessContract.PaySuccessView view) {
        if (MagiRain.interceptMethod(this, new Object[]{view}, "service/paywizard/payment/strict/model/PayStatusModel",
                "checkPayStatus", "V", "Lservice/paywizard/payment/strict/protocol/IPaySuccessContract$PayStatusInfo;")) {
            MagiRain.doElseIfBody();
            return;
        }
        //发起网络请求，得到数据传递
        final PayStatusAction action = new PayStatusAction(tradeId);
        // The reply arrives later through this callback, so checkPayStatus returns before the view
        // is told anything.
        CookieInjector.getInstance().get(action.buildRequestUrl(), action.buildFullParamsMap(), new DataCallback() {
            @Override
            public void onResult(int code, String response) {
                if (MagiRain.interceptMethod(this, new Object[]{code, response},
                        "service/paywizard/payment/strict/model/PayStatusModel$1", "onSuccess", "V",
                        "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try{
                    // A reply with no status or data object makes the field reads below throw, and
                    // the catch turns that into a -1 failure.
                    PayStatusEntity info = JSON.parseObject(response, PayStatusEntity.class);
                    if (info.status.code == 0) {
                        if (view != null) {
                            // 1001 is the only data.status accepted as paid; any other value is
                            // passed through to onPayFailed unchanged.
                            if( (info.data.status) == 1001){
                                view.onPaySucceed(info);
                            }else{
                                view.onPayFailed((info.data.status));
                            }
                        }
                    } else {
                        if (view != null) {
                            // Even when the request code is nonzero, the server's data.status is
                            // passed on rather than a fixed code.
                            view.onPayFailed(info.data.status);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (view != null) {
                        // -1 marks a reply that could not be read. It is the same value used for
                        // transport errors below, so the view cannot tell the two apart.
                        view.onPayFailed(-1);
                    }
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                if (MagiRain.interceptMethod(this, new Object[]{statusCode, msg},
                        "service/paywizard/payment/strict/model/PayStatusModel$1", "onFailure", "V",
                        "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (view != null) {
                    view.onPayFailed(-1);
                }
            }
        });
    }
}
