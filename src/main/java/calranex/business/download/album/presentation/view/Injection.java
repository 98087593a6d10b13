/*
 * Builds the download-album dependencies: two getters each cache a DownloadRepository in a static
 * weak reference, one over a local data source and one over a network data source, and each
 * use-case factory wraps a new use case around one of them. Eight use cases take the local
 * repository; only the album-paid use case takes the network one. Every method first calls
 * MagiRain.interceptMethod, and when that returns true the method returns
 * MagiRain.doReturnElseIfBody() cast to its own return type, skipping the rest of its body.
 */
package calranex.business.download.album.presentation.view;

import calranex.business.download.album.data.local.LocalApiImpl;
import calranex.business.download.album.callback.NetApiImpl;
import calranex.business.download.album.datasource.DownloadRepository;
import calranex.business.download.album.datasource.impl.DownloadLocalDataSource;
import calranex.business.download.album.datasource.impl.DownloadNetDataSource;
import calranex.business.download.album.usecase.AlbumHadPayUseCase;
import calranex.business.download.album.usecase.DeleteAlbumsUseCase;
import calranex.business.download.album.usecase.DeleteAudiosUseCase;
import calranex.business.download.album.usecase.GetDownAlbumListUseCase;
import calranex.business.download.album.usecase.GetDownAudioListUseCase;
import calranex.business.download.album.usecase.PauseAllUseCase;
import calranex.business.download.album.usecase.PauseOnAlbumUseCase;
import calranex.business.download.album.usecase.StartAllUseCase;
import calranex.business.download.album.usecase.StartOnAlbumUseCase;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

/**
 * @Desc : 注入
 */
public class Injection {

    /**
     * Holds the local repository weakly, so the cached instance lasts only while some caller keeps
     * a strong reference to it; null until the first provideLocalTasksRepository call.
     */
    public static WeakReference<DownloadRepository> localTasksRepository;

    //提供本地任务仓库
    public static DownloadRepository provideLocalTasksRepository() {
        // On interception the value from MagiRain replaces the whole body, so no repository is
        // built or cached on that path.
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideLocalTasksRepository", "Laiting/business/download/album/data/repository/DownloadRepository;", "")) {
            return (DownloadRepository) MagiRain.doReturnElseIfBody();
        }
        // A field that was never set and a referent the collector has cleared both give null here,
        // and both lead to a rebuild.
        DownloadRepository repository = localTasksRepository == null ? null : localTasksRepository.get();
        if (repository == null) {
            // The local repository reads through DownloadLocalDataSource backed by LocalApiImpl.
            repository = new DownloadRepository(new DownloadLocalDataSource(new LocalApiImpl()));
            // Caching a new weak reference lets later calls reuse this instance while it is
            // strongly held elsewhere; once it is collected, the next call builds and caches a
            // replacement.
            localTasksRepository = new WeakReference<>(repository);
        }
        // Never null on this path, since a missing instance was just created.
        return repository;
    }

    /**
     * Same weak caching as localTasksRepository, kept separately for the network-backed repository
     * so the two never replace each other.
     */
    public static WeakReference<DownloadRepository> netTasksRepository;

    //提供网络任务仓库
    public static DownloadRepository provideNetTasksRepository() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideNetTasksRepository", "Laiting/business/download/album/data/repository/DownloadRepository;", "")) {
            return (DownloadRepository) MagiRain.doReturnElseIfBody();
        }
        // Null for a never-set field or a collected referent, as in the local getter.
        DownloadRepository repository = netTasksRepository == null ? null : netTasksRepository.get();
        if (repository == null) {
            // Identical to the local getter except that the repository wraps DownloadNetDataSource
            // over NetApiImpl.
            repository = new DownloadRepository(new DownloadNetDataSource(new NetApiImpl()));
            netTasksRepository = new WeakReference<>(repository);
        }
        return repository;
    }

    //提供获取已下载专辑列表的用例
    public static GetDownAlbumListUseCase provideGetDownAlbumList() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideGetDownAlbumList", "Laiting/business/download/album/domain/GetDownAlbumListResult;", "")) {
            return (GetDownAlbumListUseCase) MagiRain.doReturnElseIfBody();
        }
        // A new use case object is made on every call; only the repository behind it may be shared
        // between calls.
        return new GetDownAlbumListUseCase(provideLocalTasksRepository());
    }

    //提供获取已下载声音列表的用例
    public static GetDownAudioListUseCase provideGetDownAudioList() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideGetDownAudioList", "Laiting/business/download/album/domain/GetDownAudioListResult;", "")) {
            return (GetDownAudioListUseCase) MagiRain.doReturnElseIfBody();
        }
        // Shares the local repository with the album-list use case whenever that instance is still
        // reachable.
        return new GetDownAudioListUseCase(provideLocalTasksRepository());
    }

    //提供删除专辑的用例
    public static DeleteAlbumsUseCase provideDeleteAlbumsResult() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideDeleteAlbumsResult", "Laiting/business/download/album/domain/DeleteAlbumsResult;", "")) {
            return (DeleteAlbumsUseCase) MagiRain.doReturnElseIfBody();
        }
        // Deleting albums goes through the same local repository that the list use cases read
        // from.
        return new DeleteAlbumsUseCase(provideLocalTasksRepository());
    }

    //提供删除声音的用例
    public static DeleteAudiosUseCase provideDeleteAudiosResult() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideDeleteAudiosResult", "Laiting/business/download/album/domain/DeleteAudiosResult;", "")) {
            return (DeleteAudiosUseCase) MagiRain.doReturnElseIfBody();
        }
        return new DeleteAudiosUseCase(provideLocalTasksRepository());
    }

    //提供开始所有任务的用例
    public static StartAllUseCase provideStartAllResult() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideStartAllResult", "Laiting/business/download/album/domain/StartAllResult;", "")) {
            return (StartAllUseCase) MagiRain.doReturnElseIfBody();
        }
        // Starting every task is routed through the local repository, not the network one.
        return new StartAllUseCase(provideLocalTasksRepository());
    }

    //提供暂停所有任务的用例
    public static PauseAllUseCase providePauseAllResult() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "providePauseAllResult", "Laiting/business/download/album/domain/PauseAllResult;", "")) {
            return (PauseAllUseCase) MagiRain.doReturnElseIfBody();
        }
        return new PauseAllUseCase(provideLocalTasksRepository());
    }

    //提供开始专辑任务的用例
    public static StartOnAlbumUseCase provideStartOnAlbumResult() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideStartOnAlbumResult", "Laiting/business/download/album/domain/StartOnAlbumResult;", "")) {
            return (StartOnAlbumUseCase) MagiRain.doReturnElseIfBody();
        }
        // Like the pause-on-album factory below, this binds to the local repository.
        return new StartOnAlbumUseCase(provideLocalTasksRepository());
    }

    //提供暂停专辑任务的用例
    public static PauseOnAlbumUseCase providePauseOnAlbumResult() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "providePauseOnAlbumResult", "Laiting/business/download/album/domain/PauseOnAlbumResult;", "")) {
            return (PauseOnAlbumUseCase) MagiRain.doReturnElseIfBody();
        }
        return new PauseOnAlbumUseCase(provideLocalTasksRepository());
    }

    //提供专辑是否付费的用例
    public static AlbumHadPayUseCase provideAlbumHadPayResult() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideAlbumHadPayResult", "Laiting/business/download/album/domain/AlbumHadPayResult;", "")) {
            return (AlbumHadPayUseCase) MagiRain.doReturnElseIfBody();
        }
        // The only factory that uses the network repository instead of the local one.
        return new AlbumHadPayUseCase(provideNetTasksRepository());
    }

    /**
     * Gives callers the handler used to run the use cases built by the factories above.
     */
    public static UseCaseHandler provideUseCaseHandler() {
        if (MagiRain.interceptMethod(null, new Object[]{},
                "calranex/business/download/album/presentation/view/Injection", "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        // Unlike the factories, this returns UseCaseHandler's own shared instance instead of
        // constructing a new object.
        return UseCaseHandler.getInstance();
    }
}
