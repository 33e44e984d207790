/*
 * Exercises the main activity as a user would: drawer and toolbar menu navigation, the mini
 * player's controls, the setting that opens the playing page, and the storage permission flow
 * through the permission library's BridgeActivity. openMain, page, text and image are static so
 * EqualizerPageTest can reuse them. page reads the NavController's current destination, which the
 * tests compare with menu item ids. The events field fills only after a test registers this
 * instance with EventBus, so it counts favourite changes from that point on.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.core.view.GravityCompat;

import com.torlarex.dudu.music2.common.SkinUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.ui.main.MainActivity;
import com.torlarex.dudu.music2.ui.misc.FavoriteChangeEvent;
import com.torlarex.dudu.music2.ui.misc.ValueBox;
import com.torlarex.dudu.music2.ui.search.SearchActivity;
import com.torlarex.dudu.music2.ui.set.SetActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppTestBase {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(FavoriteChangeEvent event) {
        events.add(event);
    }

    /**
     * Builds the activity through Robolectric's full setup, from create to resume, then calls
     * advance(500) before the caller reads any view.
     */
    static MainActivity openMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(500);
        return activity;
    }

    static int page(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id Robolectric recorded when the drawable was made, so an icon can be
     * compared with an R.drawable or R.mipmap id.
     */
    static int image(MainActivity activity, int id) {
        return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDrawerHeaderAndItemsOpenTheirPages() throws Exception {
        List<Song> songs = library("SL_ALL", "a");
        // One favourite is saved so the favourites page visited below has a song in it.
        DbManage.self().insertOrReplace(new MyFav().setPath(songs.get(0).path));
        MainActivity main = openMain();
        assertEquals(R.id.navigation_home, page(main));
        main.getBinding().drawerLayout.openDrawer(GravityCompat.START);
        // Each drawer item's id is also its destination's id, which is why the current page is
        // compared with the item itself.
        for (int item : new int[]{R.id.navigation_my_fav, R.id.navigation_folder, R.id.navigation_set, R.id.navigation_play, R.id.navigation_home}) {
            main.getBinding().navView.getMenu().performIdentifierAction(item, 0);
            advance(300);
            assertEquals(item, page(main));
        }
        main.getBinding().drawerLayout.openDrawer(GravityCompat.START);
        advance(300);
        // A header click opens the playing page and closes the drawer. The toolbar then shows song
        // a's title and artist joined by a hyphen.
        main.getBinding().navView.getHeaderView(0).performClick();
        advance(300);
        assertEquals(R.id.navigation_play, page(main));
        assertFalse(main.getBinding().drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("a-artist a", main.getBinding().toolbar.getTitle().toString());
    }

    @Test
    public void theMenuOpensSearchSettingsFoldersHomeAndAbout() throws Exception {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // that the click just started.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_set);
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The desktop item starts an intent in the home category instead of one of the app's
        // screens.
        shadowOf(main).clickMenuItem(R.id.navigation_desktop);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Folders navigates inside the activity rather than starting a new one, so it is checked
        // through the current destination.
        shadowOf(main).clickMenuItem(R.id.menu_folder);
        advance(300);
        assertEquals(R.id.navigation_folder, page(main));

        shadowOf(main).clickMenuItem(R.id.menu_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        assertFalse(about.isShowing());

        // menu_dev flips the night skin on each click, so two clicks leave it as it began.
        shadowOf(main).clickMenuItem(R.id.menu_dev);
        assertTrue(SkinUtil.isNight());
        shadowOf(main).clickMenuItem(R.id.menu_dev);
        assertFalse(SkinUtil.isNight());
    }

    @Test
    public void theMiniPlayerShowsAndDrivesTheSong() throws Exception {
        List<Song> songs = library("SL_ALL", "a", "b");
        MainActivity main = openMain();
        // Registered after openMain, so only the event from the favourite click below is counted.
        EventBus.getDefault().register(this);
        assertEquals("a", text(main, R.id.miniplayer_title));
        // The pause icon shows while the song plays. The play icon after the click shows that
        // playback has stopped.
        assertEquals(R.drawable.media3_notification_pause, image(main, R.id.miniplayer_play_button));

        main.findViewById(R.id.miniplayer_play_button).performClick();
        advance(600);
        assertFalse(MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        assertEquals(R.drawable.media3_notification_play, image(main, R.id.miniplayer_play_button));
        main.findViewById(R.id.miniplayer_next_button).performClick();
        advance(300);
        assertEquals("b", text(main, R.id.miniplayer_title));
        main.findViewById(R.id.miniplayer_previous_button).performClick();
        advance(300);
        assertEquals("a", text(main, R.id.miniplayer_title));

        main.findViewById(R.id.miniplayer_favorite_button).performClick();
        // The click saves a MyFav row for song a's path, posts exactly one FavoriteChangeEvent and
        // swaps in the filled icon.
        assertTrue(DbManage.self().exist(MyFav.class, com.torlarex.dudu.music2.repertory.db.MyFavDao.Properties.Path.eq(songs.get(0).path)));
        assertEquals(1, events.size());
        assertEquals(R.mipmap.ic_action_favorite, image(main, R.id.miniplayer_favorite_button));

        main.findViewById(R.id.miniplayer_title).performClick();
        advance(300);
        assertEquals(R.id.navigation_play, page(main));
        assertEquals("a-artist a", main.getBinding().toolbar.getTitle().toString());
    }

    @Test
    public void theSettingOpensThePlayingPageAndAnEmptyFavouriteListGoesHome() throws Exception {
        // The setting is stored before the activity starts, so the activity lands on the playing
        // page at once.
        SharedPreUtil.saveBoolean("SDATA_AUTO_TO_PLAYING_UI", true);
        MainActivity main = openMain();
        assertEquals(R.id.navigation_play, page(main));
        // A ValueBox holding 0, posted on EventBus, must bring the activity back to the home page.
        EventBus.getDefault().post(new ValueBox(0));
        advance(300);
        assertEquals(R.id.navigation_home, page(main));
    }

    /** The next screen that the activity started, once the permission library's thread has. */
    private static Intent started(android.app.Activity activity) throws Exception {
        // The library starts the next screen from its own thread, so this polls for up to 5000
        // until an intent appears. The one-slot array lets the lambda hand that intent out, and
        // taking it removes it from the activity's queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    @Test
    public void refusingThePermissionsOffersTheAppSettings() throws Exception {
        MainActivity main = openMain();
        // The app's own dialog is showing at start, and its positive button lets the library ask
        // for the permissions.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        // The system's permission screen: the user refuses everything.
        Intent request = started(main);
        // The library's BridgeActivity is built from the started intent, and Robolectric records
        // the permissions it requested.
        android.app.Activity system = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(system).getLastRequestedPermission();
        // One DENIED entry for each requested permission refuses all of them at once.
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        system.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        // Polls until a dialog other than the first one is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing(), 5000);

        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second dialog's positive button must open the system's details screen for this
        // package, with a package: data URI.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        Intent settings = started(main);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
    }

    @Test
    public void grantingThePermissionsLoadsThePlayList() throws Exception {
        library("SL_ALL", "a");
        // Storage is denied so the start shows the permission dialog. The play list is emptied so
        // that a size of 1 later can only come from a load after the grant.
        shadowOf(app()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MusicPlayer.getInstance().getPlayList().clear();
        MainActivity main = openMain();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Both grants are made before the click, so the library's check finds them already
        // granted.
        grantStorage();
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The permission library checks the grant on a background task before it answers.
        waitFor(() -> MusicPlayer.getInstance().getPlayList().size() == 1, 5000);
    }
}
