/*
 * Supplies a fixed list of fragments to a ViewPager, one fragment per page, in list order; a null
 * list gives zero pages.
 */
package clean;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // With a null list this returns null, which getCount avoids by reporting zero pages.
        if(fragments != null){
            return fragments.get(i);
        }
        return null;
    }

    @Override
    public int getCount() {
        if(fragments != null){
            return fragments.size();
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged therefore makes the pager rebuild all pages.
        return POSITION_NONE;    // that method will cause all fragments recreate views
    }
}
