/*
 * Polls the payment status of one trade until it is confirmed or five seconds pass, then tells a
 * TradeCallback which happened, with the elapsed milliseconds. start sends the first request and
 * arms a 5 s timeout on a Handler. Each failed or unconfirmed reply from PayStatusModel schedules
 * another request one second later. Success or the timeout cancels the timer. The timeout and
 * onDestroy also null the callback and the model, which stops further polling and reporting.
 */
package service.paywizard.payment.strict.presenter;

import android.os.Handler;

import com.baidu.magirain.method.MagiRain;

import service.paywizard.payment.strict.model.PayStatusEntity;
import service.paywizard.payment.strict.model.PayStatusModel;
import service.paywizard.payment.strict.protocol.PaySuccessContract;

import uniform.custom.utils.ThreadUtils;

public class PaySuccessPresenter implements PaySuccessContract.PaySuccessView, PaySuccessContract.Presenter {

    private PaySuccessContract.TradeCallback tradeCallback;
    private PayStatusModel payStatusModel;

    public PaySuccessPresenter(PaySuccessContract.TradeCallback callback, String taskId) {
        // taskId is handed to the model as the trade id to check.
        payStatusModel = new PayStatusModel(taskId);
        tradeCallback = callback;
    }

    /**
     * A Handler built with no looper binds to the creating thread's looper, so the presenter has
     * to be created on a looper thread such as the main thread.
     */
    private Handler handler = new Handler();

    /**
     * 0 means polling has not begun. It is set once, on the first check, and is read both for the
     * five-second limit and for the consume values.
     */
    private long startTime;

    // 计时Task
    private Runnable timeoutTask = new Runnable() {
        // 检测支付结果超时时间为5秒
        @Override
        public void run() {
            if (MagiRain.interceptMethod(this, new Object[0],
                    "service/paywizard/payment/strict/presenter/PaySuccessPresenter$1", "run", "V", "")) {
                MagiRain.doElseIfBody();
                return;
            }
            // Clearing after the failure report means replies still in flight cannot trigger
            // another request or a second report.
            notifyFail();
            clearSource();
        }
    };


    @Override
    public void start() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/paywizard/payment/strict/presenter/PaySuccessPresenter", "start", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        checkPayStatus();
    }

    @Override
    public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/paywizard/payment/strict/presenter/PaySuccessPresenter", "onDestory", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Cancelling the timer first keeps a destroyed screen from getting a late failure
        // callback.
        handler.removeCallbacks(timeoutTask);
        clearSource();
    }

    // 检测支付结果。
    private void checkPayStatus() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/paywizard/payment/strict/presenter/PaySuccessPresenter", "checkPayStatus", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // There are three cases. The first call (startTime 0) records the time, arms the timer and
        // sends a request. A failed reply at, say, 1.2 s falls to the last branch and retries at
        // about 2.2 s. A reply handled after 5 s reports failure directly, without clearing the
        // model or callback.
        if (startTime != 0 && (System.currentTimeMillis() - startTime) > 5000) {
            notifyFail();
        } else if(startTime == 0){
            startTime = System.currentTimeMillis();
            handler.postDelayed(timeoutTask, 5000); // 设定检测支付成功倒计时，超时5s认为没有支付成功
            payStatusModel.checkPayStatus(PaySuccessPresenter.this);
        }else{
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "service/paywizard/payment/strict/presenter/PaySuccessPresenter$2", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    // clearSource may run during the one-second wait, so a null model means
                    // polling was stopped and the retry is dropped.
                    if(payStatusModel != null){
                        payStatusModel.checkPayStatus(PaySuccessPresenter.this);
                    }
                }
            }, 1000);
        }
    }

    private void notifySuccess() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/paywizard/payment/strict/presenter/PaySuccessPresenter", "paySuccess", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        handler.removeCallbacks(timeoutTask);
        // Elapsed time since the first check, in milliseconds; for example, a success at 2.4 s
        // reports about 2400. It is 0 if no check ever started.
        long consume = startTime==0 ? 0 : System.currentTimeMillis() - startTime;
        if (tradeCallback != null) {
            tradeCallback.paySuccess(consume);
        }
    }

    private void notifyFail() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/paywizard/payment/strict/presenter/PaySuccessPresenter", "payFail", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        handler.removeCallbacks(timeoutTask);
        long consume = startTime==0 ? 0 : System.currentTimeMillis() - startTime;
        if (tradeCallback != null) {
            tradeCallback.payFailed(consume);
        }
    }

    private void clearSource() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/paywizard/payment/strict/presenter/PaySuccessPresenter", "clearSource", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        tradeCallback = null;
        payStatusModel = null;
    }

    // 接口返回
    @Override
    public void onPaySucceed(PayStatusEntity info) {
        if (MagiRain.interceptMethod(this, new Object[]{info},
                "service/paywizard/payment/strict/presenter/PaySuccessPresenter", "onPaySucceed", "V",
                "Lservice/paywizard/payment/strict/model/PayStatusEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The reply is checked again here, so a missing data object or a status other than 1001
        // counts as not yet paid and leads to another poll.
        if (info != null && info.data != null && (info.data.status == 1001)) {
            notifySuccess();
        } else {
            checkPayStatus();
        }
    }

    // 接口返回
    @Override
    public void onPayFailed(int status) {
        if (MagiRain.interceptMethod(this, new Object[]{status},
                "service/paywizard/payment/strict/presenter/PaySuccessPresenter", "onPayFailed", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The failure code is ignored; every failed check only schedules another attempt, until
        // the five-second window ends.
        checkPayStatus();
    }
}
