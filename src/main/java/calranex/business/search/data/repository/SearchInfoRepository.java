/*
 * Exposes search data to callers by forwarding both requests, unchanged, to the data source given
 * at construction. The caller's callback is passed straight through, so results and errors arrive
 * exactly as that source reports them.
 */
package calranex.business.search.data.repository;

import com.baidu.magirain.method.MagiRain;

public class SearchInfoRepository implements SearchInfoDataSource {
    /**
     * The source every call is delegated to; it must be non-null, since it is used without a check
     * on the first request.
     */
    private SearchInfoDataSource remoteDataSource;

    public SearchInfoRepository(SearchInfoDataSource remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public void getSearchHotwords(GetSearchHotwordsCallback callback) {
        // Hotfix hook: when a patch handles the call, the original body is skipped
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/search/data/repository/SearchInfoRepository", "getSearchHotwords", "V",
                "Laiting/business/search/data/repository/SearchInfoDataSource$GetSearchHotwordsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            remoteDataSource.getSearchHotwords(callback);
        }
    }

    @Override
    public void getSearchSuggests(String hint, GetSearchSuggestsCallback callback) {
        // Same patch guard as getSearchHotwords above; when it fires, the source is not called.
        if (MagiRain.interceptMethod(this, new Object[]{hint, callback},
                "calranex/business/search/data/repository/SearchInfoRepository", "getSearchSuggests", "V",
                "Ljava/lang/String;Laiting/business/search/data/repository/SearchInfoDataSource$GetSearchSuggestsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            remoteDataSource.getSearchSuggests(hint, callback);
        }
    }

}
