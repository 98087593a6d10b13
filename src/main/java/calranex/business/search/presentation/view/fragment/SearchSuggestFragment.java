/*
 * Shows suggestion words for the keyword being typed. initViews reads the keyword from the given
 * bundle and asks a SearchSuggestPresenter for suggestions. The presenter answers through the
 * SearchSuggestsCallback methods, which either fill a SearchSuggestAdapter or show the empty view.
 * Each reply carries the keyword it was made for and is dropped unless that equals the keyword
 * field, which onRefresh can change at any time. A click on a suggestion records a statistics
 * event chosen by the item's tag and hands the text to the hosting SearchActivity. Every method
 * first calls MagiRain.interceptMethod and, when it returns true, returns through MagiRain instead
 * of running its own body.
 */
package calranex.business.search.presentation.view.fragment;

import calranex.business.search.R;
import calranex.business.search.presentation.presenter.SearchSuggestPresenter;
import calranex.business.search.presentation.view.Injection;
import calranex.business.search.presentation.view.activity.SearchActivity;
import calranex.business.search.presentation.view.adapter.SearchSuggestAdapter;
import calranex.business.search.presentation.view.callback.SearchSuggestsCallback;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseFragment;

public class SearchSuggestFragment extends BaseFragment implements SearchSuggestsCallback, SearchSuggestAdapter.ItemClickListener {
    //联想词
    private RecyclerView suggestList;

    private TextView emptyView;

    private SearchSuggestAdapter adapter;

    private String keyword;

    /**
     * Created in initViews and released and nulled in onDestroyView. onRefresh calls it without a
     * null check, so onRefresh must run between those two calls.
     */
    private SearchSuggestPresenter presenter;

    @Override
    protected int getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "getLayout", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // The layout must contain the suggest_list and empty_view ids that initViews looks up in
        // mContainer.
        return R.layout.search_suggest_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "initViews", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        suggestList = (RecyclerView) mContainer.findViewById(R.id.suggest_list);
        emptyView = (TextView) mContainer.findViewById(R.id.empty_view);
        suggestList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));

        // The presenter reports back to this fragment through the callback interface, and it has
        // to exist before getSearchSuggests is called below.
        presenter = new SearchSuggestPresenter(this,
                Injection.provideUseCaseHandler(),
                Injection.provideGetSearchSuggests());
        // The keyword is read from the bundle passed in here under arg_keyword and kept so each
        // later reply can be matched against it.
        keyword = savedInstanceState.getString("arg_keyword");
        presenter.getSearchSuggests(keyword);
    }

    @Override
    public void onDestroyView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "onDestroyView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The presenter is released before the view is torn down, and both references are dropped.
        // The next initViews creates a new presenter, and its first successful reply creates a new
        // adapter.
        presenter.destory();
        presenter = null;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void getSearchSuggestsSuccess(List<String> suggests, int themeCount, int albumCount, int showCount, String suggestKeyword) {
        if (MagiRain.interceptMethod(this, new Object[]{suggests, themeCount, albumCount, showCount, suggestKeyword},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "getSearchSuggestsSuccess",
                "V", "Ljava/util/List;IIILjava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Replies that arrive while isActive is false change nothing.
        if (!isActive) {
            return;
        }
        // Only a reply for the current keyword is shown. For example, if "ab" is requested and
        // then "abc", a late reply for "ab" is dropped because keyword is now "abc".
        // suggestKeyword must be non-null, since equals is called on it.
        if (suggestKeyword.equals(keyword)) {
            emptyView.setVisibility(View.GONE);

            // The adapter is created on the first successful reply for each view and reused after that.
            if (adapter == null) {
                adapter = new SearchSuggestAdapter();
                adapter.setItemClickListener(this);
                suggestList.setAdapter(adapter);
            }
            // The list goes to the adapter together with the three counts; how they split the list
            // is decided in the adapter.
            adapter.addSuggests(suggests, themeCount, albumCount, showCount, suggestKeyword);
        }
    }

    @Override
    public void getSearchSuggestsFail(Exception e, String suggestKeyword) {
        if (MagiRain.interceptMethod(this, new Object[]{e, suggestKeyword},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "getSearchSuggestsFail", "V",
                "Ljava/lang/Exception;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (!isActive) {
            return;
        }
        // A failure for an older keyword is ignored the same way. For the current keyword the
        // empty view is shown and words left from an earlier reply are cleared.
        if (suggestKeyword.equals(keyword)) {
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.clear();
            }
        }
    }

    @Override
    public void onItemClick(String item, String tag) {
        if (MagiRain.interceptMethod(this, new Object[]{item, tag},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "onItemClick", "V",
                "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // When the host is any other activity nothing happens, not even the statistics event.
        if (getActivity() instanceof SearchActivity) {
            // The tag picks the event: 主题 (subject) and 专辑 (album) each have their own event, and
            // every other tag is counted as a program click. tag must be non-null.
            if (tag.equals("主题")) {
                ServiceTransfer.getInstance().getCtj().addAct("search_sug_subject_item_click");
            } else if (tag.equals("专辑")) {
                ServiceTransfer.getInstance().getCtj().addAct("search_sug_album_item_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("search_sug_program_item_click");
            }
            ((SearchActivity) getActivity()).search(item);
        }
    }

    /**
     * Switches to the keyword in the bundle and requests suggestions for it. Because keyword is
     * set first, replies for the previous keyword are dropped from then on. A null bundle is
     * ignored.
     */
    public void onRefresh(Bundle bundle) {
        if (MagiRain.interceptMethod(this, new Object[]{bundle},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "onRefresh", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (bundle != null) {
            keyword = bundle.getString("arg_keyword");
            presenter.getSearchSuggests(keyword);
        }
    }
}
