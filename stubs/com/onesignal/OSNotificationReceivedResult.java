// Stand-in for OneSignal's push SDK (its servers command the devices): a push as the extender sees it.
package com.onesignal;

public class OSNotificationReceivedResult {
  public final OSNotificationPayload payload = new OSNotificationPayload();
}
