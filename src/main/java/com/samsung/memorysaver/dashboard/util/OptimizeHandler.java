/*
 * Android Handler bound to a caller-supplied Looper that also carries an abort flag, which callers
 * set and then poll.
 */
package com.samsung.memorysaver.dashboard.util;

import android.os.Handler;
import android.os.Looper;

public class OptimizeHandler extends Handler {
	private boolean abort;
	
	public OptimizeHandler(Looper loop) {
        super(loop);
    }
	
	public void setAbort(boolean abort){
		this.abort=abort;
	}
	
	public boolean shouldAbort(){
		return abort;
	}

}
