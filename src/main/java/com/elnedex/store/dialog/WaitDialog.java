/*
 * Shows a spinner dialog with no title bar and the app's wait message; a touch outside it does not
 * close it. The spinner constant is read through the sibling ProgressDialog class, which inherits
 * it from the platform class.
 */
package com.elnedex.store.dialog;

import android.content.Context;
import android.view.Window;

import com.elnedex.store.R;

public class WaitDialog extends android.app.ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage(context.getText(R.string.wait_dialog_title));
    }

}
