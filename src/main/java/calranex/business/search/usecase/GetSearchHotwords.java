/*
 * executeUseCase asks the repository for hotwords and hands it an anonymous callback. A loaded
 * entity is wrapped and passed to getUseCaseCallback().onSuccess, and an error is forwarded
 * unchanged to onError. The requestValues argument is never read apart from the interception
 * check, so any value, including null, is accepted.
 */
package calranex.business.search.usecase;

import calranex.business.search.data.model.SearchHotwordsEntity;
import calranex.business.search.data.repository.SearchInfoDataSource;
import calranex.business.search.data.repository.SearchInfoRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * Loads search hotwords from the repository. It takes no request parameters and wraps the loaded
 * entity in ResponseValue.
 */
public class GetSearchHotwords extends UseCase<GetSearchHotwords.RequestValues,GetSearchHotwords.ResponseValue> {
    /**
     * Supplied by the constructor and used for every execution; the class holds no other state.
     */
    private final SearchInfoRepository repository;

    public GetSearchHotwords(SearchInfoRepository repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // When interceptMethod returns true, doElseIfBody runs and the repository is never
        // queried, so neither use-case callback fires for this execution.
        if (MagiRain.interceptMethod(this, new Object[]{requestValues}, "calranex/business/search/domain/GetSearchHotwords",
                "executeUseCase", "V", "Laiting/business/search/domain/GetSearchHotwords$RequestValues;")) {
            MagiRain.doElseIfBody();
            return;
        }
        repository.getSearchHotwords(new SearchInfoDataSource.GetSearchHotwordsCallback() {

            @Override
            public void onSearchHotwordsLoaded(SearchHotwordsEntity hotwords) {
                if (MagiRain.interceptMethod(this, new Object[]{hotwords},
                        "calranex/business/search/domain/GetSearchHotwords$1", "onSearchHotwordsLoaded", "V",
                        "Laiting/business/search/data/model/SearchHotwordsEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ResponseValue result = new ResponseValue(hotwords);
                // getUseCaseCallback() is read when the repository answers, not when
                // executeUseCase starts, so the callback set on the use case at that moment
                // receives the result.
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/search/domain/GetSearchHotwords$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The exception is forwarded as is, with no wrapping or retry.
                getUseCaseCallback().onError(e);
            }
        });
    }


    /**
     * 请求参数
     */
    public static final class RequestValues implements UseCase.RequestValues{

    }

    /**
     * 响应结果
     */
    public static final class ResponseValue implements UseCase.ResponseValue{
        /**
         * Holds whatever the repository delivered; the constructor does no null check.
         */
        public SearchHotwordsEntity hotwords;
        public ResponseValue(SearchHotwordsEntity hotwords){
            this.hotwords = hotwords;
        }
    }

}
