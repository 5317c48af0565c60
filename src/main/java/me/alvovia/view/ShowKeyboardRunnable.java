package me.alvovia.view;

/**
 * Wraps the static keyboard call so it can be posted as a Runnable.
 */
final class ShowKeyboardRunnable implements Runnable {
    final AddFriendContectFragment fragment;
    
    ShowKeyboardRunnable(AddFriendContectFragment fragment) {
        this.fragment = fragment;
    }
    
    public final void run() {
    	AddFriendContectFragment.showKeyboard(fragment);
    }
}
