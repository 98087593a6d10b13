/*
 * Supplies the album download repository and the use case built on it. Each method first asks
 * MagiRain.interceptMethod and, when that returns true, returns the value from doReturnElseIfBody
 * instead of running its own body. provideGetAlbumDownload builds a new GetAlbumDownloadResult on
 * every call. Each of those results shares the repository from provideAlbumDownloadRepository,
 * which chains repository, cloud data source and API together.
 */
package calranex.business.album.download.presentation.view;

import calranex.business.album.download.api.AlbumDownloadApiImpl;
import calranex.business.album.download.data.repository.AlbumDownloadRepository;
import calranex.business.album.download.data.repository.source.AlbumDownloadCloudDataSource;
import calranex.business.album.download.domain.GetAlbumDownloadResult;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

public class AlbumDownloadInjection {

    /**
     * Static and weak: callers share one repository while any of them holds it strongly, and it
     * may be collected after that.
     */
    public static WeakReference<AlbumDownloadRepository> repositoryRef;

    public static AlbumDownloadRepository provideAlbumDownloadRepository() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/download/presentation/view/Injection",
                "provideTasksRepository", "Laiting/business/album/download/data/repository/AlbumDownloadRepository;",
                "")) {
            return (AlbumDownloadRepository) MagiRain.doReturnElseIfBody();
        }
        AlbumDownloadRepository repository = repositoryRef == null ? null : repositoryRef.get();
        // Rebuilt when no reference has been stored yet or its referent was collected; the new
        // instance replaces the stored reference.
        if (repository == null) {
            repository = new AlbumDownloadRepository(new AlbumDownloadCloudDataSource(new AlbumDownloadApiImpl()));
            repositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    public static GetAlbumDownloadResult provideGetAlbumDownload() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/album/download/presentation/view/Injection", "provideGetAlbumDownload",
                "Laiting/business/album/download/domain/GetAlbumDownloadResult;", "")) {
            return (GetAlbumDownloadResult) MagiRain.doReturnElseIfBody();
        }
        return new GetAlbumDownloadResult(provideAlbumDownloadRepository());
    }
}
