/*
 * Pages through a list of fragments that the caller supplies. setFragments swaps the list after
 * removing the old fragments from the FragmentManager. Because getItemPosition always returns
 * POSITION_NONE, each notifyDataSetChanged makes the pager destroy and recreate every page instead
 * of keeping the old ones.
 */
package com.garberia.util.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 自定义的 FragmentStatePagerAdapter
 * 
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    /**
     * Kept so setFragments can remove the old fragments itself.
     */
    private FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        if (this.fragments != null) {
            // Removes all old fragments in one transaction; executePendingTransactions runs it at
            // once, so they are gone before notifyDataSetChanged asks for the new pages.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null: an adapter built with null throws NullPointerException here.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, which is what lets a swapped list show up.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
