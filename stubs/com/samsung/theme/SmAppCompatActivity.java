/*
 * Stand-in for the maker's theme library (com.samsung.theme): SmAppCompatActivity, the common base
 * of the app's AppCompat screens. The screens call no member of its own, only the AppCompatActivity
 * API, so it adds nothing to AppCompatActivity.
 */
package com.samsung.theme;

import android.support.v7.app.AppCompatActivity;

public class SmAppCompatActivity extends AppCompatActivity {
}
