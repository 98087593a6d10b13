/*
 * Builds the search feature's objects by hand: a repository backed by a cloud data source over
 * RestApiImpl, the two search use cases wrapping that repository, and the shared use case handler.
 * The repository is cached behind a WeakReference, so repeated calls return the same instance
 * while some caller still holds it strongly, and a new one once it has been collected. Each
 * provider first calls MagiRain.interceptMethod and, when that returns true, returns
 * MagiRain.doReturnElseIfBody() instead of running its body.
 */
package calranex.business.search.presentation.view;

import calranex.business.search.data.net.RestApiImpl;
import calranex.business.search.data.repository.source.SearchInfoCloudDataSource;
import calranex.business.search.data.repository.SearchInfoRepository;
import calranex.business.search.usecase.GetSearchHotwords;
import calranex.business.search.usecase.GetSearchSuggests;
import service.frame.executor.UseCaseHandler;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

/**
 * Supplies the {@link SearchInfoRepository}, the search use cases and the use case handler.
 */
public class Injection {

    /**
     * Weak cache of the last built repository; it is null until the first call, and its referent
     * can be cleared at any garbage collection.
     */
    public static WeakReference<SearchInfoRepository> repositoryRef;

    public static SearchInfoRepository provideTasksRepository() {
        if(MagiRain.interceptMethod(null, new Object[0], "calranex/business/search/presentation/view/Injection", "provideTasksRepository", "Laiting/business/search/data/repository/SearchInfoRepository;", "")){
            return (SearchInfoRepository)MagiRain.doReturnElseIfBody();
        }else{
            // Reads the referent once into a local, so a collection between the null check and the
            // return cannot hand back null.
            SearchInfoRepository localRepository = repositoryRef == null ? null : repositoryRef.get();
            if (localRepository == null) {
                localRepository = new SearchInfoRepository(
                        new SearchInfoCloudDataSource(new RestApiImpl()));

                repositoryRef = new WeakReference<>(localRepository);
            }
    
            return localRepository;
        }
    }

    public static GetSearchHotwords provideGetSearchHotwords() {
        if(MagiRain.interceptMethod(null, new Object[0], "calranex/business/search/presentation/view/Injection", "provideGetSearchHotwords", "Laiting/business/search/domain/GetSearchHotwords;", "")){
            return (GetSearchHotwords)MagiRain.doReturnElseIfBody();
        }else{
    
            return new GetSearchHotwords(provideTasksRepository());
        }
    }

    public static GetSearchSuggests provideGetSearchSuggests() {
        if(MagiRain.interceptMethod(null, new Object[0], "calranex/business/search/presentation/view/Injection", "provideGetSearchSuggests", "Laiting/business/search/domain/GetSearchSuggests;", "")){
            return (GetSearchSuggests)MagiRain.doReturnElseIfBody();
        }else{
    
            return new GetSearchSuggests(provideTasksRepository());
        }
    }

    public static UseCaseHandler provideUseCaseHandler() {
        if(MagiRain.interceptMethod(null, new Object[0], "calranex/business/search/presentation/view/Injection", "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")){
            return (UseCaseHandler)MagiRain.doReturnElseIfBody();
        }else{
            return UseCaseHandler.getInstance();
        }
    }
}
