package calranex.business.download.album.presentation.presenter;

import calranex.business.download.album.domain.AlbumHadPayResult;
import calranex.business.download.album.domain.DeleteAudiosResult;
import calranex.business.download.album.domain.GetDownAudioListResult;
import calranex.business.download.album.domain.PauseOnAlbumResult;
import calranex.business.download.album.domain.StartOnAlbumResult;
import calranex.business.download.album.presentation.view.contract.AudioView;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * Listens to view events, executes the relative use case and returns the data to the view.
 */

public class DownAudioPresenter {
    private AudioView view;
    private UseCaseHandler executor;

    private GetDownAudioListResult getAudiosUseCase;
    private DeleteAudiosResult deleteAudiosUseCase;
    private StartOnAlbumResult startOnAlbumUseCase;
    private PauseOnAlbumResult pauseOnAlbumUseCase;
    private AlbumHadPayResult albumHadPayUseCase;

    /**
     * Collaborators are stored as given, with no null checks, so a missing use case only fails
     * when the method that runs it is called.
     */
    public DownAudioPresenter(AudioView view, UseCaseHandler executor, GetDownAudioListResult getAudiosUseCase,
                              DeleteAudiosResult deleteAudiosUseCase,
                              StartOnAlbumResult startOnAlbumUseCase,
                              PauseOnAlbumResult pauseOnAlbumUseCase,
                              AlbumHadPayResult albumHadPayUseCase) {
        this.view = view;
        this.executor = executor;
        this.getAudiosUseCase = getAudiosUseCase;
        this.deleteAudiosUseCase = deleteAudiosUseCase;
        this.startOnAlbumUseCase = startOnAlbumUseCase;
        this.pauseOnAlbumUseCase = pauseOnAlbumUseCase;
        this.albumHadPayUseCase = albumHadPayUseCase;
    }

    /**
     * isFull and albumId pass straight into the request. This presenter gives isFull no meaning of
     * its own, and a new request is built on every call.
     */
    public void loadAudios(boolean isFull, String albumId) {
        executor.execute(getAudiosUseCase,
                new GetDownAudioListResult.GetDownAudioListRequest(isFull, albumId),
                new UseCase.ResponseCallback<GetDownAudioListResult.ResponseValue>() {
                    @Override
                    public void onSuccess(GetDownAudioListResult.ResponseValue response) {
                        view.onLoadAudioSuccess(response.audios);
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onLoadAudioFail(exception);
                    }
                });
    }

    /**
     * albumId and the audio ids are passed as given, with no filtering of empty or repeated
     * entries.
     */
    public void deleteAudio(String albumId, List<String> albumAudios) {
        executor.execute(deleteAudiosUseCase,
                new DeleteAudiosResult.DeleteAudiosRequest(albumId, albumAudios),
                new UseCase.ResponseCallback<DeleteAudiosResult.ResponseValue>() {
                    @Override
                    public void onSuccess(DeleteAudiosResult.ResponseValue response) {
                        view.onDeleteAudiosSuccess();
                    }

                    // This is the only failure path that drops the exception, so the view learns
                    // that deletion failed but not why.
                    @Override
                    public void onError(Exception exception) {
                        view.onDeleteAudiosFail();
                    }
                });
    }

    /**
     * Shares its name with the all-album start in DownAlbumPresenter but is limited to the album
     * named by albumId.
     */
    public void startAll(String albumId) {
        executor.execute(startOnAlbumUseCase,
                new StartOnAlbumResult.StartOnAlbumRequest(albumId),
                new UseCase.ResponseCallback<StartOnAlbumResult.ResponseValue>() {
                    @Override
                    public void onSuccess(StartOnAlbumResult.ResponseValue response) {
                        view.onStartOnAlbumSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onStartOnAlbumFail(exception);
                    }
                });
    }

    /**
     * Like startAll here, this acts only on the album named by albumId, not on every download.
     */
    public void pauseAll(String albumId) {
        executor.execute(pauseOnAlbumUseCase,
                new PauseOnAlbumResult.PauseOnAlbumRequest(albumId),
                new UseCase.ResponseCallback<PauseOnAlbumResult.ResponseValue>() {
                    @Override
                    public void onSuccess(PauseOnAlbumResult.ResponseValue response) {
                        view.onPauseOnAlbumSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onPauseOnAlbumFail(exception);
                    }
                });
    }

    /**
     * Only the hadPay flag of the response reaches the view. A failed query goes to
     * onAlbumHadPayFail, not to a false flag.
     */
    public void albumHadPay(String albumId) {
        executor.execute(albumHadPayUseCase,
                new AlbumHadPayResult.AlbumHadPayRequest(albumId),
                new UseCase.ResponseCallback<AlbumHadPayResult.ResponseValue>() {
                    @Override
                    public void onSuccess(AlbumHadPayResult.ResponseValue response) {
                        view.onAlbumHadPaySuccess(response.hadPay);
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onAlbumHadPayFail(exception);
                    }
                });
    }
}
