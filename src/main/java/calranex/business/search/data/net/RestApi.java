/*
 * Declares the network calls for hot words and for suggestions matching a typed hint; each reports
 * asynchronously through its own callback, with either the parsed entity or an exception.
 */
package calranex.business.search.data.net;

import calranex.business.search.data.model.SearchHotwordsEntity;
import calranex.business.search.data.model.SearchSuggestEntity;

public interface RestApi {

    void getSearchHotwords(final GetSearchHotwordsCallback callback);

    void getSearchSuggests(String hint, final GetSearchSuggestsCallback callback);

    interface GetSearchHotwordsCallback {
        void onSearchHotwordsLoaded(SearchHotwordsEntity details);

        void onError(Exception e);
    }

    interface GetSearchSuggestsCallback {
        void onSearchSuggestsLoaded(SearchSuggestEntity details);

        void onError(Exception e);
    }

}
