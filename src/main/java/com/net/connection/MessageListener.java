/*
 * Callbacks for a receive loop: onMessages gets each non-empty batch of items, and onError gets
 * the failure that ended the loop.
 */
package com.net.connection;

import java.util.List;

public interface MessageListener {
    public void onMessages(List messages);
    public void onError(Throwable t);
}
