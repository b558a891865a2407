/*
 * Runnable that turns an intent's extras into a task config when constructed and, when run, hands
 * that config with the stored context and handler to the shared task runner.
 */
package com.samsung.memorysaver.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.samsung.memorysaver.tasks.impl.MemorySaverTaskRunnerImpl;

public class MemorySaverTask implements Runnable {
	/**
	 * A Task for the Memory Saver Task Scheduler
	 */
	private MemorySaverTaskRunner mMemorySaverTaskRunner;
	private Context mContext;
	private Handler mHandler;
	
	private MemorySaverTaskConfig config;

	public MemorySaverTask(Context context, Intent intent, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
		mMemorySaverTaskRunner = MemorySaverTaskRunnerImpl.getInstance();
		// The config is parsed here, on the constructing thread, not later when a pool thread runs
		// the task.
		this.config = new MemorySaverTaskConfig(intent.getExtras());
	}

	@Override
	public void run() {
		mMemorySaverTaskRunner.execute(mContext, config, mHandler);
	}
}
