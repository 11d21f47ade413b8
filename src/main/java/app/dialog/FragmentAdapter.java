package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Pages keep insertion order. getItem() needs a position from 0 to size minus one, or the list
     * throws.
     */
    ArrayList fragments=new ArrayList();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    // page count
    @Override
    public int getCount() {
        return fragments.size();
    }

    // page at the given position
    @Override
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }

    /*!
    Add a page
     */
    public  void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
