/*
 * Service locator that wires the refresh-task chain: RestApiImpl feeds RefreshTaskCloudDataSource,
 * which feeds RefreshTaskRepository, which RefreshTaskResult uses. The repository is cached only
 * through a static weak reference, so it is reused while something else holds it and rebuilt after
 * it is collected. Each provider returns the value of MagiRain.doReturnElseIfBody when
 * MagiRain.interceptMethod returns true.
 */
package calranex.business.crowdfunding.presentation.view;

import calranex.business.crowdfunding.remote.RestApiImpl;
import calranex.business.crowdfunding.repository.RefreshTaskRepository;
import calranex.business.crowdfunding.repository.source.RefreshTaskCloudDataSource;
import calranex.business.crowdfunding.domain.RefreshTaskResult;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

/**
 * Enables injection of concrete implementations for data sources at compile time. This is a way of
 * implementing the Service Locator design pattern.
 */
public class Injection {
    /**
     * Public and static, so any code may replace or clear it; null simply means the next
     * provideTasksRepository call builds a new chain.
     */
    public static WeakReference<RefreshTaskRepository> repositoryRef;


    public static RefreshTaskRepository provideTasksRepository() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/crowdfunding/presentation/view/Injection",
                "provideTasksRepository", "Laiting/business/crowdfunding/data/repository/RefreshTaskRepository;", "")) {
            return (RefreshTaskRepository) MagiRain.doReturnElseIfBody();
        }
        // get() returns null once the repository has been garbage-collected, which is handled the
        // same as never having cached one.
        RefreshTaskRepository repository = repositoryRef == null ? null : repositoryRef.get();
        if (repository == null) {
            repository = new RefreshTaskRepository(new RefreshTaskCloudDataSource(new RestApiImpl()));
            repositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    public static RefreshTaskResult provideRefreshTask() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/crowdfunding/presentation/view/Injection",
                "provideRefreshTask", "Laiting/business/crowdfunding/domain/RefreshTaskResult;", "")) {
            return (RefreshTaskResult) MagiRain.doReturnElseIfBody();
        }
        // No caching here: every call returns a new use case around the possibly shared
        // repository.
        return new RefreshTaskResult(provideTasksRepository());
    }

    public static UseCaseHandler provideUseCaseHandler() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/crowdfunding/presentation/view/Injection",
                "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        return UseCaseHandler.getInstance();
    }
}
