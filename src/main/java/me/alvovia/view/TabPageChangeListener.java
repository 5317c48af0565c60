/*
 * Updates the two tab headers of the add-friend pager when a page is selected. Page 0 highlights
 * the contact tab, and any other position highlights the nickname tab. The selected tab's layout
 * gets a transparent background and its highlight icon; the other gets the top background color
 * and its normal icon.
 */
package me.alvovia.view;

import me.alvovia.R;

final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final AddFriendTabActivity activity;

	TabPageChangeListener(final AddFriendTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// With the pager's two pages, position 0 is the contact page and position 1 takes the else
		// branch.
		if (position == 0) {
			this.activity.contactTabLayout
					.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			this.activity.nickNameTabLayout.setBackgroundColor(this.activity
					.getResources().getColor(R.color.add_friend_top_bg));
			this.activity.contactTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.add_friend_contact_tab_highlight, 0, 0, 0);
			this.activity.nickNameTab
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.add_friend_nickname_tab_normal, 0, 0, 0);
		} else {
			this.activity.nickNameTabLayout
					.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			this.activity.contactTabLayout.setBackgroundColor(this.activity
					.getResources().getColor(R.color.add_friend_top_bg));
			this.activity.nickNameTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.add_friend_nickname_tab_highlight, 0, 0, 0);
			this.activity.contactTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.add_friend_contact_tab_normal, 0, 0, 0);
		}
	}
}
