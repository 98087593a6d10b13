/*
 * Defines the data-source contract for loading hot words and hint-based suggestions. Its callbacks
 * have the same shape as RestApi's but are separate types, so sources and the repository can share
 * one interface.
 */
package calranex.business.search.data.repository;

import calranex.business.search.data.model.SearchHotwordsEntity;
import calranex.business.search.data.model.SearchSuggestEntity;

public interface SearchInfoDataSource {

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
