/*
 * Serves a ViewPager from two parallel inputs: the fragment list gives each page and the page
 * count, and the titles array gives each page's title at the same index.
 */
package com.elnedex.store.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * MainActivity's pages: one fragment a tab, titled by the tab names.
 */
public class TabsFragmentAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    /**
     * titles needs at least as many entries as fragments, because getCount follows fragments alone
     * while getPageTitle indexes titles by the same position; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public TabsFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
