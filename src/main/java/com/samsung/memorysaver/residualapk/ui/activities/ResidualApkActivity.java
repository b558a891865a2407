/*
 * Hosts the residual APK screen: sets the layout with an empty title and no Up arrow, and places a
 * ResidualApkFragment in the frame container when the activity is first created.
 */
package com.samsung.memorysaver.residualapk.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.residualapk.ui.fragments.ResidualApkFragment;
import com.samsung.theme.SmAppCompatActivity;

public class ResidualApkActivity extends SmAppCompatActivity {

    private ResidualApkFragment mResidualApkFragment;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_residual_apk);
        setTitle("");

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the earlier fragment, and mResidualApkFragment then stays null.
        if (savedInstance == null) {
            mResidualApkFragment = new ResidualApkFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.frame, mResidualApkFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
