/*
 * Supplies the liked-list screen with a MyLikeRepository built from a cloud source over
 * RestApiImpl and a local source, a GetMyLikeResult wrapping that repository, and the shared
 * UseCaseHandler. The repository is cached only through a static weak reference. Each method first
 * offers its call to MagiRain.interceptMethod and, when that returns true, returns MagiRain's
 * value instead of running its own body.
 */
package calranex.business.usercenter.mylike.presentation.view;

import calranex.business.usercenter.mylike.data.net.RestApiImpl;
import calranex.business.usercenter.mylike.data.repository.MyLikeRepository;
import calranex.business.usercenter.mylike.data.repository.source.MyLikeCloudDataSource;
import calranex.business.usercenter.mylike.data.repository.source.MyLikeLocalDataSource;
import calranex.business.usercenter.mylike.domain.GetMyLikeResult;
import service.frame.executor.UseCaseHandler;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

/**
 * @功能描述 注入容器
 */
public class Injection {

    /**
     * Weak, so this cache never keeps the repository alive by itself; once it is collected, get()
     * yields null and the next call builds a new one.
     */
    public static WeakReference<MyLikeRepository> repositoryRef;

    public static MyLikeRepository provideMyLikeRepository() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/usercenter/mylike/presentation/view/Injection", "provideTasksRepository",
                "Laiting/business/usercenter/mylike/data/repository/MyLikeRepository;", "")) {
            return (MyLikeRepository) MagiRain.doReturnElseIfBody();
        }
        // Covers both the first call, when the reference is still null, and a reference whose
        // target was already collected.
        MyLikeRepository repository = repositoryRef == null ? null : repositoryRef.get();
        if (repository == null) {
            repository = new MyLikeRepository(new MyLikeCloudDataSource(new RestApiImpl()), new MyLikeLocalDataSource());
            repositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    public static GetMyLikeResult provideGetMyLikeList() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/usercenter/mylike/presentation/view/Injection", "provideGetMyLikeList",
                "Laiting/business/usercenter/mylike/domain/GetMyLikeResult;", "")) {
            return (GetMyLikeResult) MagiRain.doReturnElseIfBody();
        }
        // A new use case object is made on each call, but each wraps the repository the weak cache
        // currently holds.
        return new GetMyLikeResult(provideMyLikeRepository());
    }


    public static UseCaseHandler provideUseCaseHandler() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/usercenter/mylike/presentation/view/Injection", "provideUseCaseHandler",
                "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        return UseCaseHandler.getInstance();
    }
}
