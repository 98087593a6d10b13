/*
 * Builds the objects the listening screens need: each provide method returns a new use case
 * wrapped around one shared MyListenRepository, and provideUseCaseHandler hands back the
 * UseCaseHandler singleton. The repository is cached only through a weak reference, so it is
 * reused while anything else still holds it. Once it has been collected, it is rebuilt with a
 * cloud source over RestApiImpl and a local source over LocalApiImpl. Every method first asks
 * MagiRain.interceptMethod whether to skip its body; when that returns true, the value from
 * MagiRain.doReturnElseIfBody is returned instead.
 */
package calranex.business.usercenter.mylisten.presentation.view;

import calranex.business.usercenter.mylisten.domain.GetMyPurchaseUseCase;
import calranex.business.usercenter.mylisten.domain.GetMySubScribeUseCase;
import calranex.business.usercenter.mylisten.domain.GetPlayHistoryCountUseCase;
import calranex.business.usercenter.mylisten.domain.GetPlayHistoryUseCase;
import calranex.business.usercenter.mylisten.domain.DelPlayHistoryUseCase;
import calranex.business.usercenter.mylisten.domain.UploadPlayHistoryUseCase;
import calranex.business.usercenter.mylisten.domain.UserInfoUseCase;
import calranex.business.usercenter.mylisten.data.api.LocalApiImpl;
import calranex.business.usercenter.mylisten.data.api.RestApiImpl;
import calranex.business.usercenter.mylisten.data.repository.source.CloudDataSource;
import calranex.business.usercenter.mylisten.data.repository.source.LocalDataSource;
import calranex.business.usercenter.mylisten.data.repository.MyListenRepository;
import service.frame.executor.UseCaseHandler;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

public class Injection {
    /**
     * Holds the cached repository weakly, so this class alone never keeps it alive; it is null
     * before the first call, and setting it to null forces the next call to build a new
     * repository.
     */
    public static WeakReference<MyListenRepository> repositoryRef;

    public static MyListenRepository provideTasksRepository() {
        // An intercepted call never reads or updates repositoryRef; the caller gets whatever
        // MagiRain returns, cast to MyListenRepository.
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideTasksRepository", "Laiting/business/usercenter/mylisten/data/repository/MyListenRepository;", "")) {
            return (MyListenRepository) MagiRain.doReturnElseIfBody();
        }
        // A reference that was never set and one that has been cleared both give null here, and
        // both fall through to the same rebuild below.
        MyListenRepository _repository = repositoryRef == null ? null : repositoryRef.get();
        if (_repository == null) {
            // A rebuilt repository also gets fresh API implementations and data sources, so
            // nothing from a collected repository is carried over.
            _repository = new MyListenRepository(new CloudDataSource(new RestApiImpl()), new LocalDataSource(new LocalApiImpl()));
            // The strong local variable is returned rather than the reference being read again, so
            // the caller always gets a non-null repository even if collection happens right after
            // this line.
            repositoryRef = new WeakReference<>(_repository);
        }
        return _repository;
    }

    public static UserInfoUseCase provideUserInfoRepository() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideUserInfoRepository", "Laiting/business/usercenter/mylisten/domain/UserInfoResult;", "")) {
            return (UserInfoUseCase) MagiRain.doReturnElseIfBody();
        }
        // Each call yields a distinct use case; only the repository underneath is shared between
        // them.
        return new UserInfoUseCase(provideTasksRepository());
    }

    public static GetPlayHistoryUseCase provideGetPlayHistoryList() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideGetPlayHistoryList", "Laiting/business/usercenter/mylisten/domain/GetPlayHistoryResult;", "")) {
            return (GetPlayHistoryUseCase) MagiRain.doReturnElseIfBody();
        }
        return new GetPlayHistoryUseCase(provideTasksRepository());
    }

    public static GetPlayHistoryCountUseCase provideGetPlayHistoryCount() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideGetPlayHistoryCount", "Laiting/business/usercenter/mylisten/domain/GetPlayHistoryCountResult;", "")) {
            return (GetPlayHistoryCountUseCase) MagiRain.doReturnElseIfBody();
        }
        return new GetPlayHistoryCountUseCase(provideTasksRepository());
    }

    public static DelPlayHistoryUseCase provideDelPlayHistory() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideDelPlayHistory", "Laiting/business/usercenter/mylisten/domain/DelPlayHistoryResult;", "")) {
            return (DelPlayHistoryUseCase) MagiRain.doReturnElseIfBody();
        }
        return new DelPlayHistoryUseCase(provideTasksRepository());
    }

    public static UploadPlayHistoryUseCase provideUploadPlayHistoryList() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideUploadPlayHistoryList", "Laiting/business/usercenter/mylisten/domain/UploadPlayHistoryResult;", "")) {
            return (UploadPlayHistoryUseCase) MagiRain.doReturnElseIfBody();
        }
        return new UploadPlayHistoryUseCase(provideTasksRepository());
    }

    public static GetMySubScribeUseCase provideMySubScribeList() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideMySubScribeList", "Laiting/business/usercenter/mylisten/domain/GetMySubScribeResult;", "")) {
            return (GetMySubScribeUseCase) MagiRain.doReturnElseIfBody();
        }
        return new GetMySubScribeUseCase(provideTasksRepository());
    }

    public static GetMyPurchaseUseCase provideMyPurchaseList() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideMyPurchaseList", "Laiting/business/usercenter/mylisten/domain/GetMyPurchaseResult;", "")) {
            return (GetMyPurchaseUseCase) MagiRain.doReturnElseIfBody();
        }
        return new GetMyPurchaseUseCase(provideTasksRepository());
    }

    public static UseCaseHandler provideUseCaseHandler() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/Injection", "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        // Unlike the providers above, this builds nothing and returns the handler's own singleton.
        return UseCaseHandler.getInstance();
    }
}
