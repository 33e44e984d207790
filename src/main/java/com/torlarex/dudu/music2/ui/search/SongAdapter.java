/*
 * Abstract search-result list adapter that fills each row with a song's title, artist, cover and
 * favourite icon, and leaves the row-click action to subclasses. loadCell sets the text and resets
 * the cover. It then starts a cover load guarded by a mark on the image view, wires the row and
 * heart clicks, and sets the heart from the favourites table. loadCellNow gives the currently
 * playing song the selected text colour and refreshes the heart. Favourite state lives only in the
 * database, keyed by song path, so every refresh queries it again.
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
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.MyFavDao;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.ui.BaseAdapterEx;
import com.torlarex.libs.duduSkin.SkinManager;

abstract class SongAdapter extends BaseAdapterEx<Song> {

    SongAdapter(Context context) {
        super(context, R.layout.item_list_search_song);
    }

    @Override
    public void loadCell(final BaseViewHolder holder, final Song song, int position) {
        // setText returns the holder, which lets the two calls chain.
        holder.setText(R.id.txt_song_title, song.title)
                .setText(R.id.txt_song_singer, song.artistName);

        final MarkImageView imgSongPic = (MarkImageView) holder.getView(R.id.img_song_pic);
        // The mark guards against a recycled view receiving a cover for a different song
        imgSongPic.setMark(song.path);
        // Resetting to the empty cover first keeps a reused row from showing the previous song's
        // cover while the new one loads.
        imgSongPic.setImageResource(R.mipmap.album_empty_bg_day);
        // The first argument joins artist and title with a dash. For example, artist "Adele" and
        // title "Hello" give "Adele-Hello".
        MusicCoverUtil.load(song.artistName + "-" + song.title, song.path, (path, bitmap, url) -> {
            // If the view has since been rebound to another song's path, the loaded cover is
            // dropped.
            if (CommonUtil.equals(imgSongPic.getMark(), song.path)) {
                // The view update is posted through TaskExecutor.autoPost rather than done
                // directly in the callback.
                TaskExecutor.getInstance().autoPost(() -> {
                    if (bitmap != null) {
                        imgSongPic.setImageBitmap(bitmap);
                    }else {
                        // With no bitmap, the cover's url is handed to Glide, and the
                        // empty-album image covers both loading and failure.
                        Glide.with(context).load(url)
                                .placeholder(R.mipmap.album_empty_bg_day)
                                .error(R.mipmap.album_empty_bg_day)
                                .into(imgSongPic);
                    }

                });
            }
        });
        // A tap on the row goes to the subclass's clickItem.
        holder.getView(R.id.layout_song_item).setOnClickListener(view -> clickItem(song));

        // Toggle favourite
        holder.getView(R.id.fl_fav).setOnClickListener(view -> {
            boolean fav;
            // The toggle reads the table first. An existing row for this path is deleted and the
            // heart cleared; otherwise a row is inserted (or replaced) and the heart filled.
            if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(song.path))) {
                fav = false;
                DbManage.self().delete(new MyFav()
                        .setPath(song.path));
                ((ImageView) holder.getView(R.id.img_fav)).setImageResource(R.mipmap.ic_unfavorite);
            } else {
                fav = true;
                DbManage.self().insertOrReplace(new MyFav()
                        .setPath(song.path));
                ((ImageView) holder.getView(R.id.img_fav)).setImageResource(R.mipmap.ic_favorite);
            }
            // The new state is reported only after the database and the icon have both changed.
            clickFav(song, fav);
        });
        // The heart icon is set on every bind, so a reused row never keeps the previous song's
        // state.
        if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(song.path))) {
            ((ImageView) holder.getView(R.id.img_fav)).setImageResource(R.mipmap.ic_favorite);
        } else {
            ((ImageView) holder.getView(R.id.img_fav)).setImageResource(R.mipmap.ic_unfavorite);
        }
    }

    public abstract void clickItem(Song song);

    /**
     * Optional hook that does nothing by default, unlike clickItem, which every subclass must
     * supply.
     */
    public void clickFav(Song song, boolean fav) {

    }

    @Override
    public void loadCellNow(BaseViewHolder holder, Song song, int position) {
        // Song.equals against the player's current song decides the colours. A match gets the
        // selected skin colour for both lines; any other song gets the normal title and artist
        // colours.
        if (!song.equals(MusicPlayer.getInstance().getCurrentSong())) {
            holder
                    .setTextColor(R.id.txt_song_title,SkinManager.getInstance().getColor(R.color.skin_text1))
                    .setTextColor(R.id.txt_song_singer,SkinManager.getInstance().getColor(R.color.skin_text2));
        } else {
            holder
                    .setTextColor(R.id.txt_song_title,SkinManager.getInstance().getColor(R.color.skin_text_select0))
                    .setTextColor(R.id.txt_song_singer,SkinManager.getInstance().getColor(R.color.skin_text_select0));
        }
        // The same per-path lookup as in loadCell runs again, so the heart follows changes made
        // elsewhere.
        if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(song.path))) {
            ((ImageView) holder.getView(R.id.img_fav)).setImageResource(R.mipmap.ic_favorite);
        } else {
            ((ImageView) holder.getView(R.id.img_fav)).setImageResource(R.mipmap.ic_unfavorite);
        }

    }
}
