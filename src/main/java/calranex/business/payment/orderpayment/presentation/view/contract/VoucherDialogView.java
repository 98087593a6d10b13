/*
 * Declares the callbacks through which a presenter pushes the chosen voucher, the voucher list and
 * the list's open or closed state to a voucher dialog.
 */
package calranex.business.payment.orderpayment.presentation.view.contract;

import calranex.business.payment.orderpayment.data.model.VoucherEntity;

import java.util.List;

/**
 * 领取优惠券的dialog
 */

public interface VoucherDialogView {
    void setSelectedVoucher(String invoicePrice, VoucherEntity mSelectedVoucher);

    void refreshVoucherList(List<VoucherEntity> data);

    void openOrCloseVoucherList(boolean open);
}
