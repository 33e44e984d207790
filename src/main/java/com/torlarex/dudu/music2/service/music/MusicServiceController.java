/*
 * Sends each playback command to MusicService as a started-service intent, whose action
 * onStartCommand then handles; the class keeps no state.
 */
package com.torlarex.dudu.music2.service.music;

import android.content.Context;
import android.content.Intent;

public class MusicServiceController {
    public static void repeat(Context ctx) {
        action(ctx, MusicService.ACTION_SET_REPEAT);
    }

    public static void requsetInfo(Context ctx) {
        action(ctx, MusicService.ACTION_REQUEST_INFO);
    }

    public static void start(Context ctx) {
        action(ctx, MusicService.ACTION_PLAY);
    }

    public static void startOrPause(Context ctx) {
        action(ctx, MusicService.ACTION_START_OR_PAUSE);
    }

    public static void pause(Context ctx) {
        action(ctx, MusicService.ACTION_PAUSE);
    }

    public static void pre(Context ctx) {
        action(ctx, MusicService.ACTION_LAST);
    }

    public static void next(Context ctx) {
        action(ctx, MusicService.ACTION_NEXT);
    }

    private static void action(Context ctx, String action) {
        Intent intent = new Intent(ctx, MusicService.class);
        intent.setAction(action);
        // startService also creates the service if it is not already running.
        ctx.startService(intent);
    }
}
