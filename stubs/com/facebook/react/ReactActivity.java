// Stand-in for React Native: starts the host's context and is its current activity while resumed.
// It runs no JavaScript: it says which component it would run.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
  protected String getMainComponentName() {
    return null;
  }

  private ReactApplicationContext getReactContext() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    System.out.println("React Native stand-in: would run component " + getMainComponentName()
        + "; modules JavaScript can reach: " + getReactContext().getModuleNames());
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactContext().setCurrentActivity(this);
  }

  @Override
  protected void onPause() {
    getReactContext().setCurrentActivity(null);
    super.onPause();
  }
}
