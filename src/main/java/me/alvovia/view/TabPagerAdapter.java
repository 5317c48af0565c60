/*
 * Supplies the two add-friend pages. Page 0 is the contact list when the user has a bound mobile
 * number and the add-contact page otherwise; page 1 is search. Each created fragment is recorded
 * by position in the activity's fragments map.
 */
package me.alvovia.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import me.alvovia.modle.LoginModel;
import me.alvovia.util.Logger;

public final class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	final AddFriendTabActivity activity;

	public TabPagerAdapter(final AddFriendTabActivity addFriendTabActivity,
			final FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = addFriendTabActivity;
	}

	public final int getCount() {
		return 2;
	}

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE makes every page count as changed on notifyDataSetChanged. Pages are then
		// recreated, and page 0 is chosen again from the current binding state.
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(final ViewGroup container,
			final int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public final Fragment getItem(final int position) {
		Logger.info("AddFriendTabActivity", "~~~~~~~~ getItem() ~~~~~");
		Fragment fragment;
		if (position == 0) {
			if (LoginModel.getInstance().isBindMobile()) {
				fragment = Fragment.instantiate(this.activity,
						ContactListFragment.class.getName(), null);
			} else {
				fragment = Fragment.instantiate(this.activity,
						AddFriendContectFragment.class.getName(), null);
			}
		} else {
			fragment = Fragment.instantiate(this.activity,
					ContactSearchFragment.class.getName(), null);
		}
		// Replaces any earlier entry for this position, so the map holds the latest fragment.
		activity.fragments.put(position, fragment);
		return fragment;
	}

}
