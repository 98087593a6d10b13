/*
 * Declares the three asynchronous requests of the paid-audio chapter flow (order payment info,
 * chapter listing and package confirmation), each of which reports back through its own two-method
 * callback. A request returns nothing, and its outcome arrives later as either onSuccess with the
 * parsed entity or onError with an exception.
 */
package calranex.business.payment.chapterpayment.data.net;

import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterOrderBuyResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;

/**
 * 声音付费所有事件处接口
 */
public interface RestApi {

    /**订单付款页数据事件*/
    void getChapterOrderBuyInfo(String tradeId,GetChapterOrderBuyInfoCallBack callBack);

    interface GetChapterOrderBuyInfoCallBack{
        void onSuccess(ChapterOrderBuyResultEntity entity);
        void onError(Exception e);
    }

    /**选集页面数据请求事件*/
    void getChapter(String collectionId,String startAudioId,String sortBy,GetChapterCallBack callBack);

    interface GetChapterCallBack{
        void onSuccess(ChapterResultEntity entity);
        void onError(Exception e);
    }

    /**
     * Fetches confirmation data for the package identified by packageId within a collection.
     */
    void getChapterConfirm(String collectionId,String startAudioId,String packageId,String orderBy,GetConfirmChapterCallBack callBack);

    interface GetConfirmChapterCallBack{
        void onSuccess(ChapterConfirmResultEntity entity);
        void onError(Exception e);
    }
}
