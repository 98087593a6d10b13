package calranex.business.download.album.presentation.presenter;

import calranex.business.download.album.domain.DeleteAlbumsResult;
import calranex.business.download.album.domain.GetDownAlbumListResult;
import calranex.business.download.album.domain.PauseAllResult;
import calranex.business.download.album.domain.StartAllResult;
import calranex.business.download.album.presentation.view.contract.AlbumView;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * Listens to view events, executes the relative use case and returns the data to the view.
 */

public class DownAlbumPresenter {
    /**
     * The view is kept for the presenter's whole life and every callback below reports to it.
     * Nothing here checks whether it is still shown.
     */
    private AlbumView view;
    private UseCaseHandler executor;

    private GetDownAlbumListResult getAlbumsUseCase;
    private DeleteAlbumsResult deleteAlbumsUseCase;
    private StartAllResult startAllUseCase;
    private PauseAllResult pauseAllUseCase;

    /**
     * Collaborators are stored as given, with no null checks, so a missing use case only fails
     * when the method that runs it is called.
     */
    public DownAlbumPresenter(AlbumView view, UseCaseHandler executor, GetDownAlbumListResult getAlbumsUseCase,
                              DeleteAlbumsResult deleteAlbumsUseCase,
                              StartAllResult startAllUseCase,
                              PauseAllResult pauseAllUseCase) {
        this.view = view;
        this.executor = executor;
        this.getAlbumsUseCase = getAlbumsUseCase;
        this.deleteAlbumsUseCase = deleteAlbumsUseCase;
        this.startAllUseCase = startAllUseCase;
        this.pauseAllUseCase = pauseAllUseCase;
    }

    //load the downloaded albums
    public void loadAlbums() {
        // Each call builds a fresh request. Overlapping loads are neither cancelled nor ordered by
        // the presenter, so the view may get several results.
        executor.execute(getAlbumsUseCase, new GetDownAlbumListResult.GetDownAlbumListRequest(),
                new UseCase.ResponseCallback<GetDownAlbumListResult.ResponseValue>() {
                    @Override
                    public void onSuccess(GetDownAlbumListResult.ResponseValue response) {
                        // The album list goes to the view unchanged; an empty list is left to the
                        // view to present.
                        view.onLoadAlbumSuccess(response.albums);
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onLoadAlbumFail(exception);
                    }
                });
    }

    /**
     * Starts downloads for every album. The response value carries nothing the view uses.
     */
    public void startAll() {
        executor.execute(startAllUseCase, new StartAllResult.StartAllRequest(),
                new UseCase.ResponseCallback<StartAllResult.ResponseValue>() {
                    @Override
                    public void onSuccess(StartAllResult.ResponseValue response) {
                        view.onStartAllSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onStartAllFail(exception);
                    }
                });
    }

    public void pauseAll() {
        executor.execute(pauseAllUseCase, new PauseAllResult.PauseAllRequest(),
                new UseCase.ResponseCallback<PauseAllResult.ResponseValue>() {
                    @Override
                    public void onSuccess(PauseAllResult.ResponseValue response) {
                        view.onPauseAllSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onPauseAllFail(exception);
                    }
                });
    }

    /**
     * The ids pass into the request as given, so an empty or repeated list reaches the use case
     * unfiltered. Success carries no data, so the view is not told which albums went.
     */
    public void deleteAlbums(List<String> albumIds) {
        executor.execute(deleteAlbumsUseCase, new DeleteAlbumsResult.DeleteAlbumsRequest(albumIds),
                new UseCase.ResponseCallback<DeleteAlbumsResult.ResponseValue>() {
                    @Override
                    public void onSuccess(DeleteAlbumsResult.ResponseValue response) {
                        view.onDeleteAlbumsSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.onDeleteAlbumsFail(exception);
                    }
                });
    }
}
