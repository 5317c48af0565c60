/*
 * Focus states; CameraPreview blocks new tap focusing while FOCUING.
 */
package me.alvovia.camera;

/**聚焦状态*/
public enum FocusState {
	FOCUINTI,
	FOCUING,
	FOCUSUCCESS,
	FOCUFAILED;

}
