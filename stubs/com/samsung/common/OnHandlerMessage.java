/*
 * Stand-in for the maker's common library (com.samsung.common): the message callback that a
 * WeakReferenceHandler forwards to.
 */
package com.samsung.common;

import android.os.Message;

public interface OnHandlerMessage {
    void handleMessage(Message msg);
}
