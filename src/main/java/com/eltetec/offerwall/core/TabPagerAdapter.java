/*
 * Feeds a fixed list of fragments built in advance to a ViewPager2 page by page. The page count is
 * the list size, and each position returns the stored instance at that index rather than a newly
 * created fragment.
 */
package com.eltetec.offerwall.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStateAdapter {

    private final ArrayList<Fragment> fragments;

    public TabPagerAdapter(FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position must be within the list, or get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

}
