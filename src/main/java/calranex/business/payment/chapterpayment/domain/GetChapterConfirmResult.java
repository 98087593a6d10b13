/*
 * Runs the package confirmation request as a UseCase. executeUseCase passes the four request
 * fields to the proxy and translates its callback into the UseCase callback, wrapping a successful
 * entity in Response and forwarding errors unchanged.
 */
package calranex.business.payment.chapterpayment.domain;

import calranex.business.payment.chapterpayment.data.facade.ChapterPaymentFacade;
import calranex.business.payment.chapterpayment.data.facade.ChapterPaymentProxy;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;

import service.frame.executor.UseCase;

public class GetChapterConfirmResult extends UseCase<GetChapterConfirmResult.RequestValues, GetChapterConfirmResult.Response> {

    private ChapterPaymentProxy restApi;

    public GetChapterConfirmResult(ChapterPaymentProxy restApi) {
        this.restApi = restApi;
    }

    @Override
    protected void executeUseCase(final RequestValues values) {
        restApi.getChapterConfirm(values.collectionId, values.startAudioId,values.packageId,values.orderBy, new ChapterPaymentFacade.ChapterConfirmCallBack() {
            @Override
            public void onSuccess(ChapterConfirmResultEntity entity) {
                // getUseCaseCallback() is read when the result arrives, not when the request
                // starts, so it must be set by then.
                getUseCaseCallback().onSuccess(new Response(entity));
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * These fields are private but still readable from executeUseCase, because private members of
     * a nested class are accessible within the enclosing class. They are set once in the
     * constructor and have no setters.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        //合辑或直播间id
        private String collectionId;
        //可选,当为合辑时有用,对于直播可以不传
        private String startAudioId;
        // 套餐id
        private String packageId;
        //可选,可以定义排序方式,当为合辑时有用,对于直播可以不传
        private String orderBy;

        public RequestValues(String collectionId, String startAudioId,String packageId,String orderBy) {
            this.collectionId = collectionId;
            this.startAudioId = startAudioId;
            this.packageId = packageId;
            this.orderBy = orderBy;
        }
    }

    public static final class Response implements UseCase.ResponseValue {
        public ChapterConfirmResultEntity entity;

        public Response(ChapterConfirmResultEntity entity) {
            this.entity = entity;
        }
    }
}
