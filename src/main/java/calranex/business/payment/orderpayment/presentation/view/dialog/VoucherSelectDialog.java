/*
 * Wraps an AlertDialog, set to screen width and pinned to the bottom edge, that shows a
 * VoucherShowWidget and links that widget to a VoucherSelectPresenter. User actions travel from
 * the widget through the VoucherWidgetClickListener methods into this class and on to the
 * presenter. The presenter's results come back through the VoucherDialogView methods, which this
 * class hands to the widget. show gives the presenter this object as its view and dismiss gives it
 * null, so the pair brackets each visible period. Every method except the constructor first calls
 * MagiRain.interceptMethod, and when that returns true it returns the interceptor's result instead
 * of running its own body.
 */
package calranex.business.payment.orderpayment.presentation.view.dialog;

import calranex.business.payment.R;
import calranex.business.payment.orderpayment.data.model.VoucherEntity;
import calranex.business.payment.orderpayment.data.model.VoucherListEntity;
import calranex.business.payment.orderpayment.presentation.presenter.VoucherSelectPresenter;
import calranex.business.payment.orderpayment.presentation.view.contract.VoucherDialogView;
import calranex.business.payment.orderpayment.presentation.view.listener.VoucherWidgetClickListener;
import calranex.business.payment.orderpayment.presentation.view.widget.VoucherShowWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.paywizard.payment.payment.PaymentResult;

public class VoucherSelectDialog implements VoucherDialogView, VoucherWidgetClickListener {
    /**
     * Content view. It stays null when the constructor returns early, throws, or finds no
     * LayoutInflater, which is why every use checks it.
     */
    protected VoucherShowWidget voucherWidget;
    protected Activity activity;
    protected AlertDialog.Builder builder;
    protected Dialog dialog;
    protected Window window;
    /**
     * Created together with voucherWidget and null in the same cases, so the forwarding methods
     * below do nothing then.
     */
    private VoucherSelectPresenter presenter;

    public VoucherSelectDialog(Activity activity) {
        // A missing or finishing activity leaves every field null, which turns show, dismiss and
        // the forwarders into no-ops.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any exception during setup is only printed, so the instance may be partly built; the
        // later null checks depend on that.
        try {
            this.activity = activity;
            builder = new AlertDialog.Builder(this.activity);
            dialog = builder.create();
            dialog.setOwnerActivity(this.activity);

            window = dialog.getWindow();

            // The window width is set to the display width so the sheet spans the screen; the
            // gravity below anchors it to the bottom edge.
            Display d = window.getWindowManager().getDefaultDisplay();  // 为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
            p.width = d.getWidth(); // 宽度设置为屏幕
            window.setAttributes(p);
            window.setWindowAnimations(R.style.payment_dialog_anim_style);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The widget and the presenter are created only when the activity supplies a
            // LayoutInflater.
            if (getLayoutInflater() != null) {
                voucherWidget = new VoucherShowWidget(this.activity);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
                        // If the interceptor claims the key event, its boolean decides whether the
                        // event is consumed.
                        if (MagiRain.interceptMethod(this, new Object[]{arg0, arg1, event},
                                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog$1",
                                "onKey", "Z", "Landroid/content/DialogInterface;ILandroid/view/KeyEvent;")) {
                            return (Boolean) MagiRain.doReturnElseIfBody();
                        }
                        // Back calls the Dialog's own dismiss, not this class's dismiss, so the
                        // presenter keeps this object as its view.
                        if (arg1 == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        // Returning true for every key code consumes all key events while the
                        // dialog has focus, not just Back.
                        return true;
                    }
                });
                // The presenter receives this object as its view from construction, before the
                // first show.
                presenter = new VoucherSelectPresenter(this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog, then gives the presenter this view again (dismiss clears it), sets the
     * widget as content, and then reapplies the full-width attribute to the window.
     */
    public void show() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog", "show", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (dialog != null) {
            dialog.show();
            if (presenter != null) {
                presenter.setiVoucherSelectWidget(this);
            }
            if (voucherWidget != null) {
                // setContentView runs after dialog.show(), so the widget replaces whatever content
                // the AlertDialog created when it was shown.
                dialog.setContentView(voucherWidget);
            }
            window = dialog.getWindow();
            Display d = window.getWindowManager().getDefaultDisplay();  // 为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
            p.width = d.getWidth(); // 宽度设置为屏幕
            window.setAttributes(p);
        }
    }

    /**
     * The presenter is handed a null view before the dialog closes; only a later show() passes
     * this object to it again.
     */
    public void dismiss() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog", "dismiss", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (presenter != null) {
            presenter.setiVoucherSelectWidget((VoucherDialogView) null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * In this class it serves only as the constructor's readiness check, and it returns null when
     * no activity was stored.
     */
    protected LayoutInflater getLayoutInflater() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog",
                "getLayoutInflater", "Landroid/view/LayoutInflater;", "")) {
            return (LayoutInflater) MagiRain.doReturnElseIfBody();
        }
        return activity == null ? null : activity.getLayoutInflater();
    }

    /**
     * Forwards the product id, goods name, invoice price and payment result unchanged to the
     * presenter. Without a presenter the details are dropped.
     */
    public void setPaymentCoinfig(String productId, String goodsName, String invoicePrice, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{productId, goodsName, invoicePrice, result},
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog",
                "setPaymentCoinfig", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (presenter != null) {
            presenter.setPaymentCoinfig(productId, goodsName, invoicePrice, result);
        }
    }

    /**
     * Shows the dialog only when the entity's voucher list is non-null and non-empty; otherwise it
     * returns without showing anything. The entity itself must not be null, because its vouchers
     * field is read directly.
     */
    public void setVoucherDataToView(VoucherListEntity voucherListEntity) {
        if (MagiRain.interceptMethod(this, new Object[]{voucherListEntity},
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog",
                "setVoucherDataToView", "V", "Laiting/business/payment/orderpayment/data/model/VoucherListEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (voucherListEntity.vouchers != null && voucherListEntity.vouchers.size() > 0) {
            show();
        } else {
            return;
        }
        // The list goes to the presenter before getSelectVoucher is read, and the widget gets its
        // listener before initData so its clicks already reach this class.
        if (presenter != null && voucherWidget != null) {
            presenter.setVoucherListEntity(voucherListEntity);
            voucherWidget.setVoucherWidgetClickListener(this);
            voucherWidget.initData(voucherListEntity, presenter.getSelectVoucher());
        }
    }

    /**
     * Presenter callback. It passes the invoice price and the chosen voucher, or null, to the
     * widget, which redraws the discount and pay labels.
     */
    @Override
    public void setSelectedVoucher(String invoicePrice, VoucherEntity mSelectedVoucher) {
        if (MagiRain.interceptMethod(this, new Object[]{invoicePrice, mSelectedVoucher},
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog",
                "setSelectedVoucher", "V",
                "Ljava/lang/String;Laiting/business/payment/orderpayment/data/model/VoucherEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (voucherWidget != null) {
            voucherWidget.setSelectedVoucher(invoicePrice, mSelectedVoucher);
        }
    }

    /**
     * Reached from the widget's confirm button. The widget calls closeDialog right after, so the
     * dialog closes whatever the presenter does.
     */
    @Override
    public void confirmPay() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog", "confirmPay", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (presenter != null) {
            presenter.confirmPay();
        }
    }

    /**
     * Applies a list state chosen by the presenter to the widget, which swaps the arrow icon and
     * slides the layout.
     */
    @Override
    public void openOrCloseVoucherList(boolean open) {
        if (MagiRain.interceptMethod(this, new Object[]{open},
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog",
                "openOrCloseVoucherList", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (voucherWidget != null) {
            voucherWidget.showVoucherList(open);
        }
    }

    /**
     * The no-argument form is the widget's toggle request. It only asks the presenter, and the
     * boolean overload above is what changes the widget.
     */
    @Override
    public void openOrCloseVoucherList() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog",
                "openOrCloseVoucherList", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (presenter != null) {
            presenter.openOrCloseVoucherList();
        }
    }

    /**
     * position is the adapter row index from a click or a long click, passed to the presenter
     * unchanged.
     */
    @Override
    public void selectVoucher(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog", "selectVoucher",
                "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (presenter != null) {
            presenter.selectVoucher(position);
        }
    }

    /**
     * The widget calls this on every frame of the list-opening animation, so the presenter is
     * asked to refresh many times during one 200 ms opening.
     */
    @Override
    public void refreshVoucherList() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog",
                "refreshVoucherList", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (presenter != null) {
            presenter.refreshVoucherList();
        }
    }

    /**
     * Replaces the widget's adapter rows. The widget ignores a null list and clears its rows for
     * an empty one.
     */
    @Override
    public void refreshVoucherList(List<VoucherEntity> data) {
        if (MagiRain.interceptMethod(this, new Object[]{data},
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog",
                "refreshVoucherList", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (voucherWidget != null) {
            voucherWidget.initVoucherListData(data);
        }
    }

    @Override
    public void closeDialog() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/presentation/view/dialog/VoucherSelectDialog", "closeDialog", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        dismiss();
    }
}
