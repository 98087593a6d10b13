/*
 * Serves search data from the network by calling RestApi and adapting its callbacks to the
 * data-source callbacks. Each method creates an anonymous RestApi callback that relays the loaded
 * entity or the exception, unchanged, to the caller's callback. Each relay is itself wrapped in a
 * patch guard that can replace it.
 */
package calranex.business.search.data.repository.source;

import calranex.business.search.data.net.RestApi;
import calranex.business.search.data.repository.SearchInfoDataSource;
import calranex.business.search.data.model.SearchHotwordsEntity;
import calranex.business.search.data.model.SearchSuggestEntity;

import com.baidu.magirain.method.MagiRain;

public class SearchInfoCloudDataSource implements SearchInfoDataSource {
    /**
     * The REST client that performs the actual requests; set once in the constructor.
     */
    private final RestApi restApi;

    public SearchInfoCloudDataSource(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public void getSearchHotwords(final GetSearchHotwordsCallback callback) {
        // Hotfix hook: when a patch handles the call, the original body is skipped
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/search/data/repository/source/SearchInfoCloudDataSource", "getSearchHotwords", "V",
                "Laiting/business/search/data/repository/SearchInfoDataSource$GetSearchHotwordsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // An adapter is needed because RestApi.GetSearchHotwordsCallback and
            // SearchInfoDataSource.GetSearchHotwordsCallback are different interfaces even though
            // their methods match.
            restApi.getSearchHotwords(new RestApi.GetSearchHotwordsCallback() {
                @Override
                public void onSearchHotwordsLoaded(SearchHotwordsEntity details) {
                    // If the patch takes this call, the relay below is skipped, so the caller
                    // hears of the result only if the patch passes it on.
                    if (MagiRain.interceptMethod(this, new Object[]{details},
                            "calranex/business/search/data/repository/source/SearchInfoCloudDataSource$1",
                            "onSearchHotwordsLoaded", "V", "Laiting/business/search/data/model/SearchHotwordsEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onSearchHotwordsLoaded(details);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/search/data/repository/source/SearchInfoCloudDataSource$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Errors from the REST layer are forwarded without wrapping or logging.
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void getSearchSuggests(String hint, final GetSearchSuggestsCallback callback) {
        // Same patch guard as getSearchHotwords; when it fires, no REST call is made.
        if (MagiRain.interceptMethod(this, new Object[]{hint, callback},
                "calranex/business/search/data/repository/source/SearchInfoCloudDataSource", "getSearchSuggests", "V",
                "Ljava/lang/String;Laiting/business/search/data/repository/SearchInfoDataSource$GetSearchSuggestsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // The hint is passed to the REST layer unchanged.
            restApi.getSearchSuggests(hint, new RestApi.GetSearchSuggestsCallback() {
                @Override
                public void onSearchSuggestsLoaded(SearchSuggestEntity details) {
                    if (MagiRain.interceptMethod(this, new Object[]{details},
                            "calranex/business/search/data/repository/source/SearchInfoCloudDataSource$2",
                            "onSearchSuggestsLoaded", "V", "Laiting/business/search/data/model/SearchSuggestEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // This class does no content check of its own before relaying.
                        callback.onSearchSuggestsLoaded(details);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/search/data/repository/source/SearchInfoCloudDataSource$2", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Relayed unchanged, as in the hot-words adapter.
                        callback.onError(e);
                    }
                }
            });
        }
    }

}
