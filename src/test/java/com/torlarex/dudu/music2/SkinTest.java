/*
 * A Robolectric test of skinning on the main screen. It starts MainActivity with a skin saved in
 * the preferences and checks that the toolbar, the status bar and the drawer header title take
 * that skin's colours. It then sends the skin-state broadcast and checks that those views and the
 * song rows switch to the night colours. Finally it destroys the screen and uses reflection to
 * read SkinManager's private holders map, checking that the activity is no longer one of its keys.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarex.dudu.music2.common.SkinUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.ui.main.MainActivity;
import com.torlarex.libs.duduSkin.SkinManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

public class SkinTest extends AppTestBase {

    /**
     * Returns the toolbar's background colour. The cast holds only while the skin sets a plain
     * colour as the background; any other drawable makes the polled checks throw
     * ClassCastException.
     */
    private static int bar(MainActivity main) {
        return ((ColorDrawable) main.getBinding().toolbar.getBackground()).getColor();
    }

    @Test
    public void theSkinnedViewsFollowTheMarkAndLeaveWhenTheyGo() throws Exception {
        library("SL_ALL", "a", "b");
        // Saved before the activity is built, so the choice is in the preferences before
        // MainActivity goes through its lifecycle.
        SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_pink");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        SkinUtil.refreshSkin();
        TextView title = main.getBinding().navView.getHeaderView(0).findViewById(R.id.header_bar_title);
        // The bar colour is polled rather than asserted straight away, and the status bar and
        // header checks run only once it matches.
        waitFor(() -> bar(main) == app().getColor(R.color.skin_pink_bar), 3000);
        assertEquals(app().getColor(R.color.skin_pink_dark), main.getWindow().getStatusBarColor());
        assertEquals("pink gives no text colour", app().getColor(R.color.skin_text1), title.getCurrentTextColor());

        // After state type 1 is sent, the checks below expect the night colours.
        app().sendBroadcast(new Intent("DUDU_ACTION_SKIN_STATE").putExtra("DUDU_ACTION_SKIN_STATE_TYPE", 1));
        waitFor(() -> bar(main) == app().getColor(R.color.skin_night_bar), 3000);
        assertEquals(app().getColor(R.color.skin_night_dark), main.getWindow().getStatusBarColor());
        assertEquals(app().getColor(R.color.skin_night_text1), title.getCurrentTextColor());
        ListView rows = SongListsTest.list(main);
        // Only song a is expected in the selected colour; every other row keeps the plain night
        // text colour.
        assertEquals("the rows re-coloured", app().getColor(R.color.skin_night_text1),
                ((TextView) SongListsTest.row(rows, "b", R.id.tv_name)).getCurrentTextColor());
        assertEquals("the current song", app().getColor(R.color.skin_night_text_select0),
                ((TextView) SongListsTest.row(rows, "a", R.id.tv_name)).getCurrentTextColor());

        // Takes the screen through its full teardown before the map is read; the check is against
        // this exact activity instance as a key.
        screen.pause().stop().destroy();
        Map<?, ?> holders = (Map<?, ?>) field(SkinManager.class, "holders").get(SkinManager.getInstance());
        assertFalse("the screen and its views unregistered, and the screen let go", holders.containsKey(main));
    }
}
