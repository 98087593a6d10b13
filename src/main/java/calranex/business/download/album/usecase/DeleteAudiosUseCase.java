/*
 * Removes selected audio items of one album through the download repository. executeUseCase checks
 * MagiRain.interceptMethod first, and when it returns true only MagiRain.doElseIfBody runs.
 * Otherwise repository.deleteAudios gets the request's albumId and audioIds together with a
 * DeleteAudioCallback. That callback's onResultOk makes its own interceptor check, then sends an
 * empty DeleteAudiosResponse to the use-case callback's onSuccess.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

import java.util.List;

public class DeleteAudiosUseCase extends UseCase<DeleteAudiosUseCase.DeleteAudiosRequest, DeleteAudiosUseCase.DeleteAudiosResponse> {

    private DownloadRepository repository;

    public DeleteAudiosUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(DeleteAudiosRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/download/album/domain/DeleteAudiosResult",
                "executeUseCase", "V", "Laiting/business/download/album/domain/DeleteAudiosResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The album id and the id list go to the repository in that order and unchecked; the
            // callback implements onResultOk only.
            repository.deleteAudios(request.albumId, request.audioIds, new DownloadDataSource.DeleteAudioCallback() {
                @Override
                public void onResultOk() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/domain/DeleteAudiosResult$1", "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The empty response means the success path was reached; it says nothing
                        // about how many audios were removed.
                        DeleteAudiosResponse response = new DeleteAudiosResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }
            });
        }
    }

    public static final class DeleteAudiosRequest implements RequestValues {

        /**
         * The two-argument constructor sets this and audioIds together; the no-argument one leaves
         * both null.
         */
        public String albumId;
        public List<String> audioIds;

        public DeleteAudiosRequest(String albumId, List<String> audioIds) {
            this.albumId = albumId;
            this.audioIds = audioIds;
        }

        public DeleteAudiosRequest() {
        }
    }


    public static final class DeleteAudiosResponse implements ResponseValue {
    }
}
