/*
 * Backs a ViewPager with a list of fragments supplied by the caller: the page count and the page
 * at each position are read directly from that list. The class stores the reference it is given
 * and never copies the list.
 */
package calranex.business.album.detail.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BookViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public BookViewPageAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
