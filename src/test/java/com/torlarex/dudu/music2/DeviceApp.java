package com.torlarex.dudu.music2;

import android.provider.Settings;

import com.google.gson.Gson;
import com.torlarex.dudu.commonLib.repertory.ServerRequest;
import com.torlarex.dudu.commonLib.repertory.ServerRequestHandle;

/**
 * DuduMusicApp on a device that has an Android id, as every real one does: Robolectric's device
 * starts without one.
 */
public class DeviceApp extends DuduMusicApp {
    public static final String ANDROID_ID = "9774d56d682e549c";

    @Override
    public void onCreate() {
        // A device answers Settings.System's "android_id" from Settings.Secure; Robolectric's
        // keeps the two apart.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Both writes come before super.onCreate(), so the app sees the id from its first step.
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Where the app's server is this machine's stand-in (-Dapp.server=URL), the app's
        // requests are pointed at it, as ServerRequest lets its user do.
        String server = System.getProperty("app.server");
        // Without the property, ServerRequest keeps whatever handle it already has.
        if (server != null) {
            // Set before super.onCreate(), so requests made during start-up already use it.
            ServerRequest.setServerRequestHandle(serverAt(server));
        }
        super.onCreate();
    }

    /**
     * The URL is returned exactly as given; nothing is appended to it.
     */
    static ServerRequestHandle serverAt(String url) {
        return new ServerRequestHandle() {
            @Override
            public Gson gson() {
                return new Gson();
            }

            @Override
            public String serverUrl() {
                return url;
            }
        };
    }
}
