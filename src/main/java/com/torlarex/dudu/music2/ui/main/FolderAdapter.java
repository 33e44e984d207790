/*
 * Fills folder list rows with a folder's name, path and song count, and sends taps on a row's
 * background to onFolderClick. The base onFolderClick does nothing, so a screen that wants
 * navigation overrides it, as FolderFragment does.
 */
package com.torlarex.dudu.music2.ui.main;

import android.content.Context;
import android.view.View;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.view.skin.ColorFilterImageView;
import com.torlarex.dudu.music2.musicLibrary.model.Folder;
import com.torlarex.dudu.music2.ui.ItemAdapter;

public class FolderAdapter extends ItemAdapter<Folder> {

    public FolderAdapter(Context context) {
        super(context, R.layout.folder_item);
    }

    @Override
    public void bindItem(ViewHolder<?> holder, Folder item, int position) {
        holder.setText(R.id.tv_title, item.folderName);
        holder.setText(R.id.tv_desc, item.folderPath);
        // The count is shown with the "首" suffix directly after it.
        holder.setText(R.id.song_count, item.songCount + "首");

        View layBg = holder.findView(R.id.lay_bg);
        // Only the lay_bg view receives the tap. A fresh listener is attached each time a row is
        // bound, so it always holds the current item.
        layBg.setOnClickListener(v -> onFolderClick(item));

        ColorFilterImageView ivIcon = holder.findView(R.id.iv_icon);
        ivIcon.setColorFilterResource(R.color.color_icon);
    }

    /**
     * This base version does nothing. Subclasses override it to respond to taps.
     */
    public void onFolderClick(Folder item) {
        //到文件夹内的歌曲
    }
}
