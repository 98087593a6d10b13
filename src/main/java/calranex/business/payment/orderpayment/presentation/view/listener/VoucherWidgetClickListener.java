/*
 * Carries the voucher widget's select, pay, toggle, refresh and close actions to its owning
 * dialog.
 */
package calranex.business.payment.orderpayment.presentation.view.listener;

public interface VoucherWidgetClickListener {
    void selectVoucher(int position);

    void confirmPay();

    void openOrCloseVoucherList();

    void refreshVoucherList();

    void closeDialog();
}
