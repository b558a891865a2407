package com.samsung.memorysaver.tasks.appfeature.clearcache;

import com.samsung.memorysaver.tasks.appfeature.clearcache.impl.AppClearCacheImpl;

/**
 * This is factory that is used to generate corresponding implementation classes related with the interface AppClearCache
 *
 */
public class AppClearCacheFactory {

	/**
	 * Returns a new AppClearCache instance; the argument is not used.
	 * @param comesFromAppOpt 
	 * @return
	 */
	public static AppClearCache getInstance(int comesFromAppOpt) {
		// Always a new AppClearCacheImpl; the argument has no effect on the result.
		return new AppClearCacheImpl();
	}
	
}
