/*
 * Handles a voice-search broadcast by choosing one keyword and playing a matching song. onReceive
 * takes the title, the album or the artist, in that priority, and passes it to searchAndPlay with
 * a type code. searchAndPlay searches the current play list first and the whole local library only
 * when the list yields nothing. A random match is chosen, with exact matches ahead of partial
 * ones, and a toast is shown when nothing matches.
 */
package com.torlarex.dudu.music2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.ToastManager;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BYDBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped; any action other than the one below is only
        // logged.
        if (intent != null && !CommonUtil.isNull(intent.getAction())) {
            Logger.log(this, intent.getAction());
            if ("com.byd.action.AUTOVOICE_SEARCH_PLUS".equals(intent.getAction())) {
                String title = intent.getStringExtra("EXTRA_KEYWORDS_SEARCH");
                String singer = intent.getStringExtra("EXTRA_ARTIST_SEARCH");
                String album = intent.getStringExtra("EXTRA_SOURCE_SEARCH");
                // Only one extra is used: the title wins, the album is tried only when there is no
                // title, and the artist only when there is neither.
                if (CommonUtil.isNotNull(title)) {
                    searchAndPlay(title, 0);
                } else if (CommonUtil.isNotNull(album)) {
                    // The album extra must carry the "|专辑" marker, which is stripped before
                    // searching, e.g. "Blue|专辑" searches "Blue"; an album extra without it does
                    // nothing, even if an artist was sent.
                    if (album.contains("|专辑")) {
                        searchAndPlay(album.replace("|专辑", ""), 1);
                    }
                } else if (CommonUtil.isNotNull(singer)) {
                    searchAndPlay(singer, 2);
                }
            }
        }
    }

    /**
     * type 0 matches titles, 1 albums and 2 artist names; partialMatches is filled only for
     * titles.
     */
    private void searchAndPlay(String keyword, int type) {
        List<Song> fullMatches = new ArrayList<>();
        List<Song> partialMatches = new ArrayList<>();

        List<Song> currentPlayList = MusicPlayer.getInstance()
                .getPlayList();
        if (currentPlayList != null) {
            for (Song song : currentPlayList) {
                // An exact title lands in both lists, since it also contains itself; fullMatches
                // is checked first later, so partial hits count only when no title is exact.
                if (type == 0) {
                    if (CommonUtil.equals(song.title, keyword)) {
                        fullMatches.add(song);
                    }
                    if (CommonUtil.isNotNull(song.title) && song.title.contains(keyword)) {
                        partialMatches.add(song);
                    }
                } else if (type == 1) {
                    // For albums, containing the keyword already counts as a full match.
                    if (CommonUtil.isNotNull(song.albumName) && song.albumName.contains(keyword)) {
                        fullMatches.add(song);
                    }
                } else if (type == 2) {
                    if (CommonUtil.equals(song.artistName, keyword)) {
                        fullMatches.add(song);
                    }
                }
            }
        }

        List<Song> matchList = null;
        // matchList stays null unless the library fallback ran, which tells the play step where
        // the match came from.
        if (fullMatches.isEmpty() && partialMatches.isEmpty()) {
            matchList = LocalMusicQuery.getAllSongs();
            for (Song song : matchList) {
                if (type == 0) {
                    if (CommonUtil.equals(song.title, keyword)) {
                        fullMatches.add(song);
                    }
                    if (CommonUtil.isNotNull(song.title) && song.title.contains(keyword)) {
                        partialMatches.add(song);
                    }
                } else if (type == 1) {
                    if (CommonUtil.isNotNull(song.albumName) && song.albumName.contains(keyword)) {
                        fullMatches.add(song);
                    }
                } else if (type == 2) {
                    if (CommonUtil.equals(song.artistName, keyword)) {
                        fullMatches.add(song);
                    }
                }
            }
        }

        if (!fullMatches.isEmpty()) {
            // Random index in [0, size), e.g. 3 matches give 0, 1 or 2; the list is known to be
            // non-empty here.
            int index = new Random().nextInt(fullMatches.size());
            // A library match plays with the whole library as its list under "SL_ALL"; a match
            // from the current list is passed to addSong instead.
            if (matchList != null) {
                MusicPlayer.getInstance()
                        .playFromSongList(fullMatches.get(index), "SL_ALL", matchList);
            } else {
                MusicPlayer.getInstance()
                        .addSong(fullMatches.get(index));
            }
        } else if (!partialMatches.isEmpty()) {
            int index = new Random().nextInt(partialMatches.size());
            if (matchList != null) {
                MusicPlayer.getInstance()
                        .playFromSongList(partialMatches.get(index), "SL_ALL", matchList);
            } else {
                MusicPlayer.getInstance()
                        .addSong(partialMatches.get(index));
            }
        } else {
            // Shown when neither the play list nor the library matched.
            ToastManager.getInstance()
                    .show("没有找到歌曲");
        }

    }

}
