/*
 * Hosts the navigation drawer, the toolbar and a mini player that sits in the toolbar as a menu
 * action view. initViews wires the NavController to the toolbar and drawer, inflates the mini
 * player and binds its buttons to one click listener. onCreateOptionsMenu then attaches that view,
 * so it needs initViews to have run first. Playback state reaches the screen as EventBus events on
 * the main thread, and initData replays the events MusicPlayer has kept, so the header, mini
 * player and play icon match the player at once. Favorites are read and toggled in the MyFav table
 * by song path.
 */
package com.torlarex.dudu.music2.ui.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.bumptech.glide.Glide;
import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.binding.MainActivityBinding;
import com.torlarex.dudu.music2.common.AppContext;
import com.torlarex.dudu.music2.common.SkinUtil;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.MusicCoverUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.MusicChangeEvent;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.MyFavDao;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.ui.BaseActivity;
import com.torlarex.dudu.music2.ui.PermissionHelper;
import com.torlarex.dudu.music2.ui.misc.FavoriteChangeEvent;
import com.torlarex.dudu.music2.ui.misc.ValueBox;
import com.torlarex.dudu.music2.ui.search.SearchActivity;
import com.torlarex.dudu.music2.ui.set.SetActivity;
import com.torlarex.libs.dududialog.MessageDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainActivityBinding> {
    // Views inside the mini player
    private ImageView miniCover;
    private TextView miniTitle;
    private ImageView miniPlayButton;

    // The drawer header views
    private TextView navHeaderTitle;
    private TextView navHeaderArtist;
    private ImageView navCover;

    /**
     * Song of the last non-null SongChangeEvent; cover-load callbacks compare their path with it
     * to drop results for a song that is no longer current.
     */
    private Song currentSong;

    /**
     * Built in initViews and reused by onSupportNavigateUp.
     */
    private AppBarConfiguration appBarConfig;

    private NavController navController;

    /**
     * Inflated once in initViews and reused as the action view of the menu item added in
     * onCreateOptionsMenu.
     */
    private View miniPlayerView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The mini player is added after the XML menu items as an item with no id that is always
        // shown; miniPlayerView must already exist from initViews.
        getMenuInflater().inflate(R.menu.main, menu);
        menu.add("音乐控制器")
                .setActionView(miniPlayerView).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        } else if (item.getItemId() == R.id.menu_set) {
            startActivity(new Intent(this, SetActivity.class));
            return true;
        } else if (item.getItemId() == R.id.menu_folder) {
            navController.navigate(R.id.navigation_folder);
            return true;
        } else if (item.getItemId() == R.id.navigation_desktop) {
            // Starts the launcher's home screen, which moves the user out of the app; this
            // activity is not finished.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(i);
            return true;
        } else if (item.getItemId() == R.id.menu_about) {
            MessageDialog dialog = new MessageDialog(this, MessageDialog.TYPE_SUCCESS);
            dialog.setTitleText("DC Player");
            dialog.setPositiveText("确认");
            String msg = "基于安卓Material Design风格的本地音乐播放器,适配嘟嘟桌面,欢迎加入嘟嘟桌面交流群:\n"
                    + "100000001(1群),100000002(2群)\n"
                    + "100000003(3群),100000005(5群)\n"
                    + "100000006(6群),100000008(8群)\n"
                    + "100000009(9群)";
            dialog.setMessage(msg);
            dialog.show();
            return true;
        } else if (item.getItemId() == R.id.menu_dev) {
            // Flips night mode relative to the state SkinUtil reports now.
            SkinUtil.setNight(!SkinUtil.isNight());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The NavController pops its back stack or opens the drawer on a top-level destination;
        // the activity's default up handling runs only when it handled nothing.
        return NavigationUI.navigateUp(navController, appBarConfig)
                || super.onSupportNavigateUp();
    }

    @Override
    protected Toolbar createToolbar() {
        return getBinding().toolbar;
    }

    @Override
    public void preInit() {
        setTheme(R.style.AppTheme);
    }

    @Override
    public void initViews() {
        // These four destinations count as top level, so the toolbar shows the drawer toggle on
        // them and a back arrow elsewhere; the toggle opens this drawer layout.
        appBarConfig = new AppBarConfiguration.Builder(R.id.navigation_play,
                R.id.navigation_my_fav, R.id.navigation_home,
                R.id.navigation_set).setOpenableLayout(getBinding().drawerLayout).build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig);
        // Selecting a drawer item navigates to the destination with the same id, and the checked
        // item follows the current destination.
        NavigationUI.setupWithNavController(getBinding().navView, navController);

        navHeaderTitle = getBinding().navView.getHeaderView(0)
                .findViewById(R.id.header_bar_title);

        navHeaderArtist = getBinding().navView.getHeaderView(0)
                .findViewById(R.id.header_bar_artist);
        navCover = getBinding().navView.getHeaderView(0)
                .findViewById(R.id.header_bar_cover);
        // Clicking the drawer header closes the drawer and opens the playing page
        getBinding().navView.getHeaderView(0).setOnClickListener(v -> {
            getBinding().drawerLayout.closeDrawers();
            navController.navigate(R.id.navigation_play);
        });

        // Inflated with a null parent because the view is attached to the toolbar later as a menu
        // action view, not to a layout here.
        miniPlayerView = getLayoutInflater().inflate(
                R.layout.miniplayer_bar, null);

        miniCover = miniPlayerView.findViewById(R.id.miniplayer_cover);
        miniPlayButton = miniPlayerView
                .findViewById(R.id.miniplayer_play_button);
        miniTitle = miniPlayerView.findViewById(R.id.miniplayer_title);

        // All six controls share controlClickListener, which dispatches on view id; the cover and
        // title have no case of their own, so they open the playing page.
        miniPlayButton.setOnClickListener(controlClickListener);
        miniCover.setOnClickListener(controlClickListener);
        miniTitle.setOnClickListener(controlClickListener);
        miniPlayerView.findViewById(R.id.miniplayer_next_button).setOnClickListener(
                controlClickListener);
        miniPlayerView.findViewById(R.id.miniplayer_previous_button).setOnClickListener(
                controlClickListener);
        miniPlayerView.findViewById(R.id.miniplayer_favorite_button).setOnClickListener(
                controlClickListener);

        // On the playing page the mini player only shows the cover and the toolbar shows the song
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (destination.getId() == R.id.navigation_play) {
                miniPlayerView.findViewById(R.id.miniplayer_playbackcontrols).setVisibility(View.GONE);
                miniPlayerView.findViewById(R.id.miniplayer_cover_holder).setVisibility(View.VISIBLE);

                // The title comes from the SongChangeEvent that MusicPlayer has kept, because no
                // new event is posted on navigation; a song titled A by artist B shows "A-B", and
                // if several such events are kept, the last one wins.
                List<Object> events = MusicPlayer.getInstance().getEvents();
                for (Object event : events) {
                    if (event instanceof SongChangeEvent) {
                        SongChangeEvent songChangeEvent = (SongChangeEvent) event;
                        if (songChangeEvent.getSong() != null) {
                            getBinding().toolbar.setTitle(songChangeEvent.getSong().title
                                    + "-" + songChangeEvent.getSong().artistName);
                        }
                    }
                }
                // The favorite icon is looked up again in the database for the current song on
                // each entry to this page.
                updateFavoriteIcon();
            } else {
                // Any other destination brings back the full controls and hides the cover holder;
                // the toolbar title is left to NavigationUI, which sets it from the destination.
                miniPlayerView.findViewById(R.id.miniplayer_playbackcontrols).setVisibility(View.VISIBLE);
                miniPlayerView.findViewById(R.id.miniplayer_cover_holder).setVisibility(View.GONE);
            }
        });

        // 根据设置自动进入音乐播放页面
        if (SharedPreUtil.getBoolean("SDATA_AUTO_TO_PLAYING_UI", false)) {
            navController.navigate(R.id.navigation_play);
        }
    }

    @Override
    public void initData() {
        PermissionHelper.requestAudioPermission(this, false);

        // Replays the stored play-state and song events, in stored order, through the same
        // handlers EventBus calls, so the screen matches the player without waiting for the next
        // post; other stored event types are ignored here.
        List<Object> events = MusicPlayer.getInstance().getEvents();
        for (Object event : events) {
            if (event instanceof MusicChangeEvent) {
                onEvent((MusicChangeEvent) event);
            } else if (event instanceof SongChangeEvent) {
                onEvent((SongChangeEvent) event);
            }
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Looks up the current song's path in the MyFav table on each call; with no current song the
     * button shows the not-favorite icon.
     */
    private void updateFavoriteIcon() {
        if (MusicPlayer.getInstance().getCurrentSong() != null) {
            if (DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(MusicPlayer.getInstance().getCurrentSong().path))) {
                ((ImageView) miniPlayerView.findViewById(R.id.miniplayer_favorite_button))
                        .setImageResource(R.mipmap.ic_action_favorite);
            } else {
                ((ImageView) miniPlayerView.findViewById(R.id.miniplayer_favorite_button))
                        .setImageResource(R.mipmap.ic_action_not_favorite);
            }
        } else {
            ((ImageView) miniPlayerView.findViewById(R.id.miniplayer_favorite_button))
                    .setImageResource(R.mipmap.ic_action_not_favorite);
        }
    }

    @Override
    protected MainActivityBinding createBinding(LayoutInflater inflater) {
        return MainActivityBinding.inflate(inflater);
    }

    /**
     * MyFavFragment posts a ValueBox holding its list size the first time its favorites come back
     * empty; a value of 0 sends the user to the home destination.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueBox valueBox) {
        if (valueBox.getValue() == 0) {
            navController.navigate(R.id.navigation_home);
        }
    }

    /**
     * Posted by the mini player's own favorite button and by PlayingFragment's list, so the icon
     * follows favorite changes from either place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavoriteChangeEvent event) {
        updateFavoriteIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongChangeEvent event) {
        // A null song leaves the header, the mini player and currentSong as they were.
        if (event.getSong() == null) {
            return;
        }
        currentSong = event.getSong();
        navHeaderTitle.setText(event.getSong().title);
        navHeaderArtist.setText(event.getSong().artistName);
        miniTitle.setText(event.getSong().title);

        // The title-artist toolbar title is set only on the playing page; elsewhere the
        // destination's own title stays.
        if (navController.getCurrentDestination().getId() == R.id.navigation_play) {
            getBinding().toolbar.setTitle(event.getSong().title
                    + "-" + event.getSong().artistName);
        }

        updateFavoriteIcon();

        // The cover is looked up by an artist-title key and the file path. The callback can return
        // after another song has started, so it compares the returned path with currentSong and
        // drops stale results. A cover that passes CommonUtil.isNotNull is loaded with Glide into
        // both images; otherwise a decoded bitmap is used, and with neither, both fall back to
        // placeholder images. Every view write is posted to the main thread.
        MusicCoverUtil.load(event.getSong().artistName + "-" + event.getSong().title, event.getSong().path,
                (songPath, bitmap, cover) -> {
                    if (CommonUtil.equals(currentSong.path, songPath)) {
                        if (CommonUtil.isNotNull(cover)) {
                            // Glide loads with the application context, so these requests follow
                            // the application's lifecycle, not this activity's.
                            TaskExecutor.getInstance().runOnMainThread(() -> {
                                Glide.with(AppContext.getInstance().getContext()).load(cover).placeholder(
                                        R.mipmap.sleep_picture_1).error(
                                        R.mipmap.sleep_picture_1).into(navCover);
                                Glide.with(AppContext.getInstance().getContext()).load(cover).placeholder(
                                        R.mipmap.place_holder_cover).error(
                                        R.mipmap.place_holder_cover).into(miniCover);
                            });
                        } else {
                            if (bitmap != null) {
                                TaskExecutor.getInstance().runOnMainThread(() -> {
                                    miniCover.setImageBitmap(bitmap);
                                    navCover.setImageBitmap(bitmap);
                                });
                            } else {
                                TaskExecutor.getInstance().runOnMainThread(() -> {
                                    miniCover.setImageResource(R.mipmap.place_holder_cover);
                                    navCover.setImageResource(R.mipmap.sleep_picture_1);
                                });
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicChangeEvent event) {
        // The button shows pause while playing and play while stopped.
        if (event.isRunning()) {
            miniPlayButton.setImageResource(
                    R.drawable.media3_notification_pause);
        } else {
            miniPlayButton.setImageResource(
                    R.drawable.media3_notification_play);
        }
    }

    /**
     * One listener for all mini player controls, chosen by view id; any id not listed, which here
     * means the cover and the title, opens the playing page.
     */
    private final View.OnClickListener controlClickListener = v -> {
        if (v.getId() == R.id.miniplayer_next_button) {
            MusicPlayer.getInstance().playNext();
        } else if (v.getId() == R.id.miniplayer_previous_button) {
            MusicPlayer.getInstance().playPrevious();
        } else if (v.getId() == R.id.miniplayer_play_button) {
            MusicPlayer.getInstance().resume();
        } else if (v.getId() == R.id.miniplayer_favorite_button) {
            // Toggles the current song's favorite by path: an existing row is deleted and a
            // missing one is inserted. With no current song nothing changes and no event is
            // posted.
            Song song = MusicPlayer.getInstance().getCurrentSong();
            if (song != null) {
                if (DbManage.self().exist(
                        MyFav.class,
                        MyFavDao.Properties.Path.eq(song.path))) {
                    DbManage.self().delete(
                            new MyFav().setPath(song.path));
                } else {
                    DbManage.self().insertOrReplace(
                            new MyFav().setPath(song.path));
                }

                // This activity refreshes its icon on this event, and MyFavFragment reloads its
                // list.
                EventBus.getDefault().post(new FavoriteChangeEvent());
            }
        } else {
            navController.navigate(R.id.navigation_play);
        }
    };
}
