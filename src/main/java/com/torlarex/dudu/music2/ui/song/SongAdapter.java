/*
 * Binds each Song to an item_song row: preBind fills in the text, the cover image and the click
 * handlers, and bindItem sets the highlight colours and the favourite icon. The cover loads
 * asynchronously. The image view is marked with the song path, and the result is applied only if
 * the mark still matches, so a recycled row never shows another song's cover. Subclasses supply
 * playSong and onFavoriteChanged, which the row's click handlers call. findPositionByLetter serves
 * the alphabet side bar.
 */
package com.torlarex.dudu.music2.ui.song;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.MusicCoverUtil;
import com.torlarex.dudu.music2.common.view.MarkImageView;
import com.torlarex.dudu.music2.common.view.skin.ColorFilterImageView;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.MyFavDao;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.ui.ItemAdapter;
import com.torlarex.libs.duduSkin.SkinManager;

public abstract class SongAdapter extends ItemAdapter<Song> {
    SongAdapter(Context context) {
        super(context, R.layout.item_song);
    }

    @Override
    public void preBind(ViewHolder<?> vh, Song item, int position) {
        // Position is zero-based, so the first row reads "1 . title".
        vh.setText(R.id.tv_name, (position + 1) + " . " + item.title);
        vh.setText(R.id.tv_artist, item.artistName + " 丨 " + item.albumName);
        MarkImageView markImageView = vh.findView(R.id.iv_album_art2);
        // The mark records which song the view shows now; the row can be rebound to another song
        // before its cover load finishes.
        markImageView.setMark(item.path);
        // Reset to the placeholder so a reused row does not keep the previous song's cover while
        // the new one loads.
        markImageView.setImageResource(R.mipmap.album_empty_bg_day);
        // The lookup key is "artist-title"; the callback's view updates are posted to the main
        // thread.
        MusicCoverUtil.load(item.artistName + "-" + item.title, item.path, (path, bitmap, url) -> {
            // Drops the result when the view has since been rebound to a different path.
            if (CommonUtil.equals(markImageView.getMark(), item.path)) {
                TaskExecutor.getInstance().postToMainThread(() -> {
                    if (bitmap != null) {
                        markImageView.setImageBitmap(bitmap);
                    } else {
                        // Without a bitmap, Glide loads the url only for an Activity context that
                        // is not finishing; otherwise the placeholder stays.
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            Glide.with(context).load(url).placeholder(R.mipmap.album_empty_bg_day).error(R.mipmap.album_empty_bg_day).into(markImageView);
                        }
                    }
                });
            }
        });

        vh.findView(R.id.diange).setOnClickListener(t -> {
            playSong(item);
        });

        vh.findView(R.id.duiBu).setOnClickListener(t -> {
            // Toggles the favourite: an existing MyFav row for this path is deleted, otherwise one
            // is inserted, and the icon and callback follow the database change.
            if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(item.path))) {
                DbManage.self().delete(new MyFav().setPath(item.path));
                ((ImageView) vh.findView(R.id.duiBu)).setImageResource(R.mipmap.ic_unfavorite);
                onFavoriteChanged(item,false);
            } else {
                DbManage.self().insertOrReplace(new MyFav().setPath(item.path));
                ((ImageView) vh.findView(R.id.duiBu)).setImageResource(R.mipmap.ic_favorite);
                onFavoriteChanged(item,true);
            }
        });
        ((ColorFilterImageView)vh.findView(R.id.duiBu)).setColorFilterResource(R.color.skin_favorite);
    }

    public abstract void playSong(Song song);
    public abstract void onFavoriteChanged(Song song,boolean fav);

    @Override
    public void bindItem(ViewHolder<?> vh, Song item, int position) {
        // Uses Song.equals: the playing song's row shows both lines in the select colour, and
        // other rows use the normal text colours.
        if (!item.equals(MusicPlayer.getInstance().getCurrentSong())) {
            vh.setTextColor(R.id.tv_name, SkinManager.getInstance().getColor(R.color.skin_text1));
            vh.setTextColor(R.id.tv_artist, SkinManager.getInstance().getColor(R.color.skin_text2));
        } else {
            vh.setTextColor(R.id.tv_name, SkinManager.getInstance().getColor(R.color.skin_text_select0));
            vh.setTextColor(R.id.tv_artist, SkinManager.getInstance().getColor(R.color.skin_text_select0));
        }

        // Queried per bind, so the icon reflects the database even after a toggle made in another
        // list.
        if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(item.path))) {
            ((ImageView) vh.findView(R.id.duiBu)).setImageResource(R.mipmap.ic_favorite);
        } else {
            ((ImageView) vh.findView(R.id.duiBu)).setImageResource(R.mipmap.ic_unfavorite);
        }
    }

    /**
     * Linear scan returning the first index whose pinyin letter matches, or -1; because the list
     * is sorted by pinyin, the first match is the start of that letter's group.
     */
    public int findPositionByLetter(String letter) {
        for (int i = 0; i < getCount(); i++) {
            Song song = getItem(i);
            if (CommonUtil.equals(song.getPinyinSortLetters(),letter)) {
                return i;
            }
        }
        return -1;
    }
}
