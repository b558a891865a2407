/*
 * Returns a new OptimizeMemoryImpl on each call, whatever appFeatureId is passed.
 */
package com.samsung.memorysaver.tasks.appfeature.optimizememory;

import com.samsung.memorysaver.tasks.appfeature.optimizememory.impl.OptimizeMemoryImpl;

public class OptimizeMemoryFactory {
    public static OptimizeMemory getInstance(int appFeatureId) {
        return new OptimizeMemoryImpl();
    }
}
