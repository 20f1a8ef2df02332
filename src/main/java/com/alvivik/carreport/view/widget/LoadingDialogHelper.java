/*
 * Wraps a LoadingView in an AlertDialog that shows the stored message; isShowing and dismiss act
 * on the last dialog built by show.
 */
package com.alvivik.carreport.view.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class LoadingDialogHelper
{
    private Dialog dialog;

    private Context context;

    private String message;

    public LoadingDialogHelper(Context context, String message)
    {
        this.context = context;
        this.message = message;
    }

    /**
     * Builds a new dialog on every call, so a message passed to setMessage appears only from the
     * next show.
     */
    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LoadingView view = new LoadingView(context);
        view.setLoadingMsg(message);
        dialog = builder.setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public boolean isShowing()
    {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Does nothing before the first show or when the dialog is already hidden.
     */
    public void dismiss()
    {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
