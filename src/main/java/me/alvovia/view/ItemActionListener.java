/*
 * Handles the tap-dialog choice for one friend. Index 0 caches a one-element list holding that
 * user in HomeModel and switches MainActivity into camera mode; any other index does nothing.
 */
package me.alvovia.view;

import java.util.ArrayList;

import me.alvovia.lib.User;
import me.alvovia.modle.HomeModel;
import me.alvovia.activity.MainActivity;
import me.alvovia.view.util.ItemSelectCallback;

final class ItemActionListener implements ItemSelectCallback {
    private final User user;
    final ItemClickListener parent;

    ItemActionListener(ItemClickListener parent, User user) {
        this.parent = parent;
		this.user = user;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			ArrayList msgs = new ArrayList();
			msgs.add(this.user);
			HomeModel.getInstance().setCachedMsgs(msgs);
			((MainActivity) this.parent.fragment.getActivity())
					.enterCameraMode();
		}
	}
}
