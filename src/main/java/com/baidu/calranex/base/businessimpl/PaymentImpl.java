/*
 * Exposes the IPayment operations over the PaymentManager singleton, each first offered to
 * MagiRain interception. Five methods take an Activity and proceed only when it is non-null, not
 * finishing, and itself implements PaymentResult. That same object then serves both as the UI
 * context and, cast, as the result receiver. A screen that is closing, or does not implement
 * PaymentResult, gets nothing at all: no call and no error. payCollection receives its
 * PaymentResult directly, and both showChapterPay overloads skip the Activity checks entirely.
 */
package com.baidu.calranex.base.businessimpl;

import calranex.business.payment.orderpayment.manager.PaymentManager;

import android.app.Activity;

import business.interfaces.IPayment;

import com.baidu.magirain.method.MagiRain;

import service.paywizard.payment.payment.PaymentResult;

public class PaymentImpl implements IPayment {

    @Override
    public void showSelectVoucher(Activity context, String goodsType, String sourceType, String titleId, String batchId, String sign) {
        if (MagiRain.interceptMethod(this, new Object[]{context, goodsType, sourceType, titleId, batchId, sign}, "com/baidu/calranex/base/businessimpl/PaymentImpl", "showSelectVoucher", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else if (context != null && !context.isFinishing() && context instanceof PaymentResult) {
            PaymentResult paymentResult = (PaymentResult) context;
            // The voucher request goes to getUsableVoucher, and results can reach the Activity
            // only through its PaymentResult side.
            PaymentManager.getInstance().getUsableVoucher(context, goodsType, sourceType, titleId, batchId, sign, paymentResult);
        }
    }

    @Override
    public void reOrder(Activity context, String goodsId, String sourceType, String batchId, String sign, String resId, String orderId) {
        if (MagiRain.interceptMethod(this, new Object[]{context, goodsId, sourceType, batchId, sign, resId, orderId}, "com/baidu/calranex/base/businessimpl/PaymentImpl", "reOrder", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else if (context != null && !context.isFinishing() && context instanceof PaymentResult) {
            PaymentResult paymentResult = (PaymentResult) context;
            PaymentManager.getInstance().reOrder(context, goodsId, sourceType, batchId, sign, resId, orderId, paymentResult);
        }
    }

    @Override
    public void reOrder(Activity context, String resId, String orderId) {
        if (MagiRain.interceptMethod(this, new Object[]{context, resId, orderId}, "com/baidu/calranex/base/businessimpl/PaymentImpl", "reOrder", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else if (context != null && !context.isFinishing() && context instanceof PaymentResult) {
            PaymentResult paymentResult = (PaymentResult) context;
            // The short overload forwards only resId and orderId to the matching
            // PaymentManager.reOrder, under the same Activity checks.
            PaymentManager.getInstance().reOrder(context,  resId, orderId, paymentResult);
        }
    }

    @Override
    public void continuePay(Activity context, String response, String sign, String wxreq, String resId, String orderId, String goodsId) {
        if (MagiRain.interceptMethod(this, new Object[]{context, response, sign, wxreq, resId, orderId, goodsId}, "com/baidu/calranex/base/businessimpl/PaymentImpl", "continuePay", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else  if (context != null && !context.isFinishing() && context instanceof PaymentResult) {
            PaymentResult paymentResult = (PaymentResult) context;
            // Unlike the other guarded methods, the Activity is not passed on here; it is used
            // only for the checks and the PaymentResult cast.
            PaymentManager.getInstance().continuePay(response, sign, wxreq, resId, orderId, goodsId, paymentResult);
        }
    }

    @Override
    public void cancelPay(Activity context, String goodsId, String orderId) {
        if (MagiRain.interceptMethod(this, new Object[]{context, goodsId, orderId}, "com/baidu/calranex/base/businessimpl/PaymentImpl", "cancelPay", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else  if (context != null && !context.isFinishing() && context instanceof PaymentResult) {
            PaymentResult paymentResult = (PaymentResult) context;
            // Cancelling uses the same guard, so a finishing Activity cannot cancel through this
            // path.
            PaymentManager.getInstance().cancelPay(context, goodsId, orderId, paymentResult);
        }
    }

    @Override
    public void payCollection(PaymentResult context, String goodsId, String sourceType, String sign) {
        if (MagiRain.interceptMethod(this, new Object[]{context, goodsId, sourceType, sign}, "com/baidu/calranex/base/businessimpl/PaymentImpl", "payCollection", "V", "Lservice/paywizard/payment/payment/PaymentResult;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // No null or finishing check is made; context is whatever PaymentResult the caller
            // supplies, moved to the last argument position.
            PaymentManager.getInstance().payCollection(goodsId, sourceType, sign, context);
        }
    }

    @Override
    public void showChapterPay(Activity context, String resId, String passBack) {
        if (MagiRain.interceptMethod(this, new Object[]{context, resId, passBack}, "com/baidu/calranex/base/businessimpl/PaymentImpl", "showChapterPay", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // This overload delegates to showChapterBuy with batchId and sign both null. The
            // Activity is forwarded without the finishing or PaymentResult checks used above.
            PaymentManager.getInstance().showChapterBuy(context, resId, null, null, passBack);
        }
    }

    @Override
    public void showChapterPay(Activity context, String resId, String batchId, String sign, String passBack) {
        if (MagiRain.interceptMethod(this, new Object[]{context, resId, batchId, sign, passBack}, "com/baidu/calranex/base/businessimpl/PaymentImpl", "showChapterPay", "V", "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // The full overload passes batchId and sign through, again without any Activity check.
            PaymentManager.getInstance().showChapterBuy(context, resId, batchId, sign, passBack);
        }
    }

}
