/*
 * Web fragment for one results tab: when a load ends it always stops the swipe-refresh indicator,
 * and it moves the padding view to state 1 only after a successful load.
 */
package calranex.business.search.presentation.view.fragment;

import com.baidu.magirain.method.MagiRain;

import service.web.view.BaseWebFragment;

/**
 * 搜索结果
 */

public class SearchResultWebFragment extends BaseWebFragment {

    @Override
    public void onLoadFinish(boolean success) {
        if (MagiRain.interceptMethod(this, new Object[]{success},
                "calranex/business/search/presentation/view/fragment/SearchResultWebFragment", "onLoadFinish", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        mSwipeRefreshContainer.setRefreshing(false);
        if (success) {
            mPaddingView.setViewState(1);
        }
    }
}
