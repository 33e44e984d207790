/*
 * Opens the folder-songs screen inside the current activity's navigation host, passing the folder
 * path and display name as destination arguments.
 */
package com.torlarex.dudu.music2.ui.main;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.torlarex.dudu.music2.R;

/**
 * 文件夹歌曲列表跳转工具
 */
public class FolderSongNavigator {

    static void openFolderSongs(Context context, String folderPath, String folderName) {
        // The context must be an AppCompatActivity or this cast throws; if no fragment has the nav
        // host id, the call does nothing.
        NavHostFragment host = (NavHostFragment) ((AppCompatActivity) context)
                .getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        if (host != null) {
            host.getNavController()
                    .navigate(R.id.navigation_folder_songs,
                            FolderSongFragment.newArguments(folderPath, folderName));
        }
    }
}
