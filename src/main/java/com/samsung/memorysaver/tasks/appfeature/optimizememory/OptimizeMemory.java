package com.samsung.memorysaver.tasks.appfeature.optimizememory;

import android.content.Context;
import android.os.Handler;

import com.samsung.memorysaver.tasks.MemorySaverTaskConfig;

/**
 * Runs one optimization pass over the tasks chosen in the task config and reports progress through
 * the given handler.
 */
public interface OptimizeMemory {

	/**
	 * This method perform the optimization of memory
	 * Backing up the applications is done here.
	 * 
	 */
	void optimizeMemory(Context context,Handler messageHandler, MemorySaverTaskConfig taskConfig );
}
