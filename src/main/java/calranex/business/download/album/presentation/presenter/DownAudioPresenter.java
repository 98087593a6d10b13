/*
 * Drives the view for a single album's downloads. It loads that album's audio tracks, deletes
 * chosen tracks, starts or pauses downloads within the album, and asks whether the album has been
 * paid for. Every public method follows one pattern: it builds a request from its arguments and
 * passes it to the shared UseCaseHandler with the matching use case. The callback then routes
 * success or error to a paired AudioView method. Apart from the injected collaborators, no state
 * is kept between calls, so methods may run in any order and each call starts an independent run.
 */
package calranex.business.download.album.presentation.presenter;

import calranex.business.download.album.usecase.AlbumHadPayUseCase;
import calranex.business.download.album.usecase.DeleteAudiosUseCase;
import calranex.business.download.album.usecase.GetDownAudioListUseCase;
import calranex.business.download.album.usecase.PauseOnAlbumUseCase;
import calranex.business.download.album.usecase.StartOnAlbumUseCase;
import calranex.business.download.album.presentation.view.contract.AudioView;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * Listens to view events, executes the relative use case and returns the data to the view.
 */

public class DownAudioPresenter {
    /**
     * Receives every outcome reported by this presenter; it is assigned once in the constructor
     * and never replaced.
     */
    private AudioView view;
    private UseCaseHandler executor;

    private GetDownAudioListUseCase getAudiosUseCase;
    private DeleteAudiosUseCase deleteAudiosUseCase;
    private StartOnAlbumUseCase startOnAlbumUseCase;
    private PauseOnAlbumUseCase pauseOnAlbumUseCase;
    private AlbumHadPayUseCase albumHadPayUseCase;

    /**
     * Collaborators are stored exactly as passed, with no null checks.
     */
    public DownAudioPresenter(AudioView view, UseCaseHandler executor, GetDownAudioListUseCase getAudiosUseCase,
                              DeleteAudiosUseCase deleteAudiosUseCase,
                              StartOnAlbumUseCase startOnAlbumUseCase,
                              PauseOnAlbumUseCase pauseOnAlbumUseCase,
                              AlbumHadPayUseCase albumHadPayUseCase) {
        this.view = view;
        this.executor = executor;
        this.getAudiosUseCase = getAudiosUseCase;
        this.deleteAudiosUseCase = deleteAudiosUseCase;
        this.startOnAlbumUseCase = startOnAlbumUseCase;
        this.pauseOnAlbumUseCase = pauseOnAlbumUseCase;
        this.albumHadPayUseCase = albumHadPayUseCase;
    }

    public void loadAudios(boolean isFull, String albumId) {
        // Both isFull and albumId are forwarded untouched; what they select is decided inside
        // GetDownAudioListUseCase, not here.
        executor.execute(getAudiosUseCase,
                new GetDownAudioListUseCase.GetDownAudioListRequest(isFull, albumId),
                new UseCase.ResponseCallback<GetDownAudioListUseCase.GetDownAudioListResponse>() {
                    @Override
                    public void onSuccess(GetDownAudioListUseCase.GetDownAudioListResponse response) {
                        // The audio list from the response is handed straight to the view, with no
                        // filtering by the presenter.
                        view.onLoadAudioSuccess(response.audios);
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onLoadAudioFail(exception);
                    }
                });
    }

    public void deleteAudio(String albumId, List<String> albumAudios) {
        // The album id and the list of audio ids travel in one request, so a single call deletes
        // within one album. The list is not checked here for emptiness or duplicates.
        executor.execute(deleteAudiosUseCase,
                new DeleteAudiosUseCase.DeleteAudiosRequest(albumId, albumAudios),
                new UseCase.ResponseCallback<DeleteAudiosUseCase.DeleteAudiosResponse>() {
                    @Override
                    public void onSuccess(DeleteAudiosUseCase.DeleteAudiosResponse response) {
                        view.onDeleteAudiosSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        // Unlike the other failure paths in this class, the exception is not
                        // passed on, so the view learns only that the deletion failed, not why.
                        view.onDeleteAudiosFail();
                    }
                });
    }

    public void startAll(String albumId) {
        // Despite the name, the scope is one album: the request carries albumId. This differs from
        // the argument-free start on the album list.
        executor.execute(startOnAlbumUseCase,
                new StartOnAlbumUseCase.StartOnAlbumRequest(albumId),
                new UseCase.ResponseCallback<StartOnAlbumUseCase.StartOnAlbumResponse>() {
                    @Override
                    public void onSuccess(StartOnAlbumUseCase.StartOnAlbumResponse response) {
                        view.onStartOnAlbumSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onStartOnAlbumFail(exception);
                    }
                });
    }

    public void pauseAll(String albumId) {
        // Mirrors startAll: it is scoped to the given albumId, and the view gets a bare success or
        // the exception.
        executor.execute(pauseOnAlbumUseCase,
                new PauseOnAlbumUseCase.PauseOnAlbumRequest(albumId),
                new UseCase.ResponseCallback<PauseOnAlbumUseCase.PauseOnAlbumResponse>() {
                    @Override
                    public void onSuccess(PauseOnAlbumUseCase.PauseOnAlbumResponse response) {
                        view.onPauseOnAlbumSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onPauseOnAlbumFail(exception);
                    }
                });
    }

    public void albumHadPay(String albumId) {
        // Queries payment status for one album; the answer reaches the view only through the
        // success callback.
        executor.execute(albumHadPayUseCase,
                new AlbumHadPayUseCase.AlbumHadPayRequest(albumId),
                new UseCase.ResponseCallback<AlbumHadPayUseCase.AlbumHadPayResponse>() {
                    @Override
                    public void onSuccess(AlbumHadPayUseCase.AlbumHadPayResponse response) {
                        // The response's hadPay value is forwarded unchanged, so the view alone
                        // decides what the screen shows for paid and unpaid albums.
                        view.onAlbumHadPaySuccess(response.hadPay);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // A failed query gives the view the exception rather than a default value,
                        // so the view must handle the unknown case itself.
                        view.onAlbumHadPayFail(exception);
                    }
                });
    }
}
