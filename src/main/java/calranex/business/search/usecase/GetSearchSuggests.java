/*
 * executeUseCase passes the keyword from RequestValues to the repository along with an anonymous
 * callback. Loaded suggestions are wrapped in ResponseValue for getUseCaseCallback().onSuccess,
 * and a failure is forwarded unchanged to onError. Results arrive only through the use case's
 * callback, whenever the repository answers.
 */
package calranex.business.search.usecase;

import calranex.business.search.data.model.SearchSuggestEntity;
import calranex.business.search.data.repository.SearchInfoDataSource;
import calranex.business.search.data.repository.SearchInfoRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * Loads search suggestions for one keyword from the repository and wraps the loaded entity in
 * ResponseValue.
 */
public class GetSearchSuggests extends UseCase<GetSearchSuggests.RequestValues,GetSearchSuggests.ResponseValue> {
    private final SearchInfoRepository repository;

    public GetSearchSuggests(SearchInfoRepository repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // If interception returns true, the keyword is never read and no use-case callback fires.
        if (MagiRain.interceptMethod(this, new Object[]{requestValues}, "calranex/business/search/domain/GetSearchSuggests",
                "executeUseCase", "V", "Laiting/business/search/domain/GetSearchSuggests$RequestValues;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // requestValues must be non-null here or reading keyword throws. The keyword itself goes
        // through unchecked, so null or empty keywords are left to the repository.
        repository.getSearchSuggests(requestValues.keyword,new SearchInfoDataSource.GetSearchSuggestsCallback() {

            @Override
            public void onSearchSuggestsLoaded(SearchSuggestEntity suggests) {
                if (MagiRain.interceptMethod(this, new Object[]{suggests},
                        "calranex/business/search/domain/GetSearchSuggests$1", "onSearchSuggestsLoaded", "V",
                        "Laiting/business/search/data/model/SearchSuggestEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ResponseValue result = new ResponseValue(suggests);
                // The callback is fetched at answer time, so it must still be set when the
                // repository calls back.
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/search/domain/GetSearchSuggests$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The exception is passed on as is, with no wrapping or retry.
                getUseCaseCallback().onError(e);
            }
        });
    }


    /**
     * 请求参数
     */
    public static final class RequestValues implements UseCase.RequestValues{
        /**
         * Public and mutable; it is read once, when executeUseCase starts the query.
         */
        public String keyword;
        public RequestValues(String keyword){
            this.keyword = keyword;
        }
    }

    /**
     * 响应结果
     */
    public static final class ResponseValue implements UseCase.ResponseValue{
        public SearchSuggestEntity suggests;
        public ResponseValue(SearchSuggestEntity suggests){
            this.suggests = suggests;
        }
    }

}
