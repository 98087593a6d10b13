/*
 * Defines the three roles in the status check. PaySuccessView receives each raw check result,
 * Presenter is started and destroyed by its owner, and TradeCallback receives the final outcome
 * with elapsed milliseconds.
 */
package service.paywizard.payment.strict.protocol;

import service.paywizard.payment.strict.model.PayStatusEntity;

/**
 * 支付成功、检测支付状态的通信协议
 */
public class PaySuccessContract {


    public interface PaySuccessView {
        void onPaySucceed(PayStatusEntity info);
        void onPayFailed(int status);
    }

    public interface Presenter {
        void start();
        void onDestroy();
    }

    public interface TradeCallback<T> {
        void paySuccess(long consume);
        void payFailed(long consume);
        android.app.Activity getActivity();
        void setPresenter(T presenter);
    }


}
