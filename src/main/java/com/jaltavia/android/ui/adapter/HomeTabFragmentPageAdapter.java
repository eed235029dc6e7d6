/*
 * Feeds a two-page pager: position 0 gets the bill-inquiry page and every other position gets the
 * favorites page. Each fragment is built on its first request and kept in a field, so later calls
 * return the same instance. The stored context is used only to resolve page titles from string
 * resources.
 */
package com.jaltavia.android.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jaltavia.android.R;
import com.jaltavia.android.ui.fragment.FavoriteFragment;
import com.jaltavia.android.ui.fragment.HomeFragment;

public class HomeTabFragmentPageAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public HomeFragment homeFragment;
    public FavoriteFragment favoriteFragment;

    public HomeTabFragmentPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
            }
            return homeFragment;
        } else {
            if (favoriteFragment == null) {
                favoriteFragment = FavoriteFragment.newInstance();
            }
            return favoriteFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.bill_inquiry);
        } else {
            return context.getString(R.string.favorites);
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, so the pager only asks for positions 0 and 1, which the if/else branches
        // in getItem and getPageTitle cover.
        return 2;
    }
}
