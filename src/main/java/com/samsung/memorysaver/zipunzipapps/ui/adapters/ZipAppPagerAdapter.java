/*
 * Pages hold framework fragments that are added through addFragment, with the titles in a matching
 * list. instantiateItem and destroyItem collect their attach, add and detach steps in one shared
 * transaction, which finishUpdate commits and runs at once. setPrimaryItem follows the page in
 * view and moves menu visibility and the user-visible hint to it.
 */
package com.samsung.memorysaver.zipunzipapps.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of framework fragments in the order they were added, each kept in the fragment manager
 * and only detached when it leaves the pager (as the support FragmentPagerAdapter does).
 */
public class ZipAppPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;

    /**
     * Index i here and in mFragmentTitleList is page i. Adding only through addFragment keeps the
     * two lists the same length.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    private final ArrayList<String> mFragmentTitleList = new ArrayList<String>();

    /**
     * Null between update passes. It is begun on first use and ended by finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;

    private Fragment mCurrentPrimaryItem = null;

    public ZipAppPagerAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The tag names the pager and the position, so a fragment restored by the manager is
        // attached again instead of added twice.
        String name = "android:switcher:" + container.getId() + ":" + position;
        // A fragment found under the tag is reused, and the list entry for that position is then
        // not added.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = mFragmentList.get(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // A page built off screen starts with its menu hidden and marked not visible until
        // setPrimaryItem selects it.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment and its state in the manager but removes its view.
        // instantiateItem later finds it by tag and attaches it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Runs only when the page changes, so repeated calls for the same page change nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits even after the activity state has been saved. The pending transactions are
            // then run at once, so the fragment views exist when the pager calls isViewFromObject.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view matches when it is the root view that its fragment created.
        return ((Fragment) object).getView() == view;
    }
}
