// Stand-in for OneSignal's push SDK (its servers command the devices): what a push carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
  public JSONObject additionalData;
}
