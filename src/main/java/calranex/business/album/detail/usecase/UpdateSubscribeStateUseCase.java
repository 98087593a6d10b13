/*
 * Changes the subscription state of one album. executeUseCase casts the request to
 * UpdateSubscribeStateRequest, and updateSubscribeState sends the album id and the subscribed
 * value to the repository. An UpdateSubscribeResult from the repository callback is wrapped in an
 * UpdateSubscribeStateResponse for the use case callback, and an error is forwarded unchanged.
 * Each method first asks MagiRain.interceptMethod, and when it answers true MagiRain.doElseIfBody
 * runs and the normal body is skipped.
 */
package calranex.business.album.detail.usecase;

import calranex.business.album.detail.data.repository.AlbumDetailDataSource;
import calranex.business.album.detail.data.repository.AlbumDetailRepository;
import calranex.business.album.detail.data.model.subscribe.UpdateSubscribeResult;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class UpdateSubscribeStateUseCase extends UseCase {

    /**
     * Assigned once by the constructor, so every update made through this instance goes to the
     * same repository.
     */
    private final AlbumDetailRepository repository;

    public UpdateSubscribeStateUseCase(AlbumDetailRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValues},
                "calranex/business/album/detail/domain/UpdateSubscribeStateResult", "executeUseCase", "V",
                "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // Any RequestValues of another type fails here with ClassCastException.
            updateSubscribeState((UpdateSubscribeStateRequest) requestValues);
        }
    }

    protected void updateSubscribeState(UpdateSubscribeStateRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue},
                "calranex/business/album/detail/domain/UpdateSubscribeStateResult", "executeUseCase", "V",
                "Laiting/business/album/detail/domain/UpdateSubscribeStateResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            // Without this return, the repository update would still be sent after the intercepted
            // body.
            return;
        }
        // subscribed is sent as the same int it was given. No values are mapped or range-checked
        // here, so for example 1 goes out as 1.
        repository.updateSubscribeState(
                requestValue.albumId,
                requestValue.subscribed,
                new AlbumDetailDataSource.UpdateSubscribeStateCallback() {
                    @Override
                    public void onUpdateStateOk(UpdateSubscribeResult result) {
                        // this here is the anonymous callback, so interception is checked against
                        // that object rather than the use case.
                        if (MagiRain.interceptMethod(this, new Object[]{result},
                                "calranex/business/album/detail/domain/UpdateSubscribeStateResult$1", "onUpdateOk", "V",
                                "Laiting/business/album/detail/data/model/subscribe/UpdateSubscribeResult;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // The result is wrapped as-is, so a null result still reaches
                            // onSuccess as a response with a null subscribeResult.
                            UpdateSubscribeStateResponse response = new UpdateSubscribeStateResponse(result);
                            getUseCaseCallback().onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Exception throwable) {
                        if (MagiRain.interceptMethod(this, new Object[]{throwable},
                                "calranex/business/album/detail/domain/UpdateSubscribeStateResult$1", "onError", "V",
                                "Ljava/lang/Exception;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // On failure no response is built, and the repository's exception is
                            // handed straight to onError.
                            getUseCaseCallback().onError(throwable);
                        }
                    }
                }
        );
    }

    /**
     * 更新订阅状态请求
     */
    public final static class UpdateSubscribeStateRequest implements UseCase.RequestValues {
        public String albumId;

        /**
         * An int rather than a boolean, and the use case passes it through without interpreting
         * it.
         */
        public int subscribed; //是否订阅

        /**
         * Both the album id and the state are stored as given, with no null or range check.
         */
        public UpdateSubscribeStateRequest(String albumId, int subscribed) {
            this.albumId = albumId;
            this.subscribed = subscribed;
        }
    }

    /**
     * 更新订阅状态响应
     */
    public final static class UpdateSubscribeStateResponse implements UseCase.ResponseValue {
        public UpdateSubscribeResult subscribeResult;

        /**
         * Holds the repository's result object directly, and no copy is made.
         */
        public UpdateSubscribeStateResponse(UpdateSubscribeResult subscribeResult) {
            this.subscribeResult = subscribeResult;
        }
    }
}
