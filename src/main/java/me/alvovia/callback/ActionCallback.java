package me.alvovia.callback;

/**
 * Takes no arguments, so any needed state must be captured by the implementation.
 */
public interface ActionCallback {

	/**统一设置Android 事件回调*/
	void onAction();
}
