/*
 * Lists music folders, loading them on a background thread and filling the adapter on the main
 * thread. A loading flag keeps pull-to-refresh and library-change events from starting overlapping
 * loads. Tapping a folder opens its songs through FolderSongNavigator, using the folder's path and
 * name.
 */
package com.torlarex.dudu.music2.ui.main;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.binding.FragmentFolderBinding;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.musicLibrary.model.Folder;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.ui.BaseFragment;
import com.torlarex.dudu.music2.ui.misc.LibraryChangedEvent;
import com.torlarex.libs.duduSkin.SkinManager;

import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import org.greenrobot.eventbus.Subscribe;

public class FolderFragment extends BaseFragment<FragmentFolderBinding> {
    private FolderAdapter adapter;
    /**
     * Set at the start of each load and cleared only on the main thread once the results are
     * shown. It is read and written on the main thread.
     */
    private boolean isLoading = false;

    @Override
    public void initViews() {
        // Overrides the adapter's empty click hook so a tap opens that folder's song screen.
        adapter = new FolderAdapter(getSkinContext()) {
            @Override
            public void onFolderClick(Folder item) {
                FolderSongNavigator.openFolderSongs(FolderFragment.this.getBaseActivity(),item.folderPath, item.folderName);
            }
        };
        getBinding().lvFolder.setAdapter(adapter);
        // A pull gesture reuses initData. If a load is already running, that pull is ignored.
        getBinding().srlFolder.setOnRefreshListener(this::initData);
    }

    @Override
    public void initData() {
        // If a load is already under way, this call returns at once instead of queuing another
        // one.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A pull gesture has already turned on the spinner, so it is switched on here only for
        // loads started from code.
        if (!getBinding().srlFolder.isRefreshing()) {
            getBinding().srlFolder.setRefreshing(true);
        }
        TaskExecutor.getInstance().runInBackground(() -> {
            // The folders are read on the background thread; the adapter takes them on the main
            // thread, where the list reads it.
            List<Folder> folders = LocalMusicQuery.getFolders(getSkinContext());
            TaskExecutor.getInstance().runOnMainThread(() -> {
                adapter.clear();
                adapter.addAll(folders);
                adapter.notifyDataSetChanged();
                getBinding().srlFolder.setRefreshing(false);
                // The empty image shows when the query returned no folders.
                getBinding().ivEmpty.setVisibility((adapter.getCount() > 0) ? View.GONE : View.VISIBLE);
                // The flag clears once the list shows this load.
                isLoading = false;
            });
        });
    }

    @Override
    public void applySkin() {
        // The divider is redrawn in the skin's color, at a height of 1 pixel.
        getBinding().lvFolder.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.color_divider_list_item)));
        getBinding().lvFolder.setDividerHeight(1);
    }

    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LibraryChangedEvent event) {
        // Any library change reloads the folders, subject to the loading guard.
        initData();
    }

    @Override
    protected FragmentFolderBinding createBinding(LayoutInflater inflater) {
        return FragmentFolderBinding.inflate(inflater);
    }
}
