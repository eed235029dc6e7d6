/*
 * Supplies the two home pages to a pager: position 0 is the bill inquiry page and every other
 * position is the favorites page. Each page is created on first request and then returned again
 * from its field.
 */
package com.jaltavia.android.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jaltavia.android.R;
import com.jaltavia.android.ui.fragment.FavoriteFragment;
import com.jaltavia.android.ui.fragment.HomeFragment;

public class HomeFragmentPageAdapter extends FragmentStatePagerAdapter {
	public HomeFragment homeFragment;
	public FavoriteFragment favoriteFragment;
	public Context context;

	public HomeFragmentPageAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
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
			return context.getResources().getString(R.string.bill_inquiry);
		} else {
			return context.getResources().getString(R.string.favorites);
		}
	}

	@Override
	public int getCount() {
		// Fixed at two pages, matching the two branches of getItem and getPageTitle.
		return 2;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged remove every page and request it again through
		// getItem.
		return POSITION_NONE;
	}
}
