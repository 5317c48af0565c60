/*
 * Callback that receives the list position picked in a list dialog.
 */
package me.alvovia.view.util;

public interface ItemSelectCallback {
	public abstract void onItemSelected(int pos);
}
