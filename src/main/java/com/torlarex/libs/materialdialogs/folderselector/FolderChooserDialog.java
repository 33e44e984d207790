/*
 * Keeps the folder being browsed, starting at the external storage root, and rebuilds the list
 * each time a folder is opened. entries puts the go-up label first whenever the folder has a
 * parent, followed by the sorted names of its subfolders, so position 0 means go up only in that
 * case. The choose button reports the folder open at that moment to the activity, which must
 * implement FolderCallback. Every dismissal reports onFolderChooserDismissed.
 */
package com.torlarex.libs.materialdialogs.folderselector;

import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Walks the folders of the device's storage: tapping a folder opens it, the go-up entry opens the
 * parent, and the choose button hands the open folder to the activity's FolderCallback.
 */
public class FolderChooserDialog {

    public interface FolderCallback {
        void onFolderSelection(FolderChooserDialog dialog, File folder);

        void onFolderChooserDismissed(FolderChooserDialog dialog);
    }

    private final Builder builder;
    private File folder;
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    private FolderChooserDialog(Builder builder) {
        this.builder = builder;
        this.folder = Environment.getExternalStorageDirectory();
    }

    private boolean canGoUp() {
        // At the file-system root there is no parent, so no go-up entry is listed.
        return folder.getParentFile() != null;
    }

    private List<String> entries() {
        List<String> entries = new ArrayList<>();
        if (canGoUp()) {
            entries.add(builder.goUpLabel);
        }
        // Only directories are listed; listFiles returns null when the folder cannot be read, and
        // that counts as having no subfolders.
        File[] dirs = folder.listFiles(File::isDirectory);
        if (dirs != null) {
            // File ordering compares pathnames, which for siblings in the same folder amounts to
            // ordering by name.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                entries.add(dir.getName());
            }
        }
        return entries;
    }

    private void open(File next) {
        folder = next;
        // The title and the list both follow the newly opened folder; the adapter is cleared and
        // refilled from entries.
        dialog.setTitle(folder.getAbsolutePath());
        adapter.clear();
        adapter.addAll(entries());
    }

    private void show(FragmentActivity activity) {
        // A ClassCastException is thrown here if the activity does not implement FolderCallback.
        FolderCallback callback = (FolderCallback) activity;
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, entries());
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The canGoUp check is needed because, when there is no parent, position 0 is a real
            // subfolder.
            if (canGoUp() && position == 0) {
                open(folder.getParentFile());
            } else {
                // The tapped name is resolved against the open folder to form the child folder.
                open(new File(folder, adapter.getItem(position)));
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setTitle(folder.getAbsolutePath())
                .setView(list)
                .setPositiveButton(builder.chooseButton, (d, which) -> callback.onFolderSelection(this, folder))
                .setNegativeButton(builder.cancelButton, null)
                .setOnDismissListener(d -> callback.onFolderChooserDismissed(this))
                .show();
    }

    public static class Builder {
        private int chooseButton = android.R.string.ok;
        private int cancelButton = android.R.string.cancel;
        private String goUpLabel = "..";

        /**
         * The context is not used.
         */
        public Builder(Context context) {
        }

        public Builder chooseButton(int textRes) {
            chooseButton = textRes;
            return this;
        }

        public Builder cancelButton(int textRes) {
            cancelButton = textRes;
            return this;
        }

        public Builder goUpLabel(String label) {
            goUpLabel = label;
            return this;
        }

        /** The activity must implement FolderCallback. */
        public FolderChooserDialog show(FragmentActivity activity) {
            FolderChooserDialog chooser = new FolderChooserDialog(this);
            chooser.show(activity);
            return chooser;
        }
    }
}
