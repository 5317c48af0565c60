package me.alvovia.util;

import android.net.Uri;

/**
 * Keeps the file that the camera was asked to write, across the camera activity's round trip.
 */
public final class CaptureUriHolder {
	public static Uri imageUri;
}
