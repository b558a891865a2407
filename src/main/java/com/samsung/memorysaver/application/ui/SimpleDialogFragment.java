package com.samsung.memorysaver.application.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A plain alert built from its arguments: "titleResIdStr" and "bodystr" (strings), the button
 * labels "positiveResId", "negativeResId" and "neutralResId" (string ids; a missing one leaves the
 * button out) and "itemType", which every listener callback gets back so one listener can tell its
 * dialogs apart. A button reports its click; closing the dialog without a button (Back or a touch
 * outside) reports onDialogDismiss.
 */
public class SimpleDialogFragment extends DialogFragment {

    public interface SMDialogListener {
        void onPositiveClick(String itemType);

        void onNegativeClick(String itemType);

        void onNeutralClick(String itemType);

        void onDialogDismiss(String itemType);
    }

    /**
     * Must be set before the dialog can be clicked or cancelled, since every callback calls it
     * directly.
     */
    private SMDialogListener mListener;

    private boolean mBackKeyOnly;

    /**
     * Only ever set together with mBackKeyOnly.
     */
    private boolean mBackKeyAsNegative;

    public void setListener(SMDialogListener listener) {
        mListener = listener;
    }

    /**
     * Only the Back key closes the dialog (a touch outside does not); it reports onDialogDismiss.
     */
    public void setOnBackKey() {
        mBackKeyOnly = true;
    }

    /**
     * Only the Back key closes the dialog (a touch outside does not); it reports onNegativeClick,
     * as the Cancel button would.
     */
    public void setOnBackKeyInstallSDCard() {
        mBackKeyOnly = true;
        mBackKeyAsNegative = true;
    }

    private String getItemType() {
        // Read at click time, so a missing "itemType" argument reaches the listener as null.
        return getArguments().getString("itemType");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("titleResIdStr"))
                .setMessage(args.getString("bodystr"));
        // Bundle.getInt returns 0 for a missing key, and 0 is never a valid resource id, so 0
        // means no button.
        if (args.getInt("positiveResId") != 0) {
            builder.setPositiveButton(args.getInt("positiveResId"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onPositiveClick(getItemType());
                }
            });
        }
        if (args.getInt("negativeResId") != 0) {
            builder.setNegativeButton(args.getInt("negativeResId"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onNegativeClick(getItemType());
                }
            });
        }
        if (args.getInt("neutralResId") != 0) {
            builder.setNeutralButton(args.getInt("neutralResId"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onNeutralClick(getItemType());
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The back-key setters are called right after show(), before the dialog first starts.
        getDialog().setCanceledOnTouchOutside(!mBackKeyOnly);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel comes from Back or a touch outside, never from a button. A button click therefore
        // never also reports a dismiss.
        super.onCancel(dialog);
        // With setOnBackKeyInstallSDCard, Back counts as Cancel and onDialogDismiss is not
        // reported.
        if (mBackKeyAsNegative) {
            mListener.onNegativeClick(getItemType());
        } else {
            mListener.onDialogDismiss(getItemType());
        }
    }
}
