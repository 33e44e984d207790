package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torlarex.dudu.music2.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTestBase {
    @Test
    public void opens() throws Exception {
        library("SL_ALL", "a", "b");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        advance(1000);
        MainActivity a = c.get();
        assertNotNull(a.getBinding().toolbar);
    }
}
