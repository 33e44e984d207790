/*
 * Queries Android's external audio MediaStore for song rows after a storage permission check.
 * Cursors are read into path lists or Song models and closed after reading. Song conversion keeps
 * only rows flagged as music that last at least 45 seconds. deleteSong removes a media store row
 * by its _id.
 */
package com.torlarex.dudu.music2.musicLibrary;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.ui.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class SystemSongLoader {

	private static final String SELECTION = "is_music=1 AND duration > 45000 AND title!= ''"
			+ " ) GROUP BY (parent";

	private static final String NUM_OF_SONGS = "music_num";

	/**
	 * Pairs each row's file path with the count of rows sharing its parent, under the alias
	 * NUM_OF_SONGS.
	 */
	private static final String[] PROJECTION = new String[]{
		MediaStore.Audio.Media.DATA
		,"count(parent) as " + NUM_OF_SONGS
	};

	/**
	 * @return paths of all songs in the media store
	 */
	public static List<String> getAllLocalSongPathList(Context context) {
		return queryAllLocalSongsPath(getSongCursor(context, null, null));
	}
	/**
	 * Matches _data exactly and returns the first kept Song. It returns null when permission is
	 * missing, the query fails, no row matches, or the row is filtered out as non-music or shorter
	 * than 45 s.
	 */
	public static Song getLocalSongInfo(Context context,String path){
		List<Song> songs = queryLocalSongs(getSongCursor(context, "_data = ? ", new String[]{path}));
		if(songs.size()>0){
			return songs.get(0);
		}
		return null;
	}

	/**
	 * A null cursor, from missing permission or a failed query, gives an empty list.
	 */
	private static List<String> queryAllLocalSongsPath(Cursor cursor) {
		List<String> list = new ArrayList<>();
		if(cursor == null) {
			return list;
		}
		while(cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			list.add(path);
		}
		cursor.close ();
		return list;
	}

	private static List<Song> queryLocalSongs(Cursor cursor) {
		List<Song> list = new ArrayList<>();
		if(cursor == null) {
			return list;
		}
		while(cursor.moveToNext()) {
			String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
			long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
			String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			int musicCode =cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC));

			// Integer division means 44999 ms gives 44 and is dropped, while 45000 ms gives 45 and
			// is kept. An IS_MUSIC of 0 drops the row too.
			if (musicCode != 0 && (duration / 1000) >= 45) {  //过滤掉小于45秒的音频文件
				Song song = new Song();
				song.title = title;
				song.duration = duration;
				song.path = path;
				song.size=size;
				song.albumName=albumName;
				song.artistName=artistName;
				list.add(song);
			}
		}
		cursor.close ();
		return list;
	}

	/**
	 * Returns null instead of throwing when permission is missing or the query fails, and both
	 * readers treat null as no rows. Rows come in MediaStore's default sort order.
	 */
	private static Cursor getSongCursor(Context context, String where, String[] whereVal) {
		if(!PermissionHelper.checkStoragePermission(context)){
			return null;
		}
		try {

            return context.getContentResolver().query (
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    , new String[]{
                            MediaStore.Audio.Media._ID
                            , MediaStore.Audio.Media.TITLE
                            , MediaStore.Audio.Media.DURATION
                            , MediaStore.Audio.Media.DATA
                            , MediaStore.Audio.Media.SIZE
                            , MediaStore.Audio.Media.ARTIST
                            , MediaStore.Audio.Media.ALBUM
                            , MediaStore.Audio.AudioColumns.IS_MUSIC }
                    , where, whereVal, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);


		} catch (Exception e) {
            return null;
		}
	}

	/**
	 * Returns the number of rows the resolver deleted for that _id.
	 */
	public static int  deleteSong(Context context,long _id){
		return	context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
					,MediaStore.Audio.Media._ID + " = ? "
					,new String[] {String.valueOf(_id)});
	}

}
