/*
 * Builds the interest feature's object graph: a repository over a cloud data source over
 * RestApiImpl, the two use cases on top of it, and the shared UseCaseHandler. The repository is
 * cached only through a weak reference. It is reused while something else still holds it and
 * rebuilt after the garbage collector clears it.
 */
package com.baidu.calranex.interest.presentation.view;

import android.content.Context;

import com.baidu.calranex.interest.data.contract.InterestRepository;
import com.baidu.calranex.interest.data.contract.cloud.InterestCloudDataSource;
import com.baidu.calranex.interest.data.net.RestApiImpl;
import com.baidu.calranex.interest.domain.GetInterestListUseCase;
import com.baidu.calranex.interest.domain.UpdateInterestInfoUseCase;
import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

/**
 * 兴趣标签的依赖注入类
 *
 */

public class Injection {
    /**
     * Public and static, so it is shared across callers; it stays null until the first
     * provideTasksRepository call.
     */
    public static WeakReference<InterestRepository> instance;

    public static InterestRepository provideTasksRepository(Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{context},
                "com/baidu/calranex/interest/presentation/view/Injection", "provideTasksRepository",
                "Lcom/baidu/calranex/interest/data/repository/InterestRepository;", "Landroid/content/Context;")) {
            return (InterestRepository) MagiRain.doReturnElseIfBody();
        }
        // Copying the referent into a local keeps it strongly reachable, so it cannot be cleared
        // between the null check and the return.
        InterestRepository repository = instance == null ? null : instance.get();
        // Covers both the first call and a cleared reference. For example, provideGetInterestList
        // followed by provideUpdateInterestInfo share one repository unless it was cleared in
        // between.
        if (repository == null) {
            repository = new InterestRepository(new InterestCloudDataSource(new RestApiImpl()));
            instance = new WeakReference<>(repository);
        }
        return repository;
    }

    public static GetInterestListUseCase provideGetInterestList(Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{context},
                "com/baidu/calranex/interest/presentation/view/Injection", "provideGetInterestList",
                "Lcom/baidu/calranex/interest/domain/GetInterestListResult;", "Landroid/content/Context;")) {
            return (GetInterestListUseCase) MagiRain.doReturnElseIfBody();
        }
        // Each call makes a new use case; only the repository underneath may be shared.
        return new GetInterestListUseCase(provideTasksRepository(context));
    }

    public static UpdateInterestInfoUseCase provideUpdateInterestInfo(Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{context},
                "com/baidu/calranex/interest/presentation/view/Injection", "provideUpdateInterestInfo",
                "Lcom/baidu/calranex/interest/domain/UpdateInterestInfoResult;", "Landroid/content/Context;")) {
            return (UpdateInterestInfoUseCase) MagiRain.doReturnElseIfBody();
        }
        return new UpdateInterestInfoUseCase(provideTasksRepository(context));
    }

    public static UseCaseHandler provideUseCaseHandler() {
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/interest/presentation/view/Injection",
                "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        return UseCaseHandler.getInstance();
    }
}
