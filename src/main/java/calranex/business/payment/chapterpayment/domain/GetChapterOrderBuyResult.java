/*
 * Fetches the payment page data for one order as a UseCase. The trade id from RequestValues goes
 * to the proxy's getChapterOrderBuyInfo, and the proxy's callback is mapped onto the UseCase
 * callback: a successful entity is wrapped in Response, and an error is forwarded as is.
 */
package calranex.business.payment.chapterpayment.domain;

import calranex.business.payment.chapterpayment.data.facade.ChapterPaymentFacade;
import calranex.business.payment.chapterpayment.data.facade.ChapterPaymentProxy;
import calranex.business.payment.chapterpayment.data.model.ChapterOrderBuyResultEntity;

import service.frame.executor.UseCase;

public class GetChapterOrderBuyResult extends UseCase<GetChapterOrderBuyResult.RequestValues, GetChapterOrderBuyResult.Response> {

    private ChapterPaymentProxy restApi;

    public GetChapterOrderBuyResult(ChapterPaymentProxy restApi) {
        this.restApi = restApi;
    }

    @Override
    protected void executeUseCase(final RequestValues value) {
        // Only tradeId is sent, and no check is made here for a null or empty id.
        restApi.getChapterOrderBuyInfo(value.tradeId, new ChapterPaymentFacade.ChapterOrderBuyInfoCallBack() {
            @Override
            public void onSuccess(ChapterOrderBuyResultEntity entity) {
                getUseCaseCallback().onSuccess(new Response(entity));
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {

        // 订单交易id
        private String tradeId;

        public RequestValues(String tradeId) {
            this.tradeId = tradeId;
        }
    }

    /**
     * The entity is stored as given and exposed through a public field.
     */
    public static final class Response implements UseCase.ResponseValue {
        public ChapterOrderBuyResultEntity entity;

        public Response(ChapterOrderBuyResultEntity entity) {
            this.entity = entity;
        }
    }
}
