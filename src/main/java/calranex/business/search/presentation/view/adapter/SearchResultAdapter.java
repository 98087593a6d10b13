/*
 * Pager adapter that serves a list of child fragments to a ViewPager from its own copy of the
 * caller's list. setFragments replaces the whole set and notifies the pager. Because
 * getItemPosition answers POSITION_NONE unless intercepted, each notifyDataSetChanged makes the
 * pager drop every current page and fetch new ones through getItem, so stale fragments are never
 * reused.
 */
package calranex.business.search.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：搜索结果页面Adapter
 */

public class SearchResultAdapter extends FragmentStatePagerAdapter {
    /**
     * Backing list owned by the adapter; pager position i is index i here.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public SearchResultAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Copies the elements instead of keeping the caller's list, so later edits to that list
        // can't change the page count behind the pager's back.
        this.fragments.addAll(fragments);
    }

    public void setFragments(List<Fragment> fragments) {
        // When MagiRain.interceptMethod returns true, doElseIfBody runs and the normal body is
        // skipped; the same guard precedes the body of most methods in these files.
        if (MagiRain.interceptMethod(this, new Object[]{fragments},
                "calranex/business/search/presentation/view/adapter/SearchResultAdapter", "setFragments", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
        // Must come after the list swap; together with POSITION_NONE from getItemPosition, this
        // recreates every page.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)},
                "calranex/business/search/presentation/view/adapter/SearchResultAdapter", "getItem",
                "Landroid/support/v4/app/Fragment;", "I")) {
            return (Fragment) MagiRain.doReturnElseIfBody();
        }
        // A position outside 0..size-1 throws IndexOutOfBoundsException; the pager asks only below
        // getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/adapter/SearchResultAdapter", "getCount", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object){
        if (MagiRain.interceptMethod(this, new Object[]{object},
                "calranex/business/search/presentation/view/adapter/SearchResultAdapter", "getItemPosition", "I",
                "Ljava/lang/Object;")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // POSITION_NONE tells FragmentStatePagerAdapter that no existing page survives a data
        // change, so after setFragments the old fragments are removed.
        return PagerAdapter.POSITION_NONE;
    }
}
