/*
 * Builds the album-detail use cases and the use-case handler through static methods. Each provider
 * first asks MagiRain.interceptMethod whether the call is intercepted. If it is, the cast value
 * from MagiRain.doReturnElseIfBody is returned instead of the normal body. Otherwise each use-case
 * provider wraps the repository from provideTasksRepository in a new use case. That method reuses
 * one AlbumDetailRepository while the weak reference in cachedRepository still holds it, so use
 * cases created meanwhile share one repository and cloud data source.
 */
package calranex.business.album.detail.presentation.view;

import calranex.business.album.detail.data.net.RestApiImpl;
import calranex.business.album.detail.data.repository.AlbumDetailRepository;
import calranex.business.album.detail.data.repository.source.AlbumDetailCloudDataSource;
import calranex.business.album.detail.usecase.CheckShareBookUseCase;
import calranex.business.album.detail.usecase.GetAlbumDetailUseCase;
import calranex.business.album.detail.usecase.GetAudioListUseCase;
import calranex.business.album.detail.usecase.GetBookDetailUseCase;
import calranex.business.album.detail.usecase.UpdateSubscribeStateUseCase;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

public class Injection {

    /**
     * Holds the last repository only weakly, so it can be collected once nothing else references
     * it; null until the first non-intercepted call to provideTasksRepository.
     */
    public static WeakReference<AlbumDetailRepository> cachedRepository = null;

    /**
     * 提供专辑详情仓库
     *
     * @return AlbumDetailRepository
     */
    public static AlbumDetailRepository provideTasksRepository() {
        // The intercept check comes first, so an intercepted call returns the cast result of
        // doReturnElseIfBody and never reads or fills the cache.
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/detail/presentation/view/Injection",
                "provideTasksRepository", "Laiting/business/album/detail/data/repository/AlbumDetailRepository;", "")) {
            return (AlbumDetailRepository) MagiRain.doReturnElseIfBody();
        } else {
            // Both cases give null here: no reference made yet, or the referent already cleared by
            // the garbage collector.
            AlbumDetailRepository repository = cachedRepository == null ? null : cachedRepository.get();
            if (repository == null) {
                // Builds the full chain RestApiImpl, then AlbumDetailCloudDataSource, then
                // AlbumDetailRepository. Example: on the first call cachedRepository is null, so a
                // new chain is made and wrapped. A second call while some use case still holds
                // that repository returns the same instance. After it is collected, get() yields
                // null and a fresh chain replaces it.
                repository = new AlbumDetailRepository(new AlbumDetailCloudDataSource(new RestApiImpl()));
                cachedRepository = new WeakReference<>(repository);
            }
            return repository;
        }
    }

    /**
     * 提供获取专辑详情用例
     *
     * @return GetAlbumDetailUseCase
     */
    public static GetAlbumDetailUseCase provideGetAlbumDetail() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/detail/presentation/view/Injection",
                "provideGetAlbumDetail", "Laiting/business/album/detail/domain/GetAlbumDetailResult;", "")) {
            return (GetAlbumDetailUseCase) MagiRain.doReturnElseIfBody();
        } else {
            // A new use case on every call; only the repository underneath is shared.
            return new GetAlbumDetailUseCase(provideTasksRepository());
        }
    }


    /**
     * 提供订阅/取消订阅/用例
     *
     * @return UpdateSubscribeStateUseCase
     */
    public static UpdateSubscribeStateUseCase provideUpdateSubscribeState() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/detail/presentation/view/Injection",
                "provideUpdateSubscribeState", "Laiting/business/album/detail/domain/UpdateSubscribeStateResult;", "")) {
            return (UpdateSubscribeStateUseCase) MagiRain.doReturnElseIfBody();
        } else {
            // Same pattern as provideGetAlbumDetail: fresh use case per call, shared repository.
            return new UpdateSubscribeStateUseCase(provideTasksRepository());
        }
    }

    /**
     * 提供检查分享书籍信息用例
     *
     * @return CheckShareBookUseCase
     */
    public static CheckShareBookUseCase provideCheckShareBookState() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/detail/presentation/view/Injection",
                "provideCheckShareBookState", "Laiting/business/album/detail/domain/CheckShareBookResult;", "")) {
            return (CheckShareBookUseCase) MagiRain.doReturnElseIfBody();
        } else {
            return new CheckShareBookUseCase(provideTasksRepository());
        }
    }

    /**
     * 提供获取书籍详情用例
     *
     * @return GetBookDetailUseCase
     */
    public static GetBookDetailUseCase provideGetBookDetailResult() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/detail/presentation/view/Injection",
                "provideGetBookDetailResult", "Laiting/business/album/detail/domain/GetBookDetailResult;", "")) {
            return (GetBookDetailUseCase) MagiRain.doReturnElseIfBody();
        } else {
            return new GetBookDetailUseCase(provideTasksRepository());
        }
    }

    /**
     * 提供获取书籍音频列表用例
     *
     * @return GetAudioListUseCase
     */
    public static GetAudioListUseCase provideGetAudioListResult() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/detail/presentation/view/Injection",
                "provideGetAudioListResult", "Laiting/business/album/detail/domain/GetAudioListResult;", "")) {
            return (GetAudioListUseCase) MagiRain.doReturnElseIfBody();
        } else {
            return new GetAudioListUseCase(provideTasksRepository());
        }
    }

    /**
     * 提供用例处理器
     *
     * @return UseCaseHandler
     */
    public static UseCaseHandler provideUseCaseHandler() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/detail/presentation/view/Injection",
                "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        } else {
            // Unlike the use cases, the handler is taken from UseCaseHandler's shared instance
            // rather than created per call.
            return UseCaseHandler.getInstance();
        }
    }
}
