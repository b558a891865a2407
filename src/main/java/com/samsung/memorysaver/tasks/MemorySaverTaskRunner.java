/*
 * Called from MemorySaverTask.run with its context, parsed config and handler.
 */
package com.samsung.memorysaver.tasks;

import android.content.Context;
import android.os.Handler;

public interface MemorySaverTaskRunner {
	public void execute(Context mContext, MemorySaverTaskConfig config, Handler mHandler);

}
