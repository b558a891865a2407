package com.samsung.memorysaver.manageapplications.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.manageapplications.ui.fragments.DisabledAppsFragment;
import com.samsung.theme.SmAppCompatActivity;

/**
 * Hosts DisabledAppsFragment. The fragment starts its action mode on mToolbar in onCreateView, so
 * the toolbar is set before the fragment is added.
 */
public class DisableAppActivity extends SmAppCompatActivity {

    /**
     * Public so DisabledAppsFragment can reach it.
     */
    public Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disabled_apps);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // commit is not immediate; the fragment's view is built after onCreate returns, when
            // mToolbar is already set.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, new DisabledAppsFragment()).commit();
        }
    }
}
