/*
 * Starts the payment flows through PayWizard from one shared instance: a VipOrder purchase that
 * checks for vouchers first, chapter and collection purchases, and continuing or cancelling an
 * order. Before each PayWizard.pay call, the PaymentResult is registered with PayLocalPageManager.
 * The last int argument is 0 for new orders, 3 for continue and 4 for cancel. getUsableVoucher
 * queries the voucher model first, then either opens a selection dialog or pays directly, and a
 * paying flag blocks overlapping queries. Every method first asks MagiRain.interceptMethod and, if
 * it returns true, takes MagiRain's path instead of its own body.
 */
package calranex.business.payment.orderpayment.manager;

import calranex.business.payment.chapterpayment.presentation.view.fragment.ChapterPaymentFragment;
import calranex.business.payment.orderpayment.data.net.implementation.VoucherSelectModel;
import calranex.business.payment.orderpayment.data.net.protocol.ICallback;
import calranex.business.payment.orderpayment.data.net.protocol.IVoucherModel;
import calranex.business.payment.orderpayment.data.model.VoucherListEntity;
import calranex.business.payment.orderpayment.presentation.view.dialog.VoucherSelectDialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import service.paywizard.payment.PayWizard;
import service.paywizard.payment.order.model.CancelOrder;
import service.paywizard.payment.order.model.ChapterOrder;
import service.paywizard.payment.order.model.CollectionOrder;
import service.paywizard.payment.order.model.ContinueOrder;
import service.paywizard.payment.order.model.VipOrder;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.strict.PayLocalPageManager;

import uniform.custom.R;
import uniform.custom.widget.MessageDialog;

/**
 * <p>
 * 支付管理类
 */

public class PaymentManager {
    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static PaymentManager instance;
    private int pendingRetries = 0;
    /**
     * True from the moment a voucher query starts until its callback finishes. While it is set,
     * getUsableVoucher returns without doing anything.
     */
    private boolean paying = false;
    /**
     * The six continue fields are public shared state. Only setContinueOrderInfo writes them, and
     * checkOrder reads continueOrderNo and continueChapterId from them.
     */
    public String continueOrderNo;
    public String continueChapterId;
    public String continueAudioId;
    public String continueOrderBy;
    public String continueCollectionId;
    public String continueStartAudioId;

    /**
     * Every call takes the class lock, so two threads arriving together still create only one
     * instance.
     */
    public static PaymentManager getInstance() {
        if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/payment/orderpayment/manager/PaymentManager", "getInstance", "Laiting/business/payment/orderpayment/manager/PaymentManager;", "")) {
            return (PaymentManager) MagiRain.doReturnElseIfBody();
        } else {
            synchronized (PaymentManager.class) {
                if (instance == null) {
                    instance = new PaymentManager();
                }
                return instance;
            }
        }
    }

    /**
     * The model that performs the voucher query. getUsableVoucher rebuilds it if it is found null.
     */
    private IVoucherModel orderRepository = new VoucherSelectModel();

    /**
     * The method is synchronized on the instance, so the check and set of paying are atomic among
     * concurrent callers. The callbacks clear the flag later, outside this lock. resId goes to the
     * voucher query, while payType goes to the dialog or to the VipOrder.
     */
    public synchronized void getUsableVoucher(final Activity activity, final String goodsId, final String goodsType, String resId, final String price, final String payType, final PaymentResult paymentResult) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, goodsId, goodsType, resId, price, payType, paymentResult}, "calranex/business/payment/orderpayment/manager/PaymentManager", "getUsableVoucher", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        } else {
            if (orderRepository == null) {
                orderRepository = new VoucherSelectModel();
            }
            // The call is dropped, not queued. The flag stays set until onSuccess or onFailure
            // runs.
            if (paying) {
                return;
            }
            paying = true;
            // The outcome is handled in the callback below, and every path through it ends with
            // paying reset to false.
            orderRepository.getUsableVoucher(goodsId, goodsType, resId, price, new ICallback() {
                @Override
                public void onSuccess(int code, Object object) {
                    if (MagiRain.interceptMethod(this, new Object[]{code, object}, "calranex/business/payment/orderpayment/manager/PaymentManager$1", "onSuccess", "V", "ILjava/lang/Object;")) {
                        MagiRain.doElseIfBody();
                    } else if (object != null && object instanceof VoucherListEntity) {
                        VoucherListEntity voucherListEntity = (VoucherListEntity) object;
                        if (voucherListEntity != null && voucherListEntity.vouchers != null && voucherListEntity.vouchers.size() > 0) {
                            VoucherSelectDialog voucherSelectDialog = new VoucherSelectDialog(activity);
                            // The dialog receives the goods id, goods type, pay type and result,
                            // so the purchase details travel with it.
                            voucherSelectDialog.setPaymentCoinfig(goodsId, goodsType, payType, paymentResult);
                            voucherSelectDialog.setVoucherDataToView((VoucherListEntity) object);
                            // The flag is cleared only after the dialog is configured. A new query
                            // can therefore start while the dialog is still open.
                            paying = false;
                        } else {
                            onFailure(code, object);
                        }
                    } else {
                        onFailure(code, object);
                    }
                }

                @Override
                public void onFailure(int code, Object object) {
                    if (MagiRain.interceptMethod(this, new Object[]{code, object}, "calranex/business/payment/orderpayment/manager/PaymentManager$1", "onFailture", "V", "ILjava/lang/Object;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The flag is cleared before paying, so a later getUsableVoucher call is
                        // accepted even while this payment is underway.
                        paying = false;
                        PayLocalPageManager.getInstance().setmPaymentResult(paymentResult);
                        // The VipOrder is built with an empty string as its fourth argument and is
                        // started with mode 0, the same mode the other new-order flows use.
                        PayWizard.pay(new VipOrder(goodsId, goodsType, payType, ""), paymentResult, 0);
                    }
                }
            });
        }
    }

    public void reOrder(Activity activity, String goodsId, String tradeId, PaymentResult paymentResult) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, goodsId, tradeId, paymentResult}, "calranex/business/payment/orderpayment/manager/PaymentManager", "reOrder", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        }
    }

    public void reOrder(Activity activity, String continueOrderNo, String continueChapterId, String continueAudioId, String continueOrderBy, String continueCollectionId, String continueStartAudioId, PaymentResult paymentResult) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, continueOrderNo, continueChapterId, continueAudioId, continueOrderBy, continueCollectionId, continueStartAudioId, paymentResult}, "calranex/business/payment/orderpayment/manager/PaymentManager", "reOrder", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        } else if (!checkOrder()) {
            return;
        }
    }

    /**
     * The continue fields are stored first, so checkOrder reflects this order afterwards. Only
     * four of the six values go into the ContinueOrder: orderBy and collectionId are stored but
     * not sent.
     */
    public void continuePay(String continueOrderNo, String continueChapterId, String continueAudioId, String continueOrderBy, String continueCollectionId, String continueStartAudioId, PaymentResult paymentResult) {
        if (MagiRain.interceptMethod(this, new Object[]{continueOrderNo, continueChapterId, continueAudioId, continueOrderBy, continueCollectionId, continueStartAudioId, paymentResult}, "calranex/business/payment/orderpayment/manager/PaymentManager", "continuePay", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        } else {
            setContinueOrderInfo(continueOrderNo, continueChapterId, continueAudioId, continueOrderBy, continueCollectionId, continueStartAudioId);
            PayLocalPageManager.getInstance().setmPaymentResult(paymentResult);
            PayWizard.pay(new ContinueOrder(continueOrderNo, continueChapterId, continueAudioId, continueStartAudioId), paymentResult, 3);
        }
    }

    /**
     * Asks the user to confirm before cancelling. The negative button only closes the dialog. The
     * positive button closes it and then delegates to the three-argument cancelPay. Clicks on any
     * other view id are ignored.
     */
    public void cancelPay(final Activity activity, final String orderNo, final String tradeId, final PaymentResult paymentResult) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, orderNo, tradeId, paymentResult}, "calranex/business/payment/orderpayment/manager/PaymentManager", "cancelPay", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        } else {
            final MessageDialog dialog = new MessageDialog(activity);
            dialog.setMessage("确定取消支付？");
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.setButtonsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/payment/orderpayment/manager/PaymentManager$2", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                    } else if (view.getId() == R.id.negative) {
                        dialog.dismiss();
                    } else if (view.getId() == R.id.positive) {
                        dialog.dismiss();
                        cancelPay(orderNo, tradeId, paymentResult);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Cancels without any confirmation, sending a CancelOrder built from orderNo and tradeId with
     * mode 4.
     */
    public void cancelPay(String orderNo, String tradeId, PaymentResult paymentResult) {
        if (MagiRain.interceptMethod(this, new Object[]{orderNo, tradeId, paymentResult}, "calranex/business/payment/orderpayment/manager/PaymentManager", "cancelPay", "V", "Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        } else {
            PayLocalPageManager.getInstance().setmPaymentResult(paymentResult);
            PayWizard.pay(new CancelOrder(orderNo, tradeId), paymentResult, 4);
        }
    }

    /**
     * Starts a CollectionOrder from the given goods id, start chapter and ordering, using mode 0.
     */
    public void payCollection(String goods_id, String start_chapter_id, String orderby, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{goods_id, start_chapter_id, orderby, result}, "calranex/business/payment/orderpayment/manager/PaymentManager", "payCollection", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        } else {
            PayLocalPageManager.getInstance().setmPaymentResult(result);
            PayWizard.pay(new CollectionOrder(goods_id, start_chapter_id, orderby), result, 0);
        }
    }

    /**
     * All six fields are overwritten together, so any argument passed as null or empty replaces
     * the previous value.
     */
    public void setContinueOrderInfo(String continueOrderNo, String continueChapterId, String continueAudioId, String continueOrderBy, String continueCollectionId, String continueStartAudioId) {
        if (MagiRain.interceptMethod(this, new Object[]{continueOrderNo, continueChapterId, continueAudioId, continueOrderBy, continueCollectionId, continueStartAudioId}, "calranex/business/payment/orderpayment/manager/PaymentManager", "setContinueOrderInfo", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.continueOrderNo = continueOrderNo;
            this.continueChapterId = continueChapterId;
            this.continueAudioId = continueAudioId;
            this.continueOrderBy = continueOrderBy;
            this.continueCollectionId = continueCollectionId;
            this.continueStartAudioId = continueStartAudioId;
        }
    }

    /**
     * Returns false only when continueOrderNo and continueChapterId are both null or empty. For
     * example, an orderNo of "" with a chapterId of "12" gives true, while null for both gives
     * false.
     */
    public boolean checkOrder() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/payment/orderpayment/manager/PaymentManager", "checkOrder", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : (TextUtils.isEmpty(continueOrderNo) && TextUtils.isEmpty(continueChapterId)) ? false : true;
    }

    /**
     * Starts a ChapterOrder with mode 0. The PaymentResult is registered first, as in the other
     * flows.
     */
    public void payChapter(String goods_id, String chapter_id, String orderByDesc, String courseId, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{goods_id, chapter_id, orderByDesc, courseId, result}, "calranex/business/payment/orderpayment/manager/PaymentManager", "payChapter", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        } else {
            PayLocalPageManager.getInstance().setmPaymentResult(result);
            PayWizard.pay(new ChapterOrder(goods_id, chapter_id, orderByDesc, courseId), result, 0);

        }
    }

    /**
     * Does nothing when activity is null or is not a FragmentActivity, because the fragment needs
     * the support FragmentManager.
     */
    public void showChapterBuy(Activity activity, String startChapterId, String courseId, String orderby, String fromSource) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, startChapterId, courseId, orderby, fromSource}, "calranex/business/payment/orderpayment/manager/PaymentManager", "showChapterBuy", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else if (activity != null && activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            ChapterPaymentFragment chapterPaymentFragment = new ChapterPaymentFragment();
            // startChapterId is stored under the collection-id key, courseId under the
            // start-audio-id key, and orderby under the order-by key.
            Bundle bundle = new Bundle();
            bundle.putString(ChapterPaymentFragment.CHAPTER_PAYMENT_EXTRAS_COLLECTION_ID, startChapterId);
            bundle.putString(ChapterPaymentFragment.CHAPTER_PAYMENT_EXTRAS_START_AUDIO_ID, courseId);
            bundle.putString(ChapterPaymentFragment.CHAPTER_PAYMENT_EXTRAS_ORDER_BY, orderby);
            chapterPaymentFragment.setArguments(bundle);
            // fromSource becomes the fragment tag.
            chapterPaymentFragment.show(fragmentManager, fromSource);
        }
    }
}
