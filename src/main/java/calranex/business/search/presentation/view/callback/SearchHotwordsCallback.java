package calranex.business.search.presentation.view.callback;

import java.util.List;

/**
 * 获取搜索热词列表的回调。
 */
public interface SearchHotwordsCallback {

    /**
     * 获取搜索热词列表成功。
     *
     * @param hotWords 热词列表。
     */
    void getSearchHotwordsSuccess(List<String> hotWords);

    /**
     * 获取搜索热词列表失败。
     *
     * @param e 异常信息。
     */
    void getSearchHotwordsFail(Exception e);

    /**
     * Receives the saved search history list. Unlike the hotword calls, it has no failure
     * callback.
     */
    void getSearchHistory(List<String> histories);
}
