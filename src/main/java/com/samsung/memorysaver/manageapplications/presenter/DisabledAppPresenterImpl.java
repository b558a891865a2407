/*
 * Links a disabled-apps view to the DisabledApps model. Each request shows a progress dialog and
 * passes this object to the model as the listener. The matching completion callback then sends the
 * results to the view and hides the dialog. Every use of the view checks it for null, so onDestroy
 * can clear it and cancel model work, and later callbacks do not touch a view that is gone.
 */
package com.samsung.memorysaver.manageapplications.presenter;

import com.samsung.memorysaver.manageapplications.ui.fragments.DisabledAppsView;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.DisabledApps;

import java.util.ArrayList;

public class DisabledAppPresenterImpl implements DisabledAppPresenter, DisabledApps.OnDisabledAppsScanListener, DisabledApps.OnAppsEnabledListener {

    private DisabledAppsView mDisabledAppsView;
    private DisabledApps mDisabledApps;

    public DisabledAppPresenterImpl(DisabledAppsView disabledAppsView, DisabledApps disabledApps){
        this.mDisabledAppsView = disabledAppsView;
        this.mDisabledApps = disabledApps;
    }

    @Override
    public void enableApps(ArrayList<AppInfo> appInfoArrayList) {
        // The view is null once onDestroy has run; the model call below still goes ahead.
        if(mDisabledAppsView != null){
            mDisabledAppsView.showProgressDialog();
        }
        mDisabledApps.startEnablingApps(this, appInfoArrayList);
    }

    @Override
    public void getDisabledApps() {
        if(mDisabledAppsView != null){
            mDisabledAppsView.showProgressDialog();
        }
        mDisabledApps.scanDisabledApps(this);
    }

    @Override
    public void onAppsEnableCompleted() {
        if(mDisabledAppsView != null){
            mDisabledAppsView.onAppsEnabled();
            mDisabledAppsView.hideProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first, so any callback that arrives during or after the stop calls is ignored.
        mDisabledAppsView = null;
        if(mDisabledApps != null){
            mDisabledApps.stopScanningDisabledApps();
            mDisabledApps.stopEnablingApps();
        }
    }

    @Override
    public void onDisabledAppsScanCompleted(ArrayList<AppInfo> systemApps) {
        if(mDisabledAppsView != null){
            mDisabledAppsView.setDisabledAppsList(systemApps);
            mDisabledAppsView.hideProgressDialog();
        }
    }
}
