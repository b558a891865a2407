/*
 * Supplies a two-page tab pager. Both page fragments are created once in the constructor, and the
 * same instances are returned each time a position is asked for. Tab titles come from a fixed
 * array indexed by the same position.
 */
package com.samsung.memorysaver.manageapplications.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.samsung.memorysaver.manageapplications.ui.fragments.DownloadedAppsFragment;
import com.samsung.memorysaver.manageapplications.ui.fragments.PreloadedAppsFragment;

public class ManageAppsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Title order matches getItem: position 0 is the downloaded-apps fragment and position 1 is
     * the preloaded-apps fragment; getPageTitle throws for any position outside 0..1.
     */
    private String mTabTitles[] = new String[] {"Downloaded", "Zipped"};
    private int mTabCount = 2;
    private DownloadedAppsFragment downloadedAppsFragment;
    private PreloadedAppsFragment preloadedAppsFragment;

    public ManageAppsPagerAdapter(FragmentManager fm) {
        super(fm);
        downloadedAppsFragment = new DownloadedAppsFragment();
        preloadedAppsFragment = new PreloadedAppsFragment();
    }

    @Override
    public int getCount() {
       return mTabCount;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return downloadedAppsFragment;
            case 1:
                return preloadedAppsFragment;
            default:
                // Positions past 1 give null, but the count of 2 keeps the pager from requesting
                // them.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }
}
