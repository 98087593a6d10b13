package calranex.business.search.presentation.view.callback;

import java.util.List;

/**
 * 获取搜索推荐词列表的回调。
 */
public interface SearchSuggestsCallback {

    /**
     * 获取搜索推荐词列表成功。
     *
     * @param suggests 推荐词列表。
     */
    void getSearchSuggestsSuccess(List<String> suggests, int totalPage, int nowPage, int pageSize, String tag);

    /**
     * 获取搜索推荐词列表失败。
     *
     * @param e 异常信息。
     */
    void getSearchSuggestsFail(Exception e, String tag);
}
