/*
 * Wraps an AlertDialog item list. The Builder collects a title, items and a callback, and its show
 * builds the dialog and displays it at once. A tap passes the item's index and text to the
 * callback, and the platform list dialog closes itself after the tap. Without a callback, a tap
 * only closes it.
 */
package com.torlarex.libs.materialdialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A titled list dialog: choosing an item reports it and closes the dialog.
 */
public class MaterialDialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final AlertDialog dialog;

    private MaterialDialog(Builder builder) {
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setItems(builder.items, (d, which) -> {
                    if (builder.callback != null) {
                        // The item view is always passed as null; the text is looked up in the
                        // builder's array by index.
                        builder.callback.onSelection(this, null, which, builder.items[which]);
                    }
                })
                .create();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        /**
         * Defaults to an empty array when items is never called.
         */
        private CharSequence[] items = new CharSequence[0];
        private ListCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.dialog.show();
            return materialDialog;
        }
    }
}
