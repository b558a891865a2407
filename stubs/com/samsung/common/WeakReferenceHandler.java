/*
 * Stand-in for the maker's common library (com.samsung.common): a main-thread Handler that holds
 * its target weakly, so a pending message does not keep a view alive; messages reach the target
 * only while it still exists.
 */
package com.samsung.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {
    private final WeakReference<OnHandlerMessage> mTarget;

    public WeakReferenceHandler(OnHandlerMessage target) {
        super(Looper.getMainLooper());
        mTarget = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        OnHandlerMessage target = mTarget.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
