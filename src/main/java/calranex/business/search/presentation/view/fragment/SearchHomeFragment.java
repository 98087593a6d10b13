/*
 * Search landing screen that lists hot words and the user's search history. initViews binds both
 * widgets and creates a SearchHomePresenter, which answers through the SearchHotwordsCallback
 * methods; results are drawn only while isActive is true. Taps on a hot word or a history entry
 * are logged through ServiceTransfer and passed to the host SearchActivity's search, while delete
 * taps go to the presenter. The presenter exists only from initViews until onDestroyView, so
 * onRefresh and the delete handlers depend on running inside that span.
 */
package calranex.business.search.presentation.view.fragment;

import calranex.business.search.R;
import calranex.business.search.presentation.presenter.SearchHomePresenter;
import calranex.business.search.presentation.view.Injection;
import calranex.business.search.presentation.view.activity.SearchActivity;
import calranex.business.search.presentation.view.callback.SearchHotwordsCallback;
import calranex.business.search.presentation.view.widget.SearchHistoryLayout;
import calranex.business.search.presentation.view.widget.SearchHotwordsLayout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.interfaces.ServiceTransfer;
import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.DeviceUtil;

/**
 * 搜索主页面
 * 历史搜索记录以及热词展示
 */
public class SearchHomeFragment extends BaseFragment implements SearchHotwordsCallback, SearchHistoryLayout.ItemClickListener, SearchHotwordsLayout.OnItemClickListener {
    private TextView hotTitle;
    private SearchHotwordsLayout hotwordsLayout;
    private TextView historyTitle;
    private SearchHistoryLayout historyLayout;

    /**
     * Created in initViews and set to null in onDestroyView; onRefresh and both delete handlers
     * dereference it.
     */
    private SearchHomePresenter presenter;

    @Override
    protected int getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "getLayout", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return R.layout.search_home_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "initViews", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Every lookup below needs mContainer to hold the inflated layout already.
        hotTitle = (TextView) mContainer.findViewById(R.id.search_hot_title);
        // Fake bold makes the paint draw heavier strokes, without a bold typeface.
        hotTitle.getPaint().setFakeBoldText(true);
        hotwordsLayout = (SearchHotwordsLayout) mContainer.findViewById(R.id.hotwords_view);
        // 15dp gaps between hot-word items both ways, converted to pixels for the screen density.
        hotwordsLayout.setHorizontalSpacing(DeviceUtil.dipToPx(15.0F));
        hotwordsLayout.setVerticalSpacing(DeviceUtil.dipToPx(15.0F));
        // This fragment handles both hot-word taps (onItemClick) and history taps (contentClick,
        // deleteClick, deleteAllClick).
        hotwordsLayout.setItemClickListener(this);

        historyTitle = (TextView) mContainer.findViewById(R.id.search_history_title);
        historyTitle.getPaint().setFakeBoldText(true);
        historyLayout = (SearchHistoryLayout) mContainer.findViewById(R.id.history_layout);
        historyLayout.setItemClickListener(this);

        // The presenter receives this fragment as its callback and reports results through the
        // methods below.
        presenter = new SearchHomePresenter(this, Injection.provideUseCaseHandler(), Injection.provideGetSearchHotwords());
        // Both loads start at once; the callbacks test isActive before touching views, so results
        // that arrive while the fragment isn't active are dropped.
        presenter.getSearchHotwords();
        presenter.getSearchHistory();
    }

    @Override
    public void onDestroyView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "onDestroyView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Releases the presenter before super tears the view down.
        presenter.destory();
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void getSearchHotwordsSuccess(List<String> words) {
        if (MagiRain.interceptMethod(this, new Object[]{words},
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "getSearchHotwordsSuccess", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (isActive) {
            // Clearing first makes a repeated load, such as one from onRefresh, replace the hot
            // words instead of adding to them.
            hotwordsLayout.removeAllViews();
            for (String word : words) {
                hotwordsLayout.add(word);
            }
        }
    }

    @Override
    public void getSearchHotwordsFail(Exception exception) {
        // A failed hot-word load changes nothing on screen; whatever was drawn before stays.
        if (MagiRain.interceptMethod(this, new Object[]{exception},
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "getSearchHotwordsFail", "V",
                "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void getSearchHistory(List<String> historyWords) {
        if (MagiRain.interceptMethod(this, new Object[]{historyWords},
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "getSearchHistory", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (isActive) {
            // A null list means there is no history, shown through fillEmpty instead of entries.
            if (historyWords != null) {
                historyLayout.add(historyWords);
            } else {
                historyLayout.fillEmpty();
            }
        }
    }

    @Override
    public void onItemClick(String itemName) {
        if (MagiRain.interceptMethod(this, new Object[]{itemName},
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "onItemClick", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Acts only when hosted by SearchActivity; in any other host the tap does nothing.
        if (getActivity() instanceof SearchActivity) {
            // Logged under its own event name before searching; history taps use a separate name.
            ServiceTransfer.getInstance().getCtj().addAct("search_hotword_click");

            ((SearchActivity) getActivity()).search(itemName);
        }
    }

    @Override
    public void contentClick(String word) {
        if (MagiRain.interceptMethod(this, new Object[]{word},
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "contentClick", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (getActivity() instanceof SearchActivity) {
            ServiceTransfer.getInstance().getCtj().addAct("search_history_item_click");
            ((SearchActivity) getActivity()).search(word);
        }
    }

    @Override
    public void deleteClick(View view, String word) {
        if (MagiRain.interceptMethod(this, new Object[]{view, word},
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "deleteClick", "V",
                "Landroid/view/View;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // 删除历史搜索中的单条
        ServiceTransfer.getInstance().getCtj().addAct("search_history_item_del_click");

        // The fragment doesn't edit historyLayout itself here; it only asks the presenter to
        // delete the entry.
        presenter.deleteHistory(word);
    }

    @Override
    public void deleteAllClick() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "deleteAllClick", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // 清空历史搜索
        ServiceTransfer.getInstance().getCtj().addAct("search_history_all_item_del_click");

        presenter.deleteAllHistorys();
    }


    /**
     * Reloads both lists through the presenter, so it works only between initViews and
     * onDestroyView.
     */
    public void onRefresh(Bundle args) {
        if (MagiRain.interceptMethod(this, new Object[]{args},
                "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "onRefresh", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        presenter.getSearchHotwords();
        presenter.getSearchHistory();
    }
}
