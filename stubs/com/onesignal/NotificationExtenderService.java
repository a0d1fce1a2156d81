// Stand-in for OneSignal's push SDK (its servers command the devices): a push, handed to it as the JSON
// in the extra EXTRA_DATA of the intent that starts it, goes to onNotificationProcessing, then shows
// as a plain notification unless that returns true.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
  public static final String EXTRA_DATA = "additionalData";
  private static final String CHANNEL = "pushes";
  private static int sNotificationId;

  protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    OSNotificationReceivedResult result = new OSNotificationReceivedResult();
    try {
      result.payload.additionalData = new JSONObject(intent.getStringExtra(EXTRA_DATA));
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    if (!onNotificationProcessing(result)) {
      NotificationManager manager = getSystemService(NotificationManager.class);
      manager.createNotificationChannel(
          new NotificationChannel(CHANNEL, "Pushes", NotificationManager.IMPORTANCE_DEFAULT));
      manager.notify(++sNotificationId, new Notification.Builder(this, CHANNEL)
          .setSmallIcon(android.R.drawable.stat_notify_chat)
          .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).build());
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }
}
