/*
 * Wraps another ChapterPaymentFacade and forwards each of the three calls to it unchanged,
 * arguments and callback included. Before forwarding, every method passes the call's arguments to
 * MagiRain.interceptMethod. When that returns true, MagiRain.doElseIfBody runs instead and the
 * wrapped facade is not called, so whatever happens to the callback is left to that branch.
 */
package calranex.business.payment.chapterpayment.data.facade;

import com.baidu.magirain.method.MagiRain;

public class ChapterPaymentProxy implements ChapterPaymentFacade {

    /**
     * Set once in the constructor and not replaced anywhere in this class; it may be any
     * implementation, such as ChapterPaymentCloudFacade.
     */
    private ChapterPaymentFacade delegate;

    /**
     * @param delegate 由委托类对象初始化
     */
    public ChapterPaymentProxy(ChapterPaymentFacade delegate) {
        // There is no null check here: a null delegate only fails, with a NullPointerException,
        // when a call reaches the forwarding branch.
        this.delegate = delegate;
    }

    @Override
    public void getChapter(String paymentType, String collectionId, String audioId, ChapterCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{paymentType, collectionId, audioId, callBack}, "calranex/business/payment/chapterpayment/data/repository/ChapterPaymentRepository", "getChapter", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Laiting/business/payment/chapterpayment/data/repository/ChapterPaymentSource$GetChapterCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // The callback object is passed through as is, so the caller receives results directly
            // from the delegate.
            delegate.getChapter(paymentType, collectionId, audioId, callBack);
        }
    }

    @Override
    public void getChapterConfirm(String paymentType, String collectionId, String payType, String packageId, ChapterConfirmCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{paymentType, collectionId, payType, packageId, callBack}, "calranex/business/payment/chapterpayment/data/repository/ChapterPaymentRepository", "getChapterConfirm", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Laiting/business/payment/chapterpayment/data/repository/ChapterPaymentSource$GetChapterConfirmCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.getChapterConfirm(paymentType, collectionId, payType, packageId, callBack);
        }
    }

    @Override
    public void getChapterOrderBuyInfo(String collectionId, ChapterOrderBuyInfoCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId, callBack}, "calranex/business/payment/chapterpayment/data/repository/ChapterPaymentRepository", "getChapterOrderBuyInfo", "V", "Ljava/lang/String;Laiting/business/payment/chapterpayment/data/repository/ChapterPaymentSource$GetChapterOrderInfoCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.getChapterOrderBuyInfo(collectionId, callBack);
        }
    }


}
