/*
 * Precomputed greenrobot EventBus subscriber index: a static table, built once when the class
 * loads, that maps each subscriber class to the names, event types and delivery threads of its
 * handler methods, so EventBus can look them up instead of scanning the class by reflection. The
 * static block fills the map through putIndex, and getSubscriberInfo is the only read path. Every
 * entry names the method by the string onEvent, so a renamed handler or a changed parameter type
 * in a subscriber has to be mirrored here.
 */
package com.torlarex.dudu.music2.common;

import com.torlarex.dudu.music2.common.time.event.TMEventHalfSecond;
import com.torlarex.dudu.music2.service.music.MSEventPlayConfig;
import com.torlarex.dudu.music2.service.music.MSEventProgress;
import com.torlarex.dudu.music2.service.music.MSEventRequestReScan;
import com.torlarex.dudu.music2.service.music.MSEventSongChange;
import com.torlarex.dudu.music2.service.music.MSEventSongListRefresh;
import com.torlarex.dudu.music2.service.music.MSEventStateChange;
import com.torlarex.dudu.music2.service.music.MSEventStateFftData;
import com.torlarex.dudu.music2.service.music.MSEventStateWaveFormData;
import com.torlarex.dudu.music2.ui.event.FristLoadFavEvent;
import com.torlarex.dudu.music2.ui.event.SEventPlayRefreshFav;
import com.torlarex.dudu.music2.ui.event.SEventRefreshVis;
import com.torlarex.dudu.music2.ui.event.SongLibsChange;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Keys are exact classes: a subscriber class with no entry of its own, such as an unlisted
 * subclass of an indexed activity, gets null from this index.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Written only inside the static initializer; after class loading it is read but never
     * changed.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // All nine handlers of the playing screen are delivered on the Android main thread, so
        // they may touch views directly; the true argument asks EventBus to also examine the
        // superclasses of the subscriber.
        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.ui.playing.PlayingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SEventRefreshVis.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventPlayConfig.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventProgress.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventStateWaveFormData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventStateFftData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SEventPlayRefreshFav.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventSongChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventStateChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventSongListRefresh.class, ThreadMode.MAIN),
        }));

        // Indexed separately from any subclass, so its MSEventRequestReScan handler is reached
        // when EventBus walks up the hierarchy from a registered subclass.
        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.ui.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MSEventRequestReScan.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.ui.main.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FristLoadFavEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventSongChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventStateChange.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.ui.main.FolderSongFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MSEventSongChange.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.ui.main.FolderFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SongLibsChange.class, ThreadMode.MAIN),
        }));

        // Mixed thread modes: the library-change and favourite-refresh handlers run off the main
        // thread and must not touch views without posting back, while song changes arrive on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.ui.main.MyFavFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SongLibsChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", SEventPlayRefreshFav.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", MSEventSongChange.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.ui.song.SongListView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SEventPlayRefreshFav.class, ThreadMode.MAIN),
        }));

        // The half-second tick is delivered in the background, keeping periodic service work away
        // from the main thread.
        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.service.music.MusicService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TMEventHalfSecond.class, ThreadMode.BACKGROUND),
        }));

        // This service and the next one subscribe to the same four playback events on background
        // threads; a further playback event either of them needs has to be added to its own list.
        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.service.DuduBridgeService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MSEventSongChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", MSEventStateChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", MSEventProgress.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", MSEventStateWaveFormData.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.service.ControllerService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MSEventSongChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", MSEventStateChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", MSEventProgress.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", MSEventStateWaveFormData.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(com.torlarex.dudu.music2.ui.main.AllFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SongLibsChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MSEventSongChange.class, ThreadMode.MAIN),
        }));
    }

    /**
     * A second putIndex for the same subscriber class replaces the earlier entry rather than
     * merging the method lists.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the stored entry, or null when the class was never indexed, which tells EventBus
     * this index has nothing for it.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
