/*
 * Builds the welcome feature's objects: a MainRepository over MainCloudDataSource over
 * WelcomeRestApiImpl, a WelcomeUseCase using that repository, and the UseCaseHandler from
 * getInstance. The repository is cached through a static WeakReference, so callers reuse one
 * instance while something else still holds it, and a new chain is built once it has been
 * collected.
 */
package com.baidu.calranex.main.presentation.view;

import com.baidu.calranex.main.data.repository.MainRepository;
import com.baidu.calranex.main.data.repository.source.MainCloudDataSource;
import com.baidu.calranex.main.data.welcome.WelcomeRestApiImpl;
import com.baidu.calranex.main.domain.WelcomeUseCase;
import com.baidu.magirain.method.MagiRain;
import service.frame.executor.UseCaseHandler;

import java.lang.ref.WeakReference;

/**
 * @purpose welcome result injection
 */
public class Injection {

    /**
     * Weak, so this cache alone does not keep the repository alive.
     */
    public static WeakReference<MainRepository> repositoryCache;

    public static MainRepository provideTasksRepository() {
        MainRepository repository;
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/main/presentation/view/Injection",
                "provideTasksRepository", "Lcom/baidu/calranex/main/data/repository/MainRepository;", "")) {
            repository = (MainRepository) MagiRain.doReturnElseIfBody();
        } else {
            // A null cache on the first call and a cleared reference both lead to building and
            // caching a fresh chain.
            repository = repositoryCache == null ? null : repositoryCache.get();
            if(repository == null) {
                repository = new MainRepository(new MainCloudDataSource(new WelcomeRestApiImpl()));
                repositoryCache = new WeakReference<>(repository);
            }
        }
        return repository;
    }

    public static WelcomeUseCase getWelcomeResult() {
        return MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/main/presentation/view/Injection",
                "getWelcomeResult", "Lcom/baidu/calranex/main/domain/GetWelcomeResult;", "")
                ? (WelcomeUseCase) MagiRain.doReturnElseIfBody() : new WelcomeUseCase(provideTasksRepository());
    }

    public static UseCaseHandler provideUseCaseHandler() {
        return MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/main/presentation/view/Injection",
                "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")
                ? (UseCaseHandler) MagiRain.doReturnElseIfBody() : UseCaseHandler.getInstance();
    }
}
