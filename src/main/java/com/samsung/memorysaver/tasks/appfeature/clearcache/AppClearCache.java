package com.samsung.memorysaver.tasks.appfeature.clearcache;

import android.content.Context;
import android.os.Handler;

/**
 * This is the interface that is used to clear cache data
 *
 */
public interface AppClearCache {

	/**
	 * Callback used to hand back the result of calculateCacheSize.
	 */
	public static interface CacheSizeListener {
		/**
		 * This method is used as callback that delivers cache size value while
		 * cache size calculation has been completed
		 * @param pCacheSizeByte
		 */
		public void onCacheSizeCalculated(long pCacheSizeByte);
	}
	
	/**
	 * Reports the total through the listener instead of returning it, so the result may arrive
	 * after this call returns.
	 */
	public void calculateCacheSize(Context pContext, CacheSizeListener pCacheSizeListener);
	/**
	 * This method is used to clear cache content
	 * Better to use CacheSizeListener interface and pass it as argument to get callback with cache size... 
	 * @param context
	 * @param showToast
	 * @param mHandler
	 * @return
	 */
	public boolean clearCache(Context context,boolean showToast, Handler mHandler);
}
