/*
 * Declares the asynchronous chapter payment data calls. Each method takes request identifiers and
 * a callback, and reports its outcome through that callback: onSuccess receives a parsed result
 * entity and onError receives the exception.
 */
package calranex.business.payment.chapterpayment.data.facade;

import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterOrderBuyResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;

/**
 * 课程支付 数据门面接口
 */
public interface ChapterPaymentFacade {

    /**
     * Only collectionId is needed here, while the other two calls also take paymentType.
     */
    void getChapterOrderBuyInfo(String collectionId, ChapterOrderBuyInfoCallBack callBack);

    void getChapter(String paymentType, String collectionId, String audioId, ChapterCallBack callBack);

    void getChapterConfirm(String paymentType, String collectionId, String payType, String packageId, ChapterConfirmCallBack callBack);

    /**
     * Each call has its own callback type, so success payloads stay typed as ChapterResultEntity,
     * ChapterConfirmResultEntity or ChapterOrderBuyResultEntity.
     */
    interface ChapterCallBack {
        void onSuccess(ChapterResultEntity entity);

        void onError(final Exception exception);
    }

    interface ChapterConfirmCallBack {
        void onSuccess(ChapterConfirmResultEntity entity);

        void onError(final Exception exception);
    }

    interface ChapterOrderBuyInfoCallBack {
        void onSuccess(ChapterOrderBuyResultEntity entity);

        void onError(final Exception exception);
    }
}
