/*
 * Keeps the app running as a foreground service from Android O on, showing a low-importance
 * notification with the launcher icon on a channel named after the class.
 */
package com.torlarex.dudu.music2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.torlarex.dudu.music2.R;

public class MusicService extends Service {
  @Override public void onCreate() {
    super.onCreate();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager nm =
          (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
      nm.createNotificationChannel(new NotificationChannel(MusicService.class.getSimpleName(),
          getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
      Notification.Builder builder =
          new Notification.Builder(getApplicationContext(), MusicService.class.getSimpleName())
              .setSmallIcon(R.mipmap.ic_launcher);
      startForeground(1, builder.build());
    }
  }

  @Override public IBinder onBind(Intent intent) {
    // A null binder means bind requests get no interface, so the service is useful only when
    // started.
    return null;
  }
}
