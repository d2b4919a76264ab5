/*
 * Creates full-screen, translucent, title-less dialogs, each showing a fixed layout, and records
 * the most recent one in the static idialog. Every factory builds a new dialog, stores it and
 * returns that same instance. Showing and dismissing it is left to the caller.
 */
package com.alvalor.jxhd.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.alvalor.jxhd.activity.R;

public class DialogUtil {

    /**
     * This holds only the latest dialog from any factory, and each call overwrites it. It keeps
     * the dialog, and with it the context, referenced until the next call.
     */
    public static Dialog idialog;//对话框

    public static Dialog getStartDialog(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        idialog = dialog;
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loadingdate);
        return idialog;
    }
    public static Dialog getDeleteDialog(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        idialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.deletedata);
        return idialog;
    }
    public static Dialog getTJDialog(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        idialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tjdata);
        return idialog;
    }
    /**
     * This uses the same layout as getTJDialog, so the two dialogs look identical.
     */
    public static Dialog getUPpicDialog(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        idialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tjdata);
        return idialog;
    }
}
