/*
 * Serves ViewPager pages and tab titles from two lists passed in by the caller; the adapter keeps
 * the same list objects, not copies, so later changes to them show through here. Each override
 * first calls MagiRain.interceptMethod and, when that returns true, returns the value from
 * doReturnElseIfBody instead of running its own body.
 */
package calranex.business.usercenter.mylisten.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

/**
 * 我听 页面内嵌套Fragment的viewpager的adapter
 */

public class MyListenFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public MyListenFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        fragments = fragmentList;
        titles = titleList;
    }

    @Override
    public Fragment getItem(int i) {
        // MagiRain hotfix hook: an installed patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(i)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyListenFragmentAdapter", "getItem",
                "Landroid/support/v4/app/Fragment;", "I")) {
            return (Fragment) MagiRain.doReturnElseIfBody();
        }

        // A null or empty list yields no page; otherwise an index outside the list throws
        // IndexOutOfBoundsException.
        if (fragments == null || fragments.size() == 0) {
            return null;
        }

        return fragments.get(i);
    }

    @Override
    public int getCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyListenFragmentAdapter", "getCount",
                "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyListenFragmentAdapter", "getPageTitle",
                "Ljava/lang/CharSequence;", "I")) {
            return (CharSequence) MagiRain.doReturnElseIfBody();
        }
        // Titles wrap around by index: with 3 titles, position 4 reads titles[1]. An empty title
        // list makes the modulo divide by zero and throw ArithmeticException.
        return titles.get(position % titles.size());
    }
}
