/*
 * Shows a short toast from a string resource; because this class shares its name with
 * android.widget.Toast, the platform class is written out in full.
 */
package com.elnedex.store.utils;

import android.content.Context;

public class Toast {
    public static void show(Context context, int resId) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
