/*
 * Supplies a fragment pager with fragments and tab titles, both given through initData. The page
 * count follows the fragment list and stays 0 until initData supplies one.
 */
package com.demo.hdks.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.demo.hdks.base.BaseFragment;

import java.util.ArrayList;

public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> data;
    private ArrayList<BaseFragment> fragments;

    public TabViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void initData(ArrayList<String> data, ArrayList<BaseFragment> fragments) {
        this.data = data;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo reuses titles when there are fewer titles than fragments; two titles and
        // three fragments give page 2 the first title. The title list must be set and non-empty.
        return data.get(position % data.size());
    }
}
