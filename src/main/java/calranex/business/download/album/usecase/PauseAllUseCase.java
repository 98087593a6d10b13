/*
 * Triggers the repository's pauseAll operation and tells the caller when it completes.
 * executeUseCase checks MagiRain.interceptMethod first, and a true result runs only
 * MagiRain.doElseIfBody. Otherwise repository.pauseAll is called with an anonymous callback. Its
 * onResultOk sends an empty PauseAllResponse to onSuccess, and its onError forwards the exception.
 * Each of these runs after its own interceptor check.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

public class PauseAllUseCase extends UseCase<PauseAllUseCase.PauseAllRequest, PauseAllUseCase.PauseAllResponse> {

    private DownloadRepository repository;

    public PauseAllUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(PauseAllRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/download/album/domain/PauseAllResult",
                "executeUseCase", "V", "Laiting/business/download/album/domain/PauseAllResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The request has no fields, so nothing from it reaches the repository.
            repository.pauseAll(new DownloadDataSource.PauseAllCallback() {
                @Override
                public void onResultOk() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/domain/PauseAllResult$1", "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Success is signalled by an empty response; no count or state is
                        // attached.
                        PauseAllResponse response = new PauseAllResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/download/album/domain/PauseAllResult$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }

    /**
     * An empty type; an instance is needed only as the argument that executeUseCase and the
     * interceptor receive.
     */
    public static final class PauseAllRequest implements RequestValues {
    }


    public static final class PauseAllResponse implements ResponseValue {
    }
}
