/*
 * Runnable that clears cache through the object returned by the clear-cache factory and, if built
 * with the stop flag set, then stops the single-tap optimization service.
 */
package com.samsung.memorysaver.tasks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.service.SingleTapOptimizationService;
import com.samsung.memorysaver.tasks.appfeature.clearcache.AppClearCache;
import com.samsung.memorysaver.tasks.appfeature.clearcache.AppClearCacheFactory;

public class CacheCleanTask implements Runnable{
	private Context mContext;
	private AppClearCache mAppClearCache;
	private boolean mIsServiceStop;
	
	public CacheCleanTask(Context context, boolean isServiceStop){
		this.mContext = context;
		this.mIsServiceStop = isServiceStop;
	}
	
	@Override
	public void run() {
		Log.d("MemorySaver", "CacheCleanTask run() method called mIsServiceStop:-> "+ mIsServiceStop);
		AppClearCacheFactory.getInstance(0).clearCache(mContext, false, null);
		// Checked only after clearCache returns on this thread, so the service is stopped once
		// clearing has finished; with the flag false it keeps running.
		if(mIsServiceStop){
			Intent intent=new Intent(mContext,SingleTapOptimizationService.class);
			mContext.stopService(intent);
		}
	}

}
