/*
 * Configures the platform progress dialog as a horizontal bar with no title bar, which a touch
 * outside the dialog does not close.
 */
package com.elnedex.store.dialog;

import android.content.Context;
import android.view.Window;

public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }
}
