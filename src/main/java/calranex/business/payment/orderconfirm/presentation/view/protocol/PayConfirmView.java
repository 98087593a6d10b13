/*
 * Callbacks the presenter uses to tell its screen that payment succeeded or was cancelled.
 */
package calranex.business.payment.orderconfirm.presentation.view.protocol;

public interface PayConfirmView {
    /**
     * 支付成功
     */
    void paySuccess();
    /**
     * 支付取消
     */
    void payCancel();
}
