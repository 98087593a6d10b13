/*
 * Loads the chapter selection data for a collection as a UseCase. It hands the collection id,
 * start audio id and sort order to the proxy and relays the result: success is wrapped in
 * Response, and errors pass through unchanged.
 */
package calranex.business.payment.chapterpayment.domain;

import calranex.business.payment.chapterpayment.data.facade.ChapterPaymentFacade;
import calranex.business.payment.chapterpayment.data.facade.ChapterPaymentProxy;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;

import service.frame.executor.UseCase;

public class GetChapterInfoResult extends UseCase<GetChapterInfoResult.RequestValues, GetChapterInfoResult.Response> {

    private ChapterPaymentProxy restApi;

    public GetChapterInfoResult(ChapterPaymentProxy restApi) {
        this.restApi = restApi;
    }

    @Override
    protected void executeUseCase(final RequestValues values) {
        // startAudioId and sortBy are passed through as given with no check here, so empty or null
        // values reach the proxy.
        restApi.getChapter(values.collectionId,values.startAudioId,values.sortBy,new ChapterPaymentFacade.ChapterCallBack(){
            @Override
            public void onSuccess(ChapterResultEntity entity) {
                getUseCaseCallback().onSuccess(new Response(entity));
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Unlike the other request value classes in this package, these fields are public, so callers
     * can read or change them after construction.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        //合辑或直播间id
        public String collectionId;
        //可选,当为合辑时有用,对于直播可以不传
        public String startAudioId;
        //可选,可以定义排序方式,当为合辑时有用,对于直播可以不传
        public String sortBy;

        public RequestValues(String collectionId, String startAudioId, String sortBy) {
            this.collectionId = collectionId;
            this.startAudioId = startAudioId;
            this.sortBy = sortBy;
        }
    }

    /**
     * Response exposes the parsed entity as a public field for the caller to read.
     */
    public static final class Response implements UseCase.ResponseValue {
        public ChapterResultEntity entity;

        public Response(ChapterResultEntity entity) {
            this.entity = entity;
        }
    }
}
