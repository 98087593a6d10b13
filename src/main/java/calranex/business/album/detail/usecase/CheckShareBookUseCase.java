/*
 * Runs the share check for one book. executeUseCase casts the request to CheckShareBookRequest,
 * and checkShareBook passes its bookId to the repository. The repository's callback outcome goes
 * to the use case's own callback: an empty CheckShareBookResponse on success, or the same
 * exception on failure. Each of the four methods first asks MagiRain.interceptMethod whether to
 * run, and a true answer runs MagiRain.doElseIfBody instead of the normal body.
 */
package calranex.business.album.detail.usecase;

import calranex.business.album.detail.data.repository.AlbumDetailDataSource;
import calranex.business.album.detail.data.repository.AlbumDetailRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * Description: 书籍分享
 */
public class CheckShareBookUseCase extends UseCase {
    /**
     * Set only by the constructor and used by every check, so all runs of this instance share one
     * repository.
     */
    private final AlbumDetailRepository repository;

    public CheckShareBookUseCase(AlbumDetailRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // When interception is taken the cast below is skipped, so a request of the wrong type
        // only throws ClassCastException on the normal path.
        if (MagiRain.interceptMethod(this, new Object[]{requestValues}, "calranex/business/album/detail/domain/CheckShareBookResult",
                "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            checkShareBook((CheckShareBookRequest) requestValues);
        }
    }

    /**
     * Nothing is returned: the outcome reaches the caller only when the repository invokes the
     * callback passed below.
     */
    protected void checkShareBook(CheckShareBookRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/album/detail/domain/CheckShareBookResult",
                "executeUseCase", "V", "Laiting/business/album/detail/domain/CheckShareBookResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            // This return stops the repository call from also being made after the intercepted
            // body has run.
            return;
        }

        repository.shareBookCheck(requestValue.bookId, new AlbumDetailDataSource.CheckShareBookCallBack() {
            @Override
            public void onCheckShareSuccess() {
                // Inside the anonymous callback, this is the callback object, so interception here
                // is checked against it rather than against the use case.
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/album/detail/domain/CheckShareBookResult$1", "onCheckShareSuccess", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                } else {
                    // The response has no fields, so reaching onSuccess is the whole result of a
                    // passed check.
                    CheckShareBookResponse response = new CheckShareBookResponse();
                    // The qualified this refers to the enclosing use case, not the anonymous
                    // callback, when fetching the callback to notify.
                    CheckShareBookUseCase.this.getUseCaseCallback().onSuccess(response);
                }
            }

            @Override
            public void onError(Exception throwable) {
                if (MagiRain.interceptMethod(this, new Object[]{throwable},
                        "calranex/business/album/detail/domain/CheckShareBookResult$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                } else {
                    // The repository's exception is passed on unchanged, with no wrapping or
                    // retry.
                    CheckShareBookUseCase.this.getUseCaseCallback().onError(throwable);
                }
            }
        });
    }

    /**
     * 请求参数
     */
    public final static class CheckShareBookRequest implements UseCase.RequestValues {
        /**
         * Sent as-is to shareBookCheck, and nothing here checks it for null or empty.
         */
        public String bookId;

        public CheckShareBookRequest(String bookId) {
            this.bookId = bookId;
        }
    }

    /**
     * 检测分享响应
     */
    public final static class CheckShareBookResponse implements UseCase.ResponseValue {

    }
}
