/*
 * Declares an empty public class with no fields or methods.
 */
package com.samsung.memorysaver.dashboard.util;

public class Utils {
}
