package com.torlarex.dudu.music2;

import android.provider.Settings;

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
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        super.onCreate();
    }
}
