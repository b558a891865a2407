/*
 * Decides, on any broadcast delivered here, whether to start the SD card expansion service or the
 * .nomedia cleanup service. Cleanup runs when moving to the SD card is unsupported. Otherwise, the
 * expansion service starts only when a card is mounted and app_state_pref holds at least one entry
 * whose value is 1 or 3.
 */
package com.samsung.android.app.sdcardextension.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.services.DeleteNomediaService;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.memorysaver.application.MemorySaver;

import java.util.Map;

public class SdCardExtensionBootReceiver extends BroadcastReceiver
{
    private static final String TAG="MEMsdcardStatus";

    private void startDeleteNomediaService(Context context)
    {
        Intent serviceIntent=new Intent(context, DeleteNomediaService.class);
        context.startService(serviceIntent);
    }

    private void startMemoryExpansionService(Context context)
    {
        L.d(TAG,"start LibFuseService ");
        // The handler is built with the builder's default settings and is used only to call
        // startService.
        SdCardExtServiceHandler mSdCardExtServiceHandler = new SdCardExtServiceHandler.Builder(context)
                .build();

        mSdCardExtServiceHandler.startService();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The intent action is never checked, so every broadcast routed to this receiver follows
        // these paths.
        if(!MemorySaver.mIsMoveToSDCardNotSupported)
        {
            L.d(TAG,"MemorySaverApplication :SdCardExtensionBootReceiver start Service ==> ");
            boolean isSDCardMounted = Utils.isSDCardMounted(context);
            if (isSDCardMounted) {
                SharedPreferences mySharedPreferences2 = context.getSharedPreferences("app_state_pref", 0);
                if (mySharedPreferences2 != null) {
                    Map<String, ?> all = mySharedPreferences2.getAll();
                    if (all != null) {
                        // start the service once if any app is in state 1 or 3
                        for (Map.Entry entry : all.entrySet()) {
                            // Values are compared through toString, so an int 1 and a string "1"
                            // both match. The loop breaks on the first match, so the service
                            // starts at most once per broadcast.
                            if (entry.getValue().toString().equals("1") || entry.getValue().toString().equals("3")) {
                                startMemoryExpansionService(context);
                                break;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            L.d(TAG,"MoveToSDCardNotSupported delete nomedia");
        startDeleteNomediaService(context);
        }
    }
}
