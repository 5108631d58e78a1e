/*
 * Serves pager pages from a fragment list: the page count is the list size and each position
 * returns the fragment at that index. The list is kept by reference, so later changes to the
 * caller's list show through.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class FragmentPagerListAdapter extends SwitchableFragmentPagerAdapter{

    ArrayList<Fragment> fragments;

    public FragmentPagerListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
