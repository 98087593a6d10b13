/*
 * Keeps the state of the voucher choice dialog and passes user actions between the view and the
 * payment flow. setVoucherListEntity supplies the list and picks up any voucher the server marked
 * as selected. selectVoucher toggles the choice and rewrites every entry's isSelect flag, and
 * confirmPay starts payment with the chosen voucher's id or with none. setPaymentCoinfig should
 * run before confirmPay, because the order, product, pay type and result handler it stores go
 * straight into the payment call. All view calls are skipped while no widget is set.
 */
package calranex.business.payment.orderpayment.presentation.presenter;

import calranex.business.payment.orderpayment.data.model.VoucherEntity;
import calranex.business.payment.orderpayment.data.model.VoucherListEntity;
import calranex.business.payment.orderpayment.data.net.implementation.VoucherSelectModel;
import calranex.business.payment.orderpayment.data.net.protocol.IVoucherModel;
import calranex.business.payment.orderpayment.presentation.view.contract.VoucherDialogView;

import service.paywizard.payment.PaymentLauncher;
import service.paywizard.payment.order.model.VipOrder;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.strict.PayLocalPageManager;

/**
 * 选择优惠券Presenter
 */

public class VoucherSelectPresenter {
    private String orderId;
    private String productId;
    private String payType;
    private VoucherDialogView widget;
    private IVoucherModel voucherModel;
    /**
     * Starts closed; openOrCloseVoucherList and selectVoucher flip it, and the former passes the
     * new value to the view.
     */
    private boolean voucherListOpen = false; //优惠券列表状态，默认关闭
    private VoucherEntity selectedVoucher; //当前选中的优惠券（可能为null）
    private PaymentResult paymentResult;
    private VoucherListEntity voucherList;

    /**
     * Without a widget, every view update is skipped until setiVoucherSelectWidget is called.
     */
    public VoucherSelectPresenter() {
        voucherModel = new VoucherSelectModel();
    }

    public VoucherSelectPresenter(VoucherDialogView widget) {
        this.widget = widget;
        voucherModel = new VoucherSelectModel();
    }

    /**
     * 设置优惠券列表
     */
    public void setVoucherListEntity(VoucherListEntity vouchers) {
        // The list object is kept by reference, so selectVoucher later edits the isSelect flags of
        // these same entries.
        voucherList = vouchers;
        if (voucherList != null && voucherList.vouchers != null) {
            //查找默认选中的优惠券
            for (int i = 0; i < voucherList.vouchers.size(); i++) {
                // When several entries are marked selected the last one wins; when none is, an
                // earlier selection is left in place.
                if (voucherList.vouchers.get(i).isSelect == VoucherEntity.VOUCHER_SELECTED) {
                    selectedVoucher = voucherList.vouchers.get(i);
                }
            }
        }
    }

    public void setiVoucherSelectWidget(VoucherDialogView widget) {
        this.widget = widget;
    }

    /**
     * 点击确定按钮
     */
    public void confirmPay() {
        // Both branches hand paymentResult to PayLocalPageManager before launching payment.
        if (selectedVoucher != null) {
            PayLocalPageManager.getInstance().setmPaymentResult(paymentResult);
            // With a voucher chosen, its id goes into the order and the last argument is 1;
            // otherwise the id is empty and the last argument is 0.
            PaymentLauncher.startPayment(new VipOrder(orderId, productId, payType, selectedVoucher.voucherId), paymentResult, 1);
        } else {
            PayLocalPageManager.getInstance().setmPaymentResult(paymentResult);
            PaymentLauncher.startPayment(new VipOrder(orderId, productId, payType, ""), paymentResult, 0);
        }
    }

    /**
     * 刷新优惠券列表
     */
    public void refreshVoucherList() {
        // Sends the current list, including any isSelect changes made by selectVoucher, to the
        // view.
        if (widget != null && voucherList != null) {
            widget.refreshVoucherList(voucherList.vouchers);
        }
    }

    /**
     * 开关优惠券列表
     */
    public void openOrCloseVoucherList() {
        // Each call flips the state, so two calls in a row return the list to its earlier state.
        voucherListOpen = !voucherListOpen;
        if (widget != null) {
            widget.openOrCloseVoucherList(voucherListOpen);
        }
    }

    /**
     * 选择优惠券
     */
    public void selectVoucher(int position) {
        // Out-of-range positions and a missing list are ignored, leaving the selection unchanged.
        if (voucherList == null || voucherList.vouchers == null || position < 0 || voucherList.vouchers.size() <= position) {
            return;
        }
        // Matching is by voucherId, so tapping the selected voucher again clears the selection;
        // for example, tapping position 2 twice leaves nothing selected.
        VoucherEntity voucher = voucherList.vouchers.get(position);
        //选中已经选中的视为取消选中
        if (selectedVoucher != null && voucher != null && voucher.voucherId.equals(selectedVoucher.voucherId)) {
            selectedVoucher = null;
        } else {
            selectedVoucher = voucher;
        }
        // Rewrites every flag so that at most the tapped entry is marked selected; after a clear,
        // all entries are unselected.
        for (int i = 0; i < voucherList.vouchers.size(); i++) { //更新选中状态
            if (selectedVoucher != null) { //选中
                if (i == position) {
                    voucherList.vouchers.get(i).isSelect = VoucherEntity.VOUCHER_SELECTED;
                } else {
                    voucherList.vouchers.get(i).isSelect = VoucherEntity.VOUCHER_UNSELECTED;
                }
            } else { //取消选中
                voucherList.vouchers.get(i).isSelect = VoucherEntity.VOUCHER_UNSELECTED;
            }
        }
        if (widget != null) {
            // The open flag is flipped only when a widget exists, and the view then gets the total
            // amount with the new choice, which may be null.
            voucherListOpen = !voucherListOpen;
            widget.setSelectedVoucher(voucherList.totalAmount, selectedVoucher);
        }
    }

    /**
     * 获取当前选中的优惠券
     */
    public VoucherEntity getSelectVoucher() {
        // Returns null when nothing is selected.
        return selectedVoucher;
    }

    /**
     * 设置支付配置
     */
    public void setPaymentCoinfig(String orderId,
                                  String productId,
                                  String payType,
                                  PaymentResult paymentResult) {
        this.orderId = orderId;
        this.productId = productId;
        this.paymentResult = paymentResult;
        this.payType = payType;
    }
}
