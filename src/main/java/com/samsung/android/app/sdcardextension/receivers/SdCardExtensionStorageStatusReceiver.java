/*
 * On a low-storage broadcast, opens the SD card alert activity with DIALOG_TYPE 5. It does so only
 * when a card is mounted, not every white listed app is already checked, and the setup wizard
 * property reads FINISH. When any condition fails, the method logs which one and does nothing
 * else.
 */
package com.samsung.android.app.sdcardextension.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.app.sdcardextension.activity.SdCardExtAlertActivity;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.memorysaver.utils.AppManagerUtils;

public class SdCardExtensionStorageStatusReceiver extends BroadcastReceiver
{
    private static final String TAG="MEMStatus";

    /**
     * Both states are read up front, then tested card first. The first failing test ends the
     * method with only a log line.
     */
    public void createDialogForLowMemory(Context context)
    {


        boolean isSdCardPresent= AppManagerUtils.isSDCardMounted(context);
        boolean isAllWhiteListedAppsChecked=Utils.isAllWhiteListedAppsChecked(context);


        if (isSdCardPresent==true)
        {
            if (isAllWhiteListedAppsChecked==false)
            {
                // The comparison ignores case and is made on the constant, so an empty or missing
                // property value means no dialog rather than an exception.
                if("FINISH".equalsIgnoreCase(SemSystemProperties.get("persist.sys.setupwizard")))
                {
                    Intent memoryIntent=new Intent();
                    memoryIntent.setClass(context, SdCardExtAlertActivity.class);
                    memoryIntent.putExtra("DIALOG_TYPE",5);
                    // NEW_TASK is needed because the context a receiver gets is not an Activity,
                    // and starting an activity from it requires a new task.
                    memoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.d(TAG, "start alert activity for DIALOG_LOW_MEMORY_DETECTION  -->");
                    context.startActivity(memoryIntent);
                }
                else
                {
                    Log.d(TAG, "Setup Wizard has not finished, not showing SD Card dialog.");
                }
            }
            else
            {
                Log.d(TAG,"ACTION_DEVICE_STORAGE_LOW All WhiteListed Apps are already Checked return");

            }
        }
        else
        {
            Log.d(TAG,"ACTION_DEVICE_STORAGE_LOW isSdCardPresent false return");

        }




    }


    @Override
    public void onReceive(Context context, Intent intent)
    {

        String action=intent.getAction();

        // Every other action is ignored, and the constant-first equals also tolerates a null
        // action.
        if(Intent.ACTION_DEVICE_STORAGE_LOW.equals(action))
        {
            Log.d(TAG, ">> SdCardExtensionStorageStatusReceiver ACTION_DEVICE_STORAGE_LOW");
            createDialogForLowMemory(context);
        }

    }
}
