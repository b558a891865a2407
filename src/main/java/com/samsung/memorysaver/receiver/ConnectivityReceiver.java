/*
 * On a connectivity broadcast, starts AppTitleNameService only when a network is currently
 * available; losing connectivity does nothing.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.service.AppTitleNameService;
import com.samsung.memorysaver.utils.Utils;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MemorySaver", " Received CONNECTIVITY_CHANGE:-> " + intent.getAction());
        // Availability is queried fresh rather than read from the intent, so any action delivered
        // here triggers the check.
        boolean isNetworkConnected = Utils.isNetworkAvailable(context);
        Log.d("MemorySaver", " Received isNetworkConnected:-> " + (isNetworkConnected));
        if(isNetworkConnected){
            Log.d("MemorySaver", " Received AppTitleNameService:-> " + (isNetworkConnected));
            context.startService(new Intent(context, AppTitleNameService.class));
        }
    }
}
