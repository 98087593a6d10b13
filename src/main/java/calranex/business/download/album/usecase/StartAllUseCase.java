/*
 * Triggers the repository's startAll operation and reports when it completes. executeUseCase
 * checks MagiRain.interceptMethod first, and a true result runs only MagiRain.doElseIfBody.
 * Otherwise repository.startAll is called with an anonymous callback. Its onResultOk delivers an
 * empty StartAllResponse to onSuccess, and its onError relays the exception. Each callback method
 * first makes its own interceptor check.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

public class StartAllUseCase extends UseCase<StartAllUseCase.StartAllRequest, StartAllUseCase.StartAllResponse> {

    private DownloadRepository repository;

    public StartAllUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(StartAllRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/download/album/domain/StartAllResult",
                "executeUseCase", "V", "Laiting/business/download/album/domain/StartAllResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // Nothing from the request is passed on; its type has no fields.
            repository.startAll(new DownloadDataSource.StartAllCallback() {
                @Override
                public void onResultOk() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/domain/StartAllResult$1", "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The empty response stands for success alone, with no detail about what
                        // was started.
                        StartAllResponse response = new StartAllResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/download/album/domain/StartAllResult$1", "onError", "V",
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
     * An empty type; an instance only serves as the argument that executeUseCase receives.
     */
    public static final class StartAllRequest implements RequestValues {
    }


    public static final class StartAllResponse implements ResponseValue {
    }
}
