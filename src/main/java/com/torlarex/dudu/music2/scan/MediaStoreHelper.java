/*
 * Queries the system MediaStore audio table and converts the rows into file paths or Song objects.
 * queryMedia only runs the query when PermissionHelper reports the permissions, and returns null
 * otherwise or on any exception. toSongs and toPaths treat that null as an empty result and close
 * the cursor once every row is read.
 */
package com.torlarex.dudu.music2.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.ui.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {
    /**
     * Returns the path of every audio row, without the music and length filter that toSongs
     * applies.
     */
    public static List<String> getPaths(Context context) {
        return toPaths(queryMedia(context,null,null));
    }

    private static List<Song> toSongs(Cursor cursor) {
        List<Song> songs = new ArrayList<>();
        if (cursor == null) return songs;
        while (cursor.moveToNext()) {
            // Get the columns
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            boolean isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC)) != 0;
            // Ignore non-music files and tracks shorter than 45 seconds
            if (isMusic && duration / 1000 >= 45) {
                Song song = new Song();
                song.title = title;
                song.duration = duration;
                song.path = path;
                song.size = size;
                song.albumName = albumName;
                song.artistName = artist;

                songs.add(song);
            }

        }
        cursor.close();
        return songs;
    }

    /**
     * Returns the first row whose DATA column equals the path, or null when none does, including
     * when the only match is a short or non-music track dropped by toSongs.
     */
    public static Song findSongByPath(Context context,String path) {
        List<Song> songs = toSongs(queryMedia(context,MediaStore.MediaColumns.DATA + " = ? ",new String[]{path}));
        if (songs.size() > 0) return songs.get(0);
        return null;
    }

    private static List<String> toPaths(Cursor cursor) {
        List<String> paths = new ArrayList<>();
        if (cursor == null) return paths;
        while (cursor.moveToNext()) {
           paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));
        }
        cursor.close();
        return paths;
    }

    private static Cursor queryMedia(Context context,String selection, String[] selectionArgs) {
        if (!PermissionHelper.hasPermissions(context)) {
            return null;
        }
        try {
            // Rows come back sorted by TITLE_KEY; selection and arguments are passed straight
            // through, so null for both returns every audio row.
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.SIZE, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.IS_MUSIC}, selection, selectionArgs, MediaStore.Audio.AudioColumns.TITLE_KEY);
        } catch (Exception e) {
            return null;
        }
    }
}
