/*
 * Declares an empty abstract class with no fields or methods to inherit.
 */
package com.samsung.memorysaver.utils;

public abstract class BaseUtils {
}
