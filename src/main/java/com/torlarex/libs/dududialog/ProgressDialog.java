package com.torlarex.libs.dududialog;

import android.content.Context;

/**
 * The platform's spinning progress dialog with a message.
 */
public class ProgressDialog extends android.app.ProgressDialog {
    /**
     * Only passes the context through; all behaviour is the platform class's.
     */
    public ProgressDialog(Context context) {
        super(context);
    }
}
