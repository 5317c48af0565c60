/*
 * One callback taking a JSON array, a list, a selected position and a save flag.
 */
package me.alvovia.callback;

import java.util.List;

import org.json.JSONArray;

public interface ResultCallback {
	void onResult(JSONArray result, List overlayList, int selectPos, boolean save);
}
