/*
 * Binds each Song to a list row: title and artist text, a cover image, more and favorite buttons,
 * and text colors that mark the playing song. The cover load is asynchronous. The cover view is
 * tagged with the song path first, and the load callback checks that tag so a reused row ignores
 * results meant for an earlier song. The bitmap is then applied through TaskExecutor. Favorites
 * are MyFav rows keyed by song path: a click toggles the row, swaps the icon and calls
 * onFavoriteChanged, and both bind methods re-read the row to pick the icon. Subclasses supply
 * onMoreClick.
 */
package com.torlarex.dudu.music2.ui.search;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.MusicCoverUtil;
import com.torlarex.dudu.music2.common.view.MarkImageView;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.MyFavDao;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.ui.ItemAdapter;
import com.torlarex.libs.duduSkin.SkinManager;

/**
 * 歌曲列表适配器基类
 */
abstract class SongListAdapter extends ItemAdapter<Song> {

    SongListAdapter(Context context) {
        super(context, 2131492926);
    }

    @Override
    public void bindViewHolder(ItemAdapter.ViewHolder<?> viewHolder, Song song, int position) {
        viewHolder.setText(R.id.tv_item_song_display_name, song.title);
        viewHolder.setText(R.id.tv_item_song_artist_name, song.artistName);

        // 获取 MarkImageView 用于封面加载防重
        MarkImageView musicCoverIv = (MarkImageView) viewHolder.findView(R.id.iv_item_music_cover);
        // The mark must be set before the load starts so that callbacks from earlier bindings of
        // this view see a different path.
        musicCoverIv.setMark(song.path);
        // Reset to the placeholder right away; otherwise a reused row keeps showing the previous
        // song's cover until the new load finishes.
        musicCoverIv.setImageResource(R.mipmap.album_empty_bg_day);

        // The lookup key is artist and title joined by a dash, e.g. artist "A" and title "B" give
        // "A-B"; the file path is passed along with it.
        MusicCoverUtil.load(song.artistName + "-" + song.title, song.path,
                (key, bitmap, coverUrl) -> {
                    // 反向引用判定：封面加载完成后，检查 imageView 的 mark
                    // 如果已经不一致，说明 holder 被复用且正在加载其他歌曲的封面，忽略当前结果
                    if (!CommonUtil.equals(musicCoverIv.getMark(), song.path)) {
                        return;
                    }
                    // 切换到主线程更新 UI
                    TaskExecutor.getInstance().post(() -> {
                        // With no bitmap, Glide loads coverUrl into the view, using the same
                        // placeholder resource in both of its chained calls.
                        if (bitmap != null) {
                            musicCoverIv.setImageBitmap(bitmap);
                        } else {
                            Glide.with(context)
                                    .load(coverUrl)
                                    .b(R.mipmap.album_empty_bg_day)
                                    .a(R.mipmap.album_empty_bg_day)
                                    .into(musicCoverIv);
                        }
                    });
                }
        );

        // 更多按钮点击事件
        viewHolder.findView(R.id.rl_item_song_more)
                .setOnClickListener(v -> onMoreClick(song));

        // 收藏按钮点击事件
        viewHolder.findView(R.id.iv_item_song_favourite)
                .setOnClickListener(v -> {
                    // The existence check by path decides the branch, so each click flips the
                    // state; the delete builds a MyFav with only the path set.
                    if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(song.path))) {
                        DbManage.self().delete(new MyFav().setPath(song.path));
                        ((ImageView) viewHolder.findView(R.id.iv_item_song_favourite))
                                .setImageResource(R.mipmap.ic_unfavorite);
                        // 收藏状态变化回调
                        onFavoriteChanged(song, false);
                    } else {
                        // After an insert, the icon and the callback both report the favorite
                        // state as true.
                        DbManage.self().insertOrReplace(new MyFav().setPath(song.path));
                        ((ImageView) viewHolder.findView(R.id.iv_item_song_favourite))
                                .setImageResource(R.mipmap.ic_favorite);
                        // 收藏状态变化回调
                        onFavoriteChanged(song, true);
                    }
                });

        // 初始化收藏图标
        if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(song.path))) {
            ((ImageView) viewHolder.findView(R.id.iv_item_song_favourite))
                    .setImageResource(R.mipmap.ic_favorite);
        } else {
            ((ImageView) viewHolder.findView(R.id.iv_item_song_favourite))
                    .setImageResource(R.mipmap.ic_unfavorite);
        }
    }

    /**
     * Runs in addition to the full bind; it recolors the text and refreshes the favorite icon from
     * the database, so changes made elsewhere show up.
     */
    @Override
    public void bindPlayingState(ItemAdapter.ViewHolder<?> viewHolder, Song song, int position) {
        // Song.equals decides the match; the current song gets skin_text_select0 on both lines,
        // and every other song gets skin_text1 and skin_text2.
        if (!song.equals(MusicPlayer.getInstance().getCurrentSong())) {
            viewHolder.setTextColor(R.id.tv_item_song_display_name,
                    SkinManager.getInstance().getColor(R.color.skin_text1));
            viewHolder.setTextColor(R.id.tv_item_song_artist_name,
                    SkinManager.getInstance().getColor(R.color.skin_text2));
        } else {
            viewHolder.setTextColor(R.id.tv_item_song_display_name,
                    SkinManager.getInstance().getColor(R.color.skin_text_select0));
            viewHolder.setTextColor(R.id.tv_item_song_artist_name,
                    SkinManager.getInstance().getColor(R.color.skin_text_select0));
        }

        // 更新收藏图标
        if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(song.path))) {
            ((ImageView) viewHolder.findView(R.id.iv_item_song_favourite))
                    .setImageResource(R.mipmap.ic_favorite);
        } else {
            ((ImageView) viewHolder.findView(R.id.iv_item_song_favourite))
                    .setImageResource(R.mipmap.ic_unfavorite);
        }
    }

    /**
     * 更多按钮点击回调，由子类实现
     */
    public abstract void onMoreClick(Song song);

    /**
     * 收藏状态变化回调，由子类可选实现
     */
    public void onFavoriteChanged(Song song, boolean isFavorite) {
    }
}
