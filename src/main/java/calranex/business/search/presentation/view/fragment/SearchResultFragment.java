/*
 * Search results screen with two tabs, each a web page for the same query limited to one resource
 * type. initViews builds the pages from the keyword in its arguments, places them in a
 * SearchResultAdapter behind a ViewPager and binds a MagicIndicator tab bar to that pager.
 * onRefresh builds new pages for new arguments and hands them to setFragments, which makes the
 * pager recreate both. The tab count and titles in the navigator are fixed separately from the
 * pages in buildFragments, so both must keep the same count and order.
 */
package calranex.business.search.presentation.view.fragment;

import calranex.business.search.R;
import calranex.business.search.presentation.view.adapter.SearchResultAdapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import service.interfaces.ServiceTransfer;
import uniform.custom.activity.BaseFragment;

/**
 * 类描述：搜索结果页面
 */

public class SearchResultFragment extends BaseFragment {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Null until initViews; onRefresh tests it, so a refresh before the views exist is ignored.
     */
    private SearchResultAdapter resultAdapter;

    @Override
    protected int getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/fragment/SearchResultFragment", "getLayout", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return R.layout.search_result_fragment;
    }

    @Override
    protected void initViews(Bundle args) {
        if (MagiRain.interceptMethod(this, new Object[]{args},
                "calranex/business/search/presentation/view/fragment/SearchResultFragment", "initViews", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        magicIndicator = (MagicIndicator) mContainer.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) mContainer.findViewById(R.id.view_pager);
        // Uses the child fragment manager because the pages live inside this fragment.
        resultAdapter = new SearchResultAdapter(getChildFragmentManager(), buildFragments(args));

        viewPager.setAdapter(resultAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/search/presentation/view/fragment/SearchResultFragment$1", "getCount", "I",
                        "")) {
                    return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
                }
                // Fixed at 2 to match the two pages from buildFragments; the adapter's count is
                // not consulted.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                if (MagiRain.interceptMethod(this, new Object[]{context, index},
                        "calranex/business/search/presentation/view/fragment/SearchResultFragment$1", "getTitleView",
                        "Lnet/lucode/hackware/magicindicator/buildins/commonnavigator/abs/IPagerTitleView;",
                        "Landroid/content/Context;I")) {
                    return (IPagerTitleView) MagiRain.doReturnElseIfBody();
                }
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Only the top padding changes, to 12dp; the other sides keep their current
                // values.
                simplePagerTitleView.setPadding(simplePagerTitleView.getPaddingLeft(), UIUtil.dip2px(context, 12),
                        simplePagerTitleView.getPaddingRight(), simplePagerTitleView.getPaddingBottom());
                // Index 0 gets the "专辑" title and every other index gets "节目"; this must match the
                // collection page and then the audio page in buildFragments.
                simplePagerTitleView.setText(index == 0 ? "专辑" : "节目");
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#292929"));
                simplePagerTitleView.setTextSize(17);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MagiRain.interceptMethod(this, new Object[]{view},
                                "calranex/business/search/presentation/view/fragment/SearchResultFragment$1$1",
                                "onClick", "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        // index is final, so each title switches the pager to the tab it was made
                        // for.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                if (MagiRain.interceptMethod(this, new Object[]{context},
                        "calranex/business/search/presentation/view/fragment/SearchResultFragment$1", "getIndicator",
                        "Lnet/lucode/hackware/magicindicator/buildins/commonnavigator/abs/IPagerIndicator;",
                        "Landroid/content/Context;")) {
                    return (IPagerIndicator) MagiRain.doReturnElseIfBody();
                }
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Mode 2 is LinePagerIndicator's exact-width mode, so the underline is the 13dp
                // from setLineWidth instead of the tab's width.
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 13));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setColors(Color.parseColor("#555555"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Binding forwards the pager's scroll and page changes to the indicator, so swipes move
        // the underline and the selected title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private List<Fragment> buildFragments(Bundle args) {
        if (MagiRain.interceptMethod(this, new Object[]{args},
                "calranex/business/search/presentation/view/fragment/SearchResultFragment", "buildFragments",
                "Ljava/util/List;", "Landroid/os/Bundle;")) {
            return (List<Fragment>) MagiRain.doReturnElseIfBody();
        }
        // args must be non-null here; initViews passes its args straight in, while onRefresh
        // checks first.
        String keyword = args.getString("arg_keyword");
        String publicParams = ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(false);
        String baseUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("/calranex/search?");
        // Uri.encode percent-escapes the keyword so spaces or '&' can't break the query; "a b"
        // becomes "&query=a%20b" after the common parameters.
        String url = baseUrl + publicParams + "&query=" + Uri.encode(keyword);

        List<Fragment> fragments = new ArrayList<>();
        // Page 0 requests resource_type=collection and page 1 resource_type=audio, both with
        // needheader set to false.
        fragments.add(new SearchResultWebFragment().setArg("url", url + "&resource_type=collection").setArg("needheader", false));
        fragments.add(new SearchResultWebFragment().setArg("url", url + "&resource_type=audio").setArg("needheader", false));
        return fragments;
    }

    public void onRefresh(Bundle args) {
        if (MagiRain.interceptMethod(this, new Object[]{args},
                "calranex/business/search/presentation/view/fragment/SearchResultFragment", "onRefresh", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Refreshes are skipped before initViews has run or without arguments, since
        // buildFragments needs both.
        if (resultAdapter == null || args == null) {
            return;
        }
        // Swaps in two new web fragments instead of reloading the old ones; POSITION_NONE in the
        // adapter makes the pager replace the current pages.
        resultAdapter.setFragments(buildFragments(args));
    }
}
