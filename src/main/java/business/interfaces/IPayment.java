/*
 * Payment entry points keyed by album, column, chapter, order or voucher ids. Most take the
 * calling Activity to show their screens, while payCollection instead takes a PaymentResult plus
 * album details.
 */
package business.interfaces;

import android.app.Activity;

import java.io.Serializable;

import service.paywizard.payment.payment.PaymentResult;

public interface IPayment extends Serializable {
    void cancelPay(Activity activity, String albumId, String subsType);

    void continuePay(Activity activity, String productId, String orderId, String albumTitle, String albumId, String cover, String payType);

    void reOrder(Activity activity, String productId, String orderId, String albumTitle, String albumId, String cover, String payType);

    void payCollection(PaymentResult paymentResult, String albumTitle, String albumId, String cover);

    void showChapterPay(Activity activity, String albumId, String chapterId);

    /**
     * Unlike the shorter overload, this form names a column instead of an album and adds two
     * source tags, from and fromSecond.
     */
    void showChapterPay(Activity activity, String columnId, String chapterId, String from, String fromSecond);

    void showSelectVoucher(Activity activity,String voucherId, String albumTitle, String cover, String from, String fromSecond);

    /**
     * Shorter reOrder overload that takes only an order id and a message instead of the product
     * and album details.
     */
    void reOrder(Activity activity, String orderId, String orderMsg);
}
