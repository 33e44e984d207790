/*
 * The setters only store values, and show builds an AlertDialog from them, so everything but the
 * click listeners must be set before show. The type picks the info icon for TYPE_SUCCESS and the
 * alert icon for any other value. A button appears only when its text has been set. Each tap goes
 * through click, which calls the stored listener or, when none is set, calls dismiss.
 */
package com.torlarex.libs.dududialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with up to two buttons. A button whose listener is not set just closes the dialog.
 */
public class MessageDialog {
    /**
     * Only this value chooses the info icon; every other type, not just 3, gets the alert icon.
     */
    public static final int TYPE_SUCCESS = 2;

    public interface OnClickListener {
        void onClick(MessageDialog dialog);
    }

    private final Context context;
    private final int type;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Stays null until show runs, so calling dismiss before show does nothing.
     */
    private AlertDialog dialog;

    /**
     * type 2 is a success message, 3 a warning; it picks the icon.
     */
    public MessageDialog(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public void setOnPositiveClickListener(OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setOnNegativeClickListener(OnClickListener listener) {
        this.negativeListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(type == TYPE_SUCCESS ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setOnDismissListener(dismissListener);
        if (positiveText != null) {
            // The lambda reads the listener field at tap time, so a listener set after show still
            // takes effect.
            builder.setPositiveButton(positiveText, (d, which) -> click(positiveListener));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (d, which) -> click(negativeListener));
        }
        // Builder.show creates and displays the dialog; the reference is kept so dismiss can close
        // it later.
        dialog = builder.show();
    }

    private void click(OnClickListener listener) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(this);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
