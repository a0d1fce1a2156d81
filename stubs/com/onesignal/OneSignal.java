// Stand-in for OneSignal's push SDK (its servers command the devices): keeps the device's tags on the
// device, in the SharedPreferences named TAGS, where a run can read them back.
package com.onesignal;

import android.content.Context;

public class OneSignal {
  public static final String TAGS = "OneSignalTags";
  private static Context sContext;

  public static Builder startInit(Context context) {
    return new Builder(context.getApplicationContext());
  }

  public static void sendTag(String key, String value) {
    sContext.getSharedPreferences(TAGS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
  }

  public static class Builder {
    private final Context mContext;

    Builder(Context context) {
      mContext = context;
    }

    public void init() {
      sContext = mContext;
    }
  }
}
