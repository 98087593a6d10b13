/*
 * Turns album-list actions from the album view into use-case runs on a shared UseCaseHandler, and
 * reports each outcome back to that view. Each public method builds a new request and passes it to
 * the handler with its use case. It also supplies an anonymous callback that maps success and
 * error onto a matching pair of view methods. The presenter keeps no state beyond its injected
 * collaborators, so calls may come in any order and none depends on an earlier one. Results reach
 * the view only when the handler invokes a callback.
 */
package calranex.business.download.album.presentation.presenter;

import calranex.business.download.album.usecase.DeleteAlbumsUseCase;
import calranex.business.download.album.usecase.GetDownAlbumListUseCase;
import calranex.business.download.album.usecase.PauseAllUseCase;
import calranex.business.download.album.usecase.StartAllUseCase;
import calranex.business.download.album.presentation.view.contract.AlbumView;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * Listens to view events, executes the relative use case and returns the data to the view.
 */

public class DownAlbumPresenter {
    /**
     * The single receiver of every success and failure callback in this class; it is set once in
     * the constructor and never replaced.
     */
    private AlbumView view;
    private UseCaseHandler executor;

    private GetDownAlbumListUseCase getAlbumsUseCase;
    private DeleteAlbumsUseCase deleteAlbumsUseCase;
    private StartAllUseCase startAllUseCase;
    private PauseAllUseCase pauseAllUseCase;

    /**
     * Stores each collaborator exactly as given, with no null checks.
     */
    public DownAlbumPresenter(AlbumView view, UseCaseHandler executor, GetDownAlbumListUseCase getAlbumsUseCase,
                              DeleteAlbumsUseCase deleteAlbumsUseCase,
                              StartAllUseCase startAllUseCase,
                              PauseAllUseCase pauseAllUseCase) {
        this.view = view;
        this.executor = executor;
        this.getAlbumsUseCase = getAlbumsUseCase;
        this.deleteAlbumsUseCase = deleteAlbumsUseCase;
        this.startAllUseCase = startAllUseCase;
        this.pauseAllUseCase = pauseAllUseCase;
    }

    //load the downloaded albums
    public void loadAlbums() {
        // A new request is built on every call, so nothing is shared between repeated loads.
        executor.execute(getAlbumsUseCase, new GetDownAlbumListUseCase.GetDownAlbumListRequest(),
                new UseCase.ResponseCallback<GetDownAlbumListUseCase.GetDownAlbumListResponse>() {
                    @Override
                    public void onSuccess(GetDownAlbumListUseCase.GetDownAlbumListResponse response) {
                        // The album list from the response goes to the view as is; the presenter
                        // does no filtering or sorting.
                        view.onLoadAlbumSuccess(response.albums);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // The exception is passed on unchanged, so the view decides how to present
                        // the failure.
                        view.onLoadAlbumFail(exception);
                    }
                });
    }

    public void startAll() {
        // The request carries no arguments, so StartAllUseCase alone decides which downloads
        // start; success reports only completion and carries no data.
        executor.execute(startAllUseCase, new StartAllUseCase.StartAllRequest(),
                new UseCase.ResponseCallback<StartAllUseCase.StartAllResponse>() {
                    @Override
                    public void onSuccess(StartAllUseCase.StartAllResponse response) {
                        view.onStartAllSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onStartAllFail(exception);
                    }
                });
    }

    public void pauseAll() {
        // Mirrors startAll: an argument-free request, with only completion or the exception
        // reported back.
        executor.execute(pauseAllUseCase, new PauseAllUseCase.PauseAllRequest(),
                new UseCase.ResponseCallback<PauseAllUseCase.PauseAllResponse>() {
                    @Override
                    public void onSuccess(PauseAllUseCase.PauseAllResponse response) {
                        view.onPauseAllSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onPauseAllFail(exception);
                    }
                });
    }

    public void deleteAlbums(List<String> albumIds) {
        // The ids are handed to the request as given; empty, null or duplicate ids are not
        // screened here, so handling them rests with DeleteAlbumsUseCase.
        executor.execute(deleteAlbumsUseCase, new DeleteAlbumsUseCase.DeleteAlbumsRequest(albumIds),
                new UseCase.ResponseCallback<DeleteAlbumsUseCase.DeleteAlbumsResponse>() {
                    @Override
                    public void onSuccess(DeleteAlbumsUseCase.DeleteAlbumsResponse response) {
                        view.onDeleteAlbumsSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onDeleteAlbumsFail(exception);
                    }
                });
    }
}
