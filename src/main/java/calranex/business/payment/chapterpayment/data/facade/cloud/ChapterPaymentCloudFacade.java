/*
 * Implements the chapter payment facade on top of RestApi. Each call passes its arguments to the
 * matching RestApi method along with an anonymous callback that relays the result to the caller's
 * facade callback. Control therefore runs from the caller to this class, then to RestApi, then to
 * the adapter and finally to the caller's callback. Every entry point and every relay method first
 * asks MagiRain.interceptMethod; when it returns true, doElseIfBody runs instead and neither the
 * request nor the relay happens. The only state is the RestApi held from construction.
 */
package calranex.business.payment.chapterpayment.data.facade.cloud;

import calranex.business.payment.chapterpayment.data.net.RestApi;
import calranex.business.payment.chapterpayment.data.facade.ChapterPaymentFacade;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterOrderBuyResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;

import com.baidu.magirain.method.MagiRain;

/**
 * 课程支付 数据门面实现类--云端
 */
public class ChapterPaymentCloudFacade implements ChapterPaymentFacade {

    /**
     * Performs the actual network requests. It is not null-checked, so it must be supplied before
     * any call that reaches the request branch.
     */
    private RestApi source;

    public ChapterPaymentCloudFacade(RestApi source) {
        this.source = source;
    }

    @Override
    public void getChapter(String paymentType, String collectionId, String audioId, final ChapterCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{paymentType, collectionId, audioId, callBack}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource", "getChapter", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Laiting/business/payment/chapterpayment/data/repository/ChapterPaymentSource$GetChapterCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // The adapter turns RestApi.GetChapterCallBack events into ChapterCallBack events; the
            // entity and exception objects are passed along without being read or wrapped.
            source.getChapter(paymentType, collectionId, audioId, new RestApi.GetChapterCallBack() {
                @Override
                public void onSuccess(ChapterResultEntity entity) {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource$1", "onGetChapterSuccess", "V", "Laiting/business/payment/chapterpayment/data/model/ChapterResultEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // A null callBack is allowed: the request is still sent, but its result is
                        // dropped without notice.
                        if (callBack != null)
                            callBack.onSuccess(entity);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource$1", "onGetChapterError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Errors take the same path as successes, so a caller with no callback
                        // also gets no error report.
                        if (callBack != null)
                            callBack.onError(exception);
                    }
                }
            });
        }
    }

    @Override
    public void getChapterConfirm(String paymentType, String collectionId, String payType, String packageId, final ChapterConfirmCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{paymentType, collectionId, payType, packageId, callBack}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource", "getChapterConfirm", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Laiting/business/payment/chapterpayment/data/repository/ChapterPaymentSource$GetChapterConfirmCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // Follows the same relay pattern as getChapter, with RestApi.GetConfirmChapterCallBack
            // as the source of events.
            source.getChapterConfirm(paymentType, collectionId, payType, packageId, new RestApi.GetConfirmChapterCallBack() {
                @Override
                public void onSuccess(ChapterConfirmResultEntity entity) {
                    // If this check returns true, callBack.onSuccess is not called for this
                    // response, so the caller receives nothing from this request.
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource$2", "onGetChapterConfirmSuccess", "V", "Laiting/business/payment/chapterpayment/data/model/ChapterConfirmResultEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        if (callBack != null)
                            callBack.onSuccess(entity);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource$2", "onGetChapterConfirmError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The exception object from RestApi reaches the caller unchanged; no retry
                        // or mapping is done here.
                        if (callBack != null)
                            callBack.onError(exception);
                    }
                }
            });
        }
    }

    @Override
    public void getChapterOrderBuyInfo(String collectionId, final ChapterOrderBuyInfoCallBack callBack) {
        // When this returns true, RestApi is never called, so neither callback method fires from
        // this class.
        if (MagiRain.interceptMethod(this, new Object[]{collectionId, callBack}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource", "getChapterOrderBuyInfo", "V", "Ljava/lang/String;Laiting/business/payment/chapterpayment/data/repository/ChapterPaymentSource$GetChapterOrderInfoCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // Only collectionId is sent; the adapter relays ChapterOrderBuyResultEntity results
            // from RestApi.GetChapterOrderBuyInfoCallBack.
            source.getChapterOrderBuyInfo(collectionId, new RestApi.GetChapterOrderBuyInfoCallBack() {
                @Override
                public void onSuccess(ChapterOrderBuyResultEntity entity) {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource$3", "onGetChapterOrderBuyInfoSuccess", "V", "Laiting/business/payment/chapterpayment/data/model/ChapterOrderBuyResultEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // This relay uses the same null check as the others, so a missing callback
                        // never throws here.
                        if (callBack != null)
                            callBack.onSuccess(entity);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception}, "calranex/business/payment/chapterpayment/data/repository/source/ChapterPaymentCloudDataSource$3", "onGetChapterOrderBuyInfoFail", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Errors from the purchased-list request are relayed the same way as its
                        // successes.
                        if (callBack != null)
                            callBack.onError(exception);
                    }
                }
            });
        }
    }


}
