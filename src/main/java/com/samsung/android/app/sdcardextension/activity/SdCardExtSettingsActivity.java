/*
 * Hosts the settings screen for moving apps to the SD card: it starts and binds the extension
 * service, registers two receivers tied to the preferences fragment, and hides related
 * notifications. Switch changes reach onItemSelected, which queues a mount or unmount command on
 * the bound service. The service reports results back through updateClient, which sets the
 * matching switch. Commands are dropped until onServiceConnected has run, and onDestroy unbinds
 * and unregisters what init set up.
 */
package com.samsung.android.app.sdcardextension.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.app.sdcardextension.dialog.UsageStatsPermissionDialog;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.ServiceLogger;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.android.app.sdcardextension.notification.MCSCNotificationHelper;
import com.samsung.android.app.sdcardextension.receivers.MessageReceiver;
import com.samsung.android.app.sdcardextension.receivers.PrefsFragRefreshReceiver;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.android.app.sdcardextension.services.SdCardExtensionService;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants;
import com.samsung.android.app.sdcardextension.util.SdCardExtensionConstants;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.theme.SmAppCompatActivity;
import com.samsung.view.RoundedCornerRelativeLayout;

/**
 * Acts as the fragment's selection listener, the service's callback target and the listener for
 * the usage-stats permission dialogs, all of which route back through this activity.
 */
public class SdCardExtSettingsActivity extends SmAppCompatActivity implements
		SdCardExtPrefsFragment.OnItemSelectedListener,
		SdCardExtensionService.Callbacks,
        SimpleDialogFragment.SMDialogListener {
	public static final String TAG = "MEMExtSettingsActivity";
	/**
	 * Set on connection and never cleared on disconnect, so onItemSelected checks mServiceBound as
	 * well.
	 */
	private SdCardExtensionService mBoundService;
	private boolean mServiceBound = false;
    /**
     * Holds the activity itself after onCreate, then the application context once init runs.
     */
    private Context mContext;
    private MessageReceiver mMessageReceiver;
    private PrefsFragRefreshReceiver mPrefsFragRefreshReceiver;
    /**
     * Request code matched in onActivityResult; the result is forwarded to the fragment.
     */
    public static final int DIALOG_CONFIRM = 200;
	/**
	 * Labels passed to the analytics event for disabling and enabling an app.
	 */
	private static final String UNMOUNT ="UNMOUNT";
	private static final String MOUNT ="MOUNT";
	 private static final String ENCRYPT_ACTION="com.sec.app.action.START_SDCARD_ENCRYPTION";
	
	/**
	 * Created with the activity, so it is never null; onDestroy relies on this when it unbinds.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Only the service's own binder type is expected here, since the connection is used
			// only to bind that service.
			SdCardExtensionService.MyBinder b = (SdCardExtensionService.MyBinder) binder;
			mBoundService = b.getService();
			mServiceBound = true;
			L.d(TAG, "connected with service");
			// The service has stored whether the extension is enabled; the switches follow it.
			getSdCardFragment().refreshStateOfAllApps(Utilities.isSdCardExtEnabled(mContext));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mServiceBound = false;
			L.d(TAG, "disconnected with service");
		}
	};

	
	private SdCardExtPrefsFragment getSdCardFragment() {
		return (SdCardExtPrefsFragment) getFragmentManager().findFragmentById(
				R.id.sd_card_ext_fragment);
	}

	private void handleIntent(Intent intent) {
        // The default of -1 marks a missing id, so no notification is cancelled for it.
        if (null != intent && intent.hasExtra("NOTIFICATION_ID_VIEW_DETAILS")) {
            int notifyId = intent.getIntExtra("NOTIFICATION_ID_VIEW_DETAILS",
                    -1);
            L.d(TAG, "onCreate calling cancelNotification notifyId->" + notifyId);
            
            // The analytics event is skipped on Go devices; onNewIntent does not log it at all.
            if (!MemorySaver.isGoDevice) {
            	IssSALogging.insertEventLog("809", "8024");
            }
            
            if(notifyId!=-1)
            MCSCNotificationHelper.cancelNotification(getApplicationContext(),
                    notifyId, TAG);

        }
    }

	private void hideNotifications() {
        // Hides two kinds of notifications, low device storage and card inserted; the factory may
        // return null for either, which is skipped.
        MemorySaverNotificationManager memorySaverNotificationManager =
                MemorySaverNotificationManagerFactory
                        .getInstance(MemorySaverNotificationAction.INSTALL_SD_CARD_LOW_DEVICE_STORAGE,
                                mContext);
        if (memorySaverNotificationManager != null) {
            memorySaverNotificationManager.hideNotification();
        }

        memorySaverNotificationManager =
                MemorySaverNotificationManagerFactory
                        .getInstance(MemorySaverNotificationAction.MEMORY_CARD_ACTION_INSERTED,
                                mContext);
        if (memorySaverNotificationManager != null) {
            memorySaverNotificationManager.hideNotification();
        }

    }

	private void init(Bundle savedInstanceState) {
		L.d(TAG, "init savedInstanceState->" + savedInstanceState);

		// The service is started before binding, so it keeps running after onDestroy unbinds it.
		// This uses the activity itself, not mContext.
		startMemoryExpansionService();
        mContext = getApplicationContext();
        // Both receivers hold the fragment found now, so init must run after setContentView has
        // created it.
        mPrefsFragRefreshReceiver = new PrefsFragRefreshReceiver(this, getSdCardFragment());
        mPrefsFragRefreshReceiver.registerReceiver();
        mMessageReceiver = new MessageReceiver(this, getSdCardFragment());
        mMessageReceiver.registerReceiver();
	}

	private void startMemoryExpansionService() {
		L.d(TAG, "start LibFuseService ");
		SdCardExtServiceHandler serviceManager = new SdCardExtServiceHandler.Builder(
				this).build();
		serviceManager.startService();
		serviceManager.bindService(mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == DIALOG_CONFIRM){
	    	SdCardExtPrefsFragment mFragmentManager = getSdCardFragment();
	    	if(mFragmentManager != null){
	    		// Data may be null when the launched screen returns no result; the fragment
	    		// receives it unchanged.
	    		mFragmentManager.updateUI(data);
	    	}
	    }
	    }
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	            // Orientation changes are only logged; nothing is rebuilt here.
	            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	            	L.d(TAG, "new orientation is ORIENTATION_LANDSCAPE");
	                   
	             } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	            	 L.d(TAG, "new orientation is ORIENTATION_PORTRAIT");
	                    
	             }

	    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_ext_act_settings);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        RoundedCornerRelativeLayout roundedCornerFrameLayout = (RoundedCornerRelativeLayout)
                findViewById(R.id.sd_card_ext_settings_container);
        // Corner radius value passed to the custom container layout.
        roundedCornerFrameLayout.setRoundedCorners(15);

		mContext = this;
		// The consent dialog is always requested, while the usage-stats dialog is shown only when
		// SettingsUtil reports the consent dialog as already shown.
		UsageStatsPermissionDialog.showConsentDialog(this);
		if(SettingsUtil.isUserConsentDialogShown(this))
		UsageStatsPermissionDialog.showDialog(this);

		handleIntent(getIntent());
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		// Runs after the layout is set, so init can find the fragment for the receivers.
		init(savedInstanceState);
        hideNotifications();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.menu_encryption, menu);
        MenuItem menuItem =  menu.findItem(R.id.encryption);
        SdCardExtPrefsFragment mFragment = getSdCardFragment();
        // Visibility is decided only when the menu is created, so it stays the same until the menu
        // is rebuilt.
        menuItem.setVisible(mFragment.isAnyWhiteListedAppPresent(this));
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        if (null != mPrefsFragRefreshReceiver) {
            // This receiver is unregistered through the activity, while MessageReceiver
            // unregisters itself.
            unregisterReceiver(mPrefsFragRefreshReceiver);
            mPrefsFragRefreshReceiver = null;
        }

        if (null != mServiceConnection) {
            unbindService(mServiceConnection);
        }
        if (null != mMessageReceiver) {
            mMessageReceiver.unregister();
            mMessageReceiver = null;
        }
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);	
		if (null != intent && intent.hasExtra("NOTIFICATION_ID_VIEW_DETAILS")) {
            int notifyId = intent.getIntExtra("NOTIFICATION_ID_VIEW_DETAILS",
                    -1);
            L.d(TAG, "onNewIntent calling cancelNotification notifyId->" + notifyId);
            
            if(notifyId!=-1)
            MCSCNotificationHelper.cancelNotification(this,
                    notifyId, TAG);

        }
        // init runs again on each new intent, starting and binding the service and registering new
        // receivers in place of the old ones, which are unregistered first.
        if (null != mPrefsFragRefreshReceiver) {
            unregisterReceiver(mPrefsFragRefreshReceiver);
            mPrefsFragRefreshReceiver = null;
        }
        if (null != mMessageReceiver) {
            mMessageReceiver.unregister();
            mMessageReceiver = null;
        }
        init(null);
        // This fixed id is cancelled on every new intent, whatever extras the intent carries.
        MCSCNotificationHelper.cancelNotification(this,
        		SdCardExtensionConstants.MOVE_SD_CARD_APPINSTALL - 1, TAG);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {		
	    super.onSaveInstanceState(outState);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button only finishes this activity.
		if (item.getItemId() == android.R.id.home) {
			finish();	
			return true;
        }else if (item.getItemId() == R.id.encryption) {
        	try{
        		Intent intent = new Intent();
			 	// Sends the implicit encryption action as a new task; if no activity handles it,
			 	// the exception is printed and the item still counts as handled.
			 	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			 	intent.setAction(ENCRYPT_ACTION);
			 	startActivity(intent);
        	}catch(ActivityNotFoundException e){
        		e.printStackTrace();
        	}
        	return true;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemSelected(String path, Object data, boolean flag) {
		// The data must be an Integer ordinal of Command; a non-Integer throws ClassCastException
		// and an out-of-range value throws ArrayIndexOutOfBoundsException.
		SdCardExtConstants.Command cmd = SdCardExtConstants.Command.values()[(Integer) data];
		// If the service is not bound yet, the selection is ignored without telling the user.
		if (mServiceBound && mBoundService != null) {
			if (cmd == SdCardExtConstants.Command.MOUNT_AND_COPY) {
				L.d(TAG, "found command -->" + cmd +"<--set path then execute command 1 then command 3-->");
				// The card name is the path minus its first nine characters, for example
				// "/storage/AB-12" gives "AB-12"; it is null when there is no path or it holds no
				// '-'.
				mBoundService.putOperationInQueue(
						SdCardExtStorageUtil.getExternalSdCardName(mContext),
						path, cmd);
				ServiceLogger.logSAEnableDisableEvent(path, MOUNT);
			} else if (cmd == SdCardExtConstants.Command.UNMOUNT) {
				L.d(TAG, "found command -->" + cmd +"<--execute command 2-->");
				mBoundService.putOperationInQueue(
						SdCardExtStorageUtil.getExternalSdCardName(mContext),
						path, cmd);
				// Only UNMOUNT is logged as a disable; MOUNT and MOUNT_AND_COPY both log MOUNT,
				// and any other command is ignored.
				ServiceLogger.logSAEnableDisableEvent(path, UNMOUNT);
			} else if (cmd == SdCardExtConstants.Command.MOUNT) {
				L.d(TAG, "found command -->" + cmd +"<--set path then execute command 1-->");
				mBoundService.putOperationInQueue(
						SdCardExtStorageUtil.getExternalSdCardName(mContext),
						path, cmd);
				ServiceLogger.logSAEnableDisableEvent(path, MOUNT);
			}
		}
	}

	@Override
	public void updateClient(boolean state, String path) {
		// Called by the service when an operation finishes; the result is dropped if the fragment
		// is gone.
		SdCardExtPrefsFragment mFragment = getSdCardFragment();
		if (mFragment != null) {
			mFragment.updateSwitchPreference(state, path);
		}
	}
    @Override
    public void onPositiveClick(String tag) {
        // Dialog clicks go to the dialog class along with the tag, which tells it which dialog was
        // used; neutral clicks do nothing.
        UsageStatsPermissionDialog.onPositiveClick(tag, this);
    }

    @Override
    public void onNeutralClick(String tag) {
    }

    @Override
    public void onDialogDismiss(String tag) {
        UsageStatsPermissionDialog.onDialogDismiss(tag, this);
    }

    @Override
    public void onNegativeClick(String tag) {
        UsageStatsPermissionDialog.onNegativeClick(tag, this);
    }
}
