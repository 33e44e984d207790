/*
 * Drives the full playing screen: cover, lyrics, a seek bar with elapsed and total time, play
 * controls, repeat mode, and a slide-out list of the player's queue. All playback state arrives as
 * EventBus events on the main thread, and initData replays the ones MusicPlayer has kept, so a new
 * view matches the player. User actions go straight to MusicPlayer, and the views change when its
 * next events arrive. A song change clears the lyrics and starts asynchronous cover and lyric
 * loads, whose results are kept only if that song is still current.
 */
package com.torlarex.dudu.music2.ui.main;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.binding.FragmentPlayingBinding;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.MusicCoverUtil;
import com.torlarex.dudu.music2.common.util.MusicLyricsUtil;
import com.torlarex.dudu.music2.common.util.ViewUtils;
import com.torlarex.dudu.music2.event.MusicChangeEvent;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.ProgressChangeEvent;
import com.torlarex.dudu.music2.event.RepeatModeEvent;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.event.SongListChangeEvent;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.ui.BaseFragment;
import com.torlarex.dudu.music2.ui.misc.FavoriteChangeEvent;
import com.torlarex.dudu.music2.ui.song.SongListView;
import com.torlarex.libs.duduSkin.SkinManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingFragment extends BaseFragment<FragmentPlayingBinding>
        implements View.OnClickListener {
    /**
     * Song of the last non-null SongChangeEvent; the asynchronous cover and lyric callbacks check
     * their path against it.
     */
    private Song currentSong;

    /**
     * True while the user drags the seek bar, so progress events stop moving the thumb under the
     * finger.
     */
    private boolean isSeeking = false;

    @Override
    public void initViews() {
        // Dragging the lyric timeline seeks the player to the chosen millisecond; returning true
        // reports the seek as handled.
        getBinding().lrcView.setSeekListener(true,
                millisecond -> {
                    MusicPlayer.getInstance()
                            .seekTo(millisecond);
                    return true;
                });

        getBinding().seekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Last progress seen during a drag; the player seeks only once, on release, to
                    // this value in milliseconds, since the bar's maximum is the duration.
                    int progress = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        isSeeking = false;
                        MusicPlayer.getInstance().seekTo(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        isSeeking = true;
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        this.progress = progress;
                    }
                });

        // The mask view covers the screen only while the right menu is open, and tapping it
        // toggles the menu shut.
        getBinding().mainSlideMenu.addOnSlideChangedListener(
                (slideMenuLayout, isLeftOpen, isRightOpen) -> getBinding().viewZhezhao.setVisibility(
                        isRightOpen ? View.VISIBLE : View.GONE));
        getBinding().viewZhezhao.setOnClickListener(
                v -> getBinding().mainSlideMenu.toggle());
        getBinding().songList.setRefreshAble(false);
        getBinding().songList.setSongListCallback(new SongListView.SongListCallback() {
            @Override
            public void onSongClicked(Song song, List<Song> queue) {
                // Tapping a queued song hands it to addSong instead of starting a new list; the
                // list itself is read from the player's play list.
                MusicPlayer.getInstance().addSong(song);
            }

            @Override
            public List<Song> getPlaylist() {
                return MusicPlayer.getInstance().getPlayList();
            }

            @Override
            public void onFavoriteChanged(Song song, boolean isFav) {
                // Only announces the change; MainActivity and MyFavFragment update themselves from
                // the event.
                EventBus.getDefault().post(new FavoriteChangeEvent());
            }
        });


        getBinding().flPlaybarPlayinglist.setOnClickListener(this);
        getBinding().flPlaybarPrev.setOnClickListener(this);
        getBinding().flPlaybarNext.setOnClickListener(this);
        getBinding().flPlaybarModel.setOnClickListener(
                this);
        getBinding().flPlaybarPlayPause.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Replays the stored play-state, song, progress and repeat-mode events in stored order
        // through the same handlers EventBus calls; other types are skipped.
        List<Object> events = MusicPlayer.getInstance().getEvents();
        for (Object event : events) {
            if (event instanceof MusicChangeEvent) {
                onEvent((MusicChangeEvent) event);
            } else if (event instanceof SongChangeEvent) {
                onEvent((SongChangeEvent) event);
            } else if (event instanceof ProgressChangeEvent) {
                onEvent((ProgressChangeEvent) event);
            } else if (event instanceof RepeatModeEvent) {
                onEvent((RepeatModeEvent) event);
            }
        }

        getBinding().songList.refresh();
    }

    @Override
    public void applySkin() {
        super.applySkin();

        // Colors are read from the current skin: the main text color for the lyrics, and the
        // highlight color for the controls and for a new 4 × 10 dp seek-bar thumb.
        int textColor = SkinManager.getInstance()
                .getColor(R.color.skin_text_main);
        getBinding().lrcView.setCurrentColor(textColor);
        getBinding().lrcView.setTimelineTextColor(textColor);

        int tintColor = SkinManager.getInstance()
                .getColor(R.color.skin_highlight);
        getBinding().playbarPlayPause.setBackgroundColor(tintColor);
        getBinding().playbarNext.setColorFilter(tintColor);
        getBinding().playbarPrev.setColorFilter(tintColor);

        int width = ViewUtils.dip2px(getBaseActivity(),
                4.0F);
        int height = ViewUtils.dip2px(getBaseActivity(),
                10.0F);
        getBinding().seekbar.setThumb(new GradientDrawableBuilder()
                .setWidth(width).setHeight(height)
                .setColor(tintColor).build());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_playbar_playinglist) {
            // Scrolls the queue to the current song before the menu slides open, so the playing
            // entry is in view.
            getBinding().songList.scrollToSong(
                    MusicPlayer.getInstance().getCurrentSong());
            getBinding().mainSlideMenu.open();
        } else if (v.getId() == R.id.fl_playbar_prev) {
            MusicPlayer.getInstance().playPrevious();
        } else if (v.getId() == R.id.fl_playbar_next) {
            MusicPlayer.getInstance().playNext();
        } else if (v.getId() == R.id.fl_playbar_play_pause) {
            MusicPlayer.getInstance().resume();
        } else if (v.getId() == R.id.fl_playbar_model) {
            // The player changes the mode; here the icon is updated only by the RepeatModeEvent
            // handler.
            MusicPlayer.getInstance().toggleRepeatMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RepeatModeEvent event) {
        // Values outside 0 to 2 leave the current icon in place.
        switch (event.getRepeatMode()) {
            case 0:
                getBinding().playbarModel
                        .setImageResource(R.mipmap.ic_action_repeat);
                break;
            case 1:
                getBinding().playbarModel
                        .setImageResource(R.mipmap.ic_action_repeat_loop);
                break;
            case 2:
                getBinding().playbarModel
                        .setImageResource(R.mipmap.ic_action_repeat_one);
                break;
        }
    }

    /**
     * Turns milliseconds into mm:ss with both parts zero-padded: 125000 is 125 s, so 2 min 5 s,
     * giving "02:05"; minutes are not capped, so 6000000 gives "100:00".
     */
    private String formatTime(int progress) {
        int totalSeconds = progress / 1000;
        int min = totalSeconds / 60;
        String mm = min < 10 ? ("0" + min) : (min + "");
        int seconds = totalSeconds % 60;
        return seconds < 10 ? mm + ":0" + seconds : mm + ":" + seconds;
    }

    @Override
    protected FragmentPlayingBinding createBinding(
            LayoutInflater inflater) {
        return FragmentPlayingBinding.inflate(inflater);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressChangeEvent event) {
        // During a drag the bar keeps the user's position, while the time labels and lyrics still
        // follow the player.
        if (!isSeeking) {
            // The maximum first: a progress beyond the old maximum would be cut to it.
            getBinding().seekbar.setMax(event.getDuration());
            getBinding().seekbar.setProgress(event.getPosition());
        }

        getBinding().textHasplay.setText(formatTime(event.getPosition()));
        // The right-hand label shows the full duration.
        getBinding().textRemain.setText(formatTime(event.getDuration()));
        // Lyrics are moved to 100 ms past the reported position.
        getBinding().lrcView.updateTime(event.getPosition() + 100);
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongChangeEvent event) {
        if (event.getSong() == null) {
            return;
        }

        currentSong = event.getSong();

        // The old lyrics are cleared at once, so they never show under the new song while its
        // lyrics load.
        getBinding().lrcView.setLyric("");
        getBinding().songList.notifyDataChanged();

        MusicCoverUtil.load(event.getSong().artistName + "-" + currentSong.title, currentSong.path,
                (songPath, bitmap, cover) -> {
                    // Both callbacks compare with currentSong as it is when they fire, so a result
                    // for a song that has since been skipped is dropped.
                    if (CommonUtil.equals(currentSong.path,
                            songPath)) {
                        TaskExecutor.getInstance().runOnMainThread(() -> {
                            // A decoded bitmap is used first; otherwise Glide loads the cover
                            // reference, showing the placeholder while loading and on error.
                            if (bitmap != null) {
                                getBinding().coverImage
                                        .setImageBitmap(bitmap);
                            } else {
                                Glide.with(getBaseActivity()).load(cover)
                                        .placeholder(R.mipmap.place_holder)
                                        .error(R.mipmap.place_holder)
                                        .into(getBinding().coverImage);
                            }
                        });
                    }
                });
        // Lyrics are looked up by the artist-title key, the path, and the duration as text. The
        // whole check runs on the main thread, and a result rejected by CommonUtil.isNotNull is
        // ignored, so the cleared view stays blank.
        MusicLyricsUtil.load(event.getSong().artistName + "-" + currentSong.title, currentSong.path, currentSong.duration + "",
                (songPath, lyric) -> TaskExecutor.getInstance().runOnMainThread(() -> {
                    if (CommonUtil.equals(currentSong.path,
                            songPath) && CommonUtil.isNotNull(lyric)) {
                        getBinding().lrcView.setLyric(
                                lyric);
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicChangeEvent event) {
        getBinding().playbarPlayPause.setRunning(event.isRunning());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongListChangeEvent event) {
        // The queue changed, so the slide-out list reloads.
        getBinding().songList.refresh();
    }
}
