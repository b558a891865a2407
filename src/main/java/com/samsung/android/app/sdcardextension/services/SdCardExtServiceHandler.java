/*
 * Builds an explicit Intent for SdCardExtensionService with an action and boolean or long extras.
 * The built object starts or binds that service through the Context given to Builder. The handler
 * keeps the same Intent instance the Builder changed, and getIntent returns it as-is, so later
 * edits affect subsequent startService and bindService calls.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class SdCardExtServiceHandler {
    private Intent mIntent;
    private Context mContext;

    private SdCardExtServiceHandler(Builder builder) {
        mIntent = builder.mIntent;
        mContext = builder.mContext;
    }

    public static class Builder {
        private Intent mIntent;
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
            mIntent = new Intent(context, SdCardExtensionService.class);
        }

        public SdCardExtServiceHandler build() {
            return new SdCardExtServiceHandler(this);
        }

        /**
         * Extras go into that one Intent, so a repeated key overwrites the earlier value.
         */
        public Builder putExtra(String key, boolean value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Builder setAction(String action) {
            mIntent.setAction(action);
            return this;
        }

        public Builder putExtra(String key, long value) {
            mIntent.putExtra(key, value);
            return this;
        }
    }

    public void startService() {
        mContext.startService(mIntent);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void bindService(ServiceConnection connection, int flag) {
        mContext.bindService(mIntent, connection, flag);
    }
}
