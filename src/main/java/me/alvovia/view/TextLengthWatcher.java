/*
 * Keeps the caption inside the input's width. beforeTextChanged saves the text as it was.
 * onTextChanged measures the new text, and if it is too wide it puts the saved text back and
 * restores the cursor, clamped to the restored length.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import me.alvovia.util.Logger;

final class TextLengthWatcher
	implements TextWatcher
{
	final EditPhotoAcitivity activity;

	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
		Logger.info("EditPhotoAcitivity", "beforeTextChanged:  " + text);
		activity.pendingText = text.toString();
	}

	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		// restore the previous text once it no longer fits into the input field
		float textWidth = activity.inputEdit.getPaint().measureText(text.toString());
		float editWidth = activity.inputEdit.getWidth();
		// Example: a 400 px wide field accepts text measuring under 370 px; at 370 or more, the
		// edit is undone.
		if (textWidth < editWidth - 30D)
			return;
		int selectionEnd = Selection.getSelectionEnd(text);
		activity.inputEdit.setText(activity.pendingText);
		Editable editable = activity.inputEdit.getText();
		int length = editable.length();
		int selection;
		// The clamp is needed because the restored text can be shorter than the rejected one: a
		// cursor at 12 in a 10-character restore goes to 10.
		if (selectionEnd <= length)
			selection = selectionEnd;
		else
			selection = length;
		Selection.setSelection(editable, selection);
	}

	TextLengthWatcher(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
